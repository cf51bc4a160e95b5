/*
 * Lists favourites fetched page by page from UserApiIo, with a keyword search box and load-more
 * paging. The fields curPage, curCount and keyword are shared state. doSearch sets the keyword and
 * resets both counters. getFavouriteList requests curPage, replaces the list for page 1 and
 * appends later pages. The load-more listener increments curPage before fetching, and paging stops
 * once the running total reaches the count the server reports.
 */
package com.renvenia.lzcu.ui.activity.user_center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.FavouriteListData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.forum.PostDetailActivity;
import com.renvenia.lzcu.ui.adapter.MyFavouriteAdapter;
import com.renvenia.lzcu.utils.InputFilterUtil;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;

public class MyFavouriteActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {
    private NavigationBarLayout navigationBarLayout;
    private BaseRecyclerView recyclerView;
    /**
     * Page to request next. Page 1 means the response replaces the list instead of being appended,
     * and a failed later page rolls this back by one.
     */
    private int curPage = 1; //当前页码
    /**
     * Running total of rows received since the last reset, compared with the server's count to
     * decide whether more pages remain.
     */
    private int curCount = 0; //当前已加载数据
    /**
     * Sent with every request. An empty string means the list is not filtered.
     */
    private String keyword = ""; //搜索的关键字
    private AppCompatImageView imgSearch; //搜索
    private AppCompatEditText etSearch;
    private MyFavouriteAdapter myFavouriteAdapter;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_my_favourite;
    }


    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_my_favourite);
        recyclerView = findViewById(R.id.rv_my_favourite);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
        imgSearch = findViewById(R.id.img_search_favourite);
        etSearch = findViewById(R.id.et_favourite);
        InputFilterUtil.setEditTextInhibitInputSpace(etSearch);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created empty and bound to the recycler view so the first response can fill it through
        // setNewData.
        myFavouriteAdapter = new MyFavouriteAdapter(null);
        myFavouriteAdapter.bindToRecyclerView(recyclerView);
        getFavouriteList();
    }

    private void getFavouriteList() {
        UserApiIo.getInstance().getFavouriteList(curPage, keyword,
                new APIRequestCallback<FavouriteListData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(FavouriteListData res) {
                        // Each non-empty page adds its size to curCount. An empty response clears
                        // the list when it is page 1 and ends paging when it is a later page.
                        if (!CommonUtils.isEmptyList(res.getData().getStu_collection_list())) {
                            curCount = curCount +
                                    CommonUtils.getListSize(res.getData().getStu_collection_list());
                            if (curPage == 1) {
                                //刷新
                                myFavouriteAdapter.setNewData(res.getData().getStu_collection_list());
                            } else {
                                //数据加载更多
                                myFavouriteAdapter.addData(res.getData().getStu_collection_list());
                            }
                            // For example, if the server reports a count of 25 and pages of 10
                            // arrive, page 1 gives curCount 10 and page 2 gives 20, so loading
                            // continues. Page 3 gives 25, which reaches the count, so loadMoreEnd
                            // stops further requests.
                            if (curCount >= res.getData().getCount()) {
                                //数据加载完成
                                myFavouriteAdapter.loadMoreEnd(true);
                            } else {
                                //还有数据
                                myFavouriteAdapter.loadMoreComplete();
                            }
                        } else {
                            //空,
                            if (curPage == 1) {
                                //刷新
                                myFavouriteAdapter.setNewData(null);
                            } else {
                                //数据加载完成
                                myFavouriteAdapter.loadMoreEnd(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        // Only later pages roll back. A failed first page keeps curPage at 1 and
                        // leaves the current list as it was, showing just the toast.
                        if (curPage > 1) {
                            //加载更多失败,回退页码
                            curPage--;
                            myFavouriteAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        imgSearch.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the same search as the icon. Returning true stops
                // the action from being handled further.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true; //消耗了事件
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box reruns doSearch with an empty keyword, which reloads the
                // unfiltered list from page 1. Typing non-empty text does not search until the
                // icon or search key is used.
                if (etSearch.getEditableText() == null ||
                        StringUtils.isEmpty(etSearch.getEditableText().toString())) {
                    doSearch();
                }
            }
        });


        myFavouriteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //详情
                Intent intent = new Intent(MyFavouriteActivity.this, PostDetailActivity.class);
                // The tapped row's pid is passed under the "keyId" extra.
                intent.putExtra("keyId", myFavouriteAdapter.getData().get(position).getPid());
                startActivity(intent);
            }
        });
        myFavouriteAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The request waits 1.5 seconds. curPage is incremented only when the runnable
                // fires, and if that page fails onError decrements it again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //页码自增
                        curPage++;
                        //获取数据
                        getFavouriteList();
                    }
                }, 1500);
            }
        }, recyclerView);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_favourite:
                doSearch();
                break;
        }
    }

    private void doSearch() {
        //点击搜索
        if (etSearch.getEditableText() == null ||
                StringUtils.isEmpty(etSearch.getEditableText().toString())) {
            // Null or empty text counts as no keyword.
            keyword = "";
        } else {
            keyword = etSearch.getEditableText().toString();
        }
        //搜索操作之后的数据清理
        curPage = 1;
        // Both counters restart so the response is treated as page 1. Without this, curCount would
        // still hold the previous search's total and could end paging too early.
        curCount = 0;
        getFavouriteList(); //获取数据
    }

    @Override
    public void onBackClick(View v) {
        // The navigation bar's back button closes this screen.
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }
}
