/*
 * Shows paged search results for projects matching a keyword and opens a project detail page when
 * an item is tapped. The first request runs from lazyLoadData, later pages come from the adapter's
 * load-more callback, and refreshList starts again at page one once the first lazy load has run.
 * Each request shows a loading dialog, which the callback's onComplete dismisses. Paging stops
 * when a page returns fewer than 10 items, because no total count is tracked here.
 */
package com.renvenia.lzcu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.SearchProjectData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.study.ProjectDetailActivity;
import com.renvenia.lzcu.ui.adapter.SearchProjectAdapter;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.ui.view.FilterPopup;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;

/**
 * @describe  搜索专业页
 */

public class SearchProjectFragment extends BaseLazyFragment implements FilterPopup.onFilterClickListener{

    private String keyWord;
    private LinearLayout filterLinear;
    /**
     * Created on the first filter click and reused afterwards.
     */
    private FilterPopup filterPopup;
    private DpTextView tvFilter;
    private BaseRecyclerView recyclerView;
    private SearchProjectAdapter projectAdapter;

    /**
     * Position last chosen in the filter popup, passed back to the popup each time it is shown.
     */
    private int curFilter=0;
    /**
     * Bumped before each load-more request and decremented again if that request fails.
     */
    private int curPage=1;
    /**
     * Counts lazyLoadData calls; refreshList sends no request while it is 0.
     */
    private int loadCount=0;


    public static SearchProjectFragment newInstance(String keyWord) {
        Bundle args = new Bundle();
        args.putString("key_keyWord", keyWord);
        SearchProjectFragment fragment = new SearchProjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_search_project;
    }

    @Override
    protected void initView(View mView) {
        filterLinear=mView.findViewById(R.id.filter_linear_search_project);
        tvFilter=mView.findViewById(R.id.project_filter_search);
        recyclerView=mView.findViewById(R.id.rv_search_project);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        keyWord=getStringArguments("key_keyWord");
        projectAdapter=new SearchProjectAdapter(null);
        projectAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    protected void lazyLoadData() {
        loadCount++;
        searchProject();
    }

    @Override
    protected void listener() {
        // The listener is set on the filter label, and widgetClick checks that label's id, while
        // the popup is anchored to filterLinear.
        tvFilter.setOnClickListener(this);
        projectAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested after 1500 ms; curPage advances only when the delayed
                // task runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        curPage++;
                        searchProject();
                    }
                },1500);
            }
        },recyclerView);

        projectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(mContext, ProjectDetailActivity.class);
                // Both pid and name of the tapped project are passed to the detail screen.
                intent.putExtra("keyId",projectAdapter.getData().get(position).getPid());
                intent.putExtra("keyName",projectAdapter.getData().get(position).getName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId()==R.id.project_filter_search){
            if (filterPopup==null){
                filterPopup=new FilterPopup(1);
                filterPopup.setFilterClickListener(this);
            }
            filterPopup.showFilterPopup(filterLinear,mContext,curFilter);
        }
    }

    private void searchProject(){
        // Shown for every request, including load-more pages, and dismissed in onComplete.
        showLoadingDialog();
        // Only the keyword and page are sent; the page size is not chosen here.
        UserApiIo.getInstance().searchProjectList(keyWord, curPage, new APIRequestCallback<SearchProjectData,Tuple2<Integer,String>>() {
            @Override
            public void onSuccess(SearchProjectData res) {
                if (!CommonUtils.isEmptyList(res.getData().getProject_list())){
                    if (curPage==1){
                        projectAdapter.setNewData(res.getData().getProject_list());
                    }else{
                        projectAdapter.addData(res.getData().getProject_list());
                    }
                    // Example: a page of 10 leaves load-more open and a page of 7 ends it, so a
                    // last page of exactly 10 items takes one more request that comes back empty.
                    if (CommonUtils.getListSize(res.getData().getProject_list())<10){
                        projectAdapter.loadMoreEnd(true);
                    }else{
                        projectAdapter.loadMoreComplete();
                    }
                }else{
                    // For an empty response, a first page clears the list, and on any page
                    // load-more ends.
                    if (curPage==1){
                        projectAdapter.setNewData(null);
                    }
                    projectAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // A failed later page rolls curPage back so a retry asks for the same page; a
                // failed first page only shows the message.
                if (curPage > 1) {
                    curPage--;
                    projectAdapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 传数据过来刷新列表
     * @param keyWord
     */
    public void refreshList(String keyWord){
        this.keyWord=keyWord;
        // Only curPage is reset, because no running count is kept here; the new keyword waits for
        // the first lazy load if none has run yet.
        if (loadCount!=0){
            curPage=1;
            searchProject();
        }
    }

    @Override
    public void onFilterSelect(int selectPosition) {
        // Only stores the position for the next time the popup is shown; no request is sent here.
        curFilter=selectPosition;
    }
}
