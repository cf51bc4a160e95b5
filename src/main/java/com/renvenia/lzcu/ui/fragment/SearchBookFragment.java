/*
 * Shows paged textbook search results for a keyword in a vertical list and opens a book's
 * introduction page when an item is tapped. The first request runs from lazyLoadData, later pages
 * come from the adapter's load-more callback, and refreshContent starts again from page one with a
 * new keyword. These paths share curPage, curCount and loadCount with the request callback. The
 * callback uses curPage to decide whether to replace or append the list, and curCount to decide
 * when paging stops.
 */
package com.renvenia.lzcu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.BookListData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.study.BookIntroductionActivity;
import com.renvenia.lzcu.ui.adapter.SearchBookAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;

/**
 * @describe  搜索教材页
 */

public class SearchBookFragment extends BaseLazyFragment {

    private String keyword;
    private BaseRecyclerView recyclerView;
    private SearchBookAdapter bookAdapter;

    /**
     * Page to request next. It starts at 1, is incremented before each load-more request and is
     * decremented when that request fails, so a retry asks for the same page.
     */
    private int curPage=1;
    /**
     * Running total of books received since the last reset, compared with the server's total count
     * to end paging.
     */
    private int curCount=0;
    /**
     * Counts lazyLoadData calls; while it is 0, refreshContent stores the keyword but sends no
     * request.
     */
    private int loadCount=0;

    public static SearchBookFragment newInstance(String keyWord) {
        Bundle args = new Bundle();
        // Read back in initData through getStringArguments with the same key.
        args.putString("key_keyWord", keyWord);
        SearchBookFragment fragment = new SearchBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_search_book;
    }

    @Override
    protected void initView(View mView) {
        recyclerView=mView.findViewById(R.id.rv_search_books);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        keyword=getStringArguments("key_keyWord");
        // The adapter starts with no data; searchBooks fills it.
        bookAdapter=new SearchBookAdapter(null);
        bookAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    protected void lazyLoadData() {
        loadCount++;
        searchBooks();
    }

    @Override
    protected void listener() {
        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(mContext,BookIntroductionActivity.class);
                // The tapped item's eid is passed as "keyId" to the introduction screen.
                intent.putExtra("keyId",bookAdapter.getData().get(position).getEid());
                startActivity(intent);
            }
        });
        bookAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested after a 1500 ms delay, and curPage is only bumped
                // when the delayed task runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        curPage++;
                        searchBooks();
                    }
                },1500);
            }
        },recyclerView);
    }

    @Override
    protected void widgetClick(View v) {

    }


    /**
     * 刷新接口
     * @param keyWord
     */
    public void refreshContent(String keyWord){
        this.keyword=keyWord;
        // Before the first lazy load nothing is requested, and that first load then picks up the
        // keyword stored here.
        if (loadCount!=0){
            // Resetting both counters makes the next response replace the list instead of
            // appending to it.
            curCount=0;
            curPage=1;
            searchBooks();
        }
    }

    private void searchBooks(){
        // Requests page curPage with a page size of 10 for the current keyword.
        UserApiIo.getInstance().getBookList(curPage, 10, keyword,
                new APIRequestCallback<BookListData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(BookListData res) {
                        // Added before the empty check, so an empty page adds 0.
                        curCount+=CommonUtils.getListSize(res.getData().getBook_list());
                        if (!CommonUtils.isEmptyList(res.getData().getBook_list())){
                            if (curPage==1){
                                bookAdapter.setNewData(res.getData().getBook_list());
                            }else{
                                bookAdapter.addData(res.getData().getBook_list());
                            }
                            // Example: with a server total of 25 and pages of 10, curCount goes
                            // 10, 20, 25, and only the third page reaches the total and ends
                            // load-more.
                            if (curCount>=res.getData().getCount()){
                                bookAdapter.loadMoreEnd(true);
                            }else{
                                bookAdapter.loadMoreComplete();
                            }
                        }else{
                            // An empty first page clears the list, while an empty later page
                            // leaves the shown items unchanged.
                            if (curPage==1){
                                bookAdapter.setNewData(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        // A failed first page only shows the message; a failed later page rolls
                        // curPage back and marks the load-more as failed.
                        if (curPage>1){
                            curPage--;
                            bookAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
