/*
 * Shows a paged list of live classes under an optional header row of the user's own live courses,
 * and checks entry before opening a class. Loading always starts with getMyLivingCourse, whose
 * onComplete calls getLivingList, so the course header settles before the first page of the list
 * is requested, on first load and on every swipe refresh. curPage is shared by refresh, load-more
 * and the list callback. The hasAddCourse and hasAddLiving flags keep each header view added at
 * most once and let it be removed when its data comes back empty.
 */
package com.renvenia.lzcu.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.LivingClassData;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.entity.live.MyLivingCourse;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.study.LiveClassActivity;
import com.renvenia.lzcu.ui.adapter.MyLivingCourseAdapter;
import com.renvenia.lzcu.ui.adapter.homepage.LiveListAdapter;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.ui.view.FilterPopup;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.List;

/**
 * @Description :   直播列表页面
 */
public class LiveListActivity extends BaseTranBarActivity implements FilterPopup.onFilterClickListener {

    private AppCompatEditText etSearch;
    private DpTextView tvCancel;
    private AppCompatImageView imgSearch;
    private LinearLayout filterLinear;
    private BaseRecyclerView recyclerView;
    private View livingView, headerView;
    private DpTextView tvFilter;
    /**
     * curPage is the 1-based page sent to getLivingList; curFilter holds the last position chosen
     * in the filter popup and is passed back in so the popup can show it.
     */
    private int curPage = 1, curFilter = 0;
    private LiveListAdapter listAdapter;
    private MSwipeRefreshLayout refreshLayout;
    /**
     * Flags tracking whether the course header and the living header are currently attached to
     * listAdapter, so repeated loads reuse or remove them instead of stacking duplicates.
     */
    private boolean hasAddCourse = false, hasAddLiving = false;
    private MyLivingCourseAdapter courseAdapter;
    private FilterPopup filterPopup;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_live_list;
    }

    @Override
    protected void initView() {
        etSearch = (AppCompatEditText) findViewById(R.id.et_search_live_list);
        tvCancel = (DpTextView) findViewById(R.id.cancel_search_live_list);
        imgSearch = (AppCompatImageView) findViewById(R.id.img_search_live_list);
        filterLinear = (LinearLayout) findViewById(R.id.filter_linear_live_list);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rv_more_live);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
        tvFilter = (DpTextView) findViewById(R.id.tv_course_filter);
        refreshLayout = (MSwipeRefreshLayout) findViewById(R.id.refresh_more_living);
        // Moves the refresh spinner's resting position to 150dp below the top of the refresh
        // layout.
        refreshLayout.setProgressViewEndTarget(false, ScreenSizeUtils.dp2px(LiveListActivity.this, 150));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both adapters start with no data; courseAdapter is bound to its RecyclerView only when
        // generateHeader inflates the course header.
        courseAdapter = new MyLivingCourseAdapter(null);
        listAdapter = new LiveListAdapter(null);
        listAdapter.bindToRecyclerView(recyclerView);
        // Starts the load chain: course header first, then page curPage of the live list from that
        // request's onComplete.
        getMyLivingCourse();
    }

    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        tvFilter.setOnClickListener(this);
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested 1.5 seconds after the adapter asks for more, and
                // curPage is advanced only when the delayed task runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        curPage++;
                        getLivingList();
                    }
                }, 1500);
            }
        }, recyclerView);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other editor actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String initSearch = etSearch.getEditableText().toString();
                    if (StringUtils.isEmpty(initSearch)) {
                        ToastUtils.showShort("请输入搜索内容");
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads pid, live_id and room_id from the tapped item in the list adapter's data
                // and hands them to check.
                check(listAdapter.getData().get(position).getPid(), listAdapter.getData().get(position).getLive_id(), listAdapter.getData().get(position).getRoom_id());

            }
        });

        courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                check(courseAdapter.getData().get(position).getPid(), courseAdapter.getData().get(position).getLive_id(), courseAdapter.getData().get(position).getRoom_id());
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refresh goes back to page 1 and reruns the whole chain, so the header is
                // rebuilt or removed and the first page replaces the list through setNewData.
                curPage = 1;
                getMyLivingCourse();
            }
        });
    }

    /**
     * Asks the server whether the user may enter the live class identified by pid and live_id;
     * room_id is used only when entry is allowed.
     */
    private void check(String pid, String live_id, String room_id) {
        UserApiIo.getInstance().enter_Check(pid, live_id, new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                // The response's data is a string: exactly "true" opens LiveClassActivity with
                // room_id under the "keyId" extra, and any other value is shown to the user as the
                // message.
                if (TextUtils.equals("true", res.getData())) {
                    Intent intent = new Intent(LiveListActivity.this, LiveClassActivity.class);
                    intent.putExtra("keyId", room_id);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(res.getData());
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_search_live_list:
                finish();
                break;
            case R.id.img_search_live_list:
                String initSearch = etSearch.getEditableText().toString();
                if (StringUtils.isEmpty(initSearch)) {
                    ToastUtils.showShort("请输入搜索内容");
                    return;
                }
                break;
            case R.id.tv_course_filter:
                // The popup is built once on first tap and reused, with this activity as its
                // selection listener.
                if (filterPopup == null) {
                    filterPopup = new FilterPopup(1);
                    filterPopup.setFilterClickListener(this);
                }
                filterPopup.showFilterPopup(filterLinear, LiveListActivity.this, curFilter);
                break;
            default:
                break;
        }
    }


    @Override
    public void onFilterSelect(int selectPosition) {
        curFilter = selectPosition;
    }

    /**
     * Requests page curPage with a page size of 10 and merges the result into listAdapter, adding
     * the living header on the first non-empty response.
     */
    private void getLivingList() {
        UserApiIo.getInstance().getLivingClass(curPage, 10, new APIRequestCallback<LivingClassData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LivingClassData res) {
                if (!CommonUtils.isEmptyList(res.getData().getList())) {
                    if (!hasAddLiving) {
                        livingView = getLayoutInflater().inflate(R.layout.header_more_living, recyclerView, false);
                        listAdapter.addHeaderView(livingView);
                        hasAddLiving = true;
                    }
                    // Page 1 replaces the adapter data, so a refresh drops earlier pages; later
                    // pages append.
                    if (curPage == 1) {
                        listAdapter.setNewData(res.getData().getList());
                    } else {
                        listAdapter.addData(res.getData().getList());
                    }

                    // A page shorter than the page size is treated as the last one: for example 7
                    // items ends load-more, while exactly 10 leaves it open for another request.
                    if (CommonUtils.getListSize(res.getData().getList()) < 10) {
                        listAdapter.loadMoreEnd(true);
                    } else {
                        listAdapter.loadMoreComplete();
                    }

                } else {
                    // An empty later page just ends load-more; an empty first page removes the
                    // living header, if one is attached, while the existing list rows are left as
                    // they are.
                    if (curPage > 1) {
                        listAdapter.loadMoreEnd(true);
                    } else if (hasAddLiving) {
                        listAdapter.removeHeaderView(livingView);
                        hasAddLiving = false;
                    }
                }

            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // A failed later page steps curPage back, so the next load-more attempt asks for
                // the same page again; a failed page 1 only shows the message.
                if (curPage > 1) {
                    curPage--;
                    listAdapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
                // Stops the spinner once the list request ends with success or error, which also
                // ends a swipe refresh started in onRefresh.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

    }


    private void getMyLivingCourse() {
        UserApiIo.getInstance().getMyLivingCourse(new APIRequestCallback<MyLivingCourse, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(MyLivingCourse res) {
                if (!CommonUtils.isEmptyList(res.getData())) {
                    // When the header already exists, only the course data is replaced; otherwise
                    // the header is built and inserted at index 0 so it sits above the living
                    // header added later.
                    if (hasAddCourse) {
                        courseAdapter.setNewData(res.getData());
                    } else {
                        listAdapter.addHeaderView(generateHeader(res.getData()), 0);
                        hasAddCourse = true;
                    }
                } else if (hasAddCourse) {
                    listAdapter.removeHeaderView(headerView);
                    hasAddCourse = false;
                }

            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // Runs after success or error, so the live list is always requested once the
                // course request finishes.
                getLivingList();
            }
        });

    }


    /**
     * Inflates the horizontal course header, fills courseAdapter with dataList and binds it to the
     * inner RecyclerView, keeping the view in headerView so it can later be removed.
     */
    private View generateHeader(List<MyLivingCourse.MyLivingCourseDto> dataList) {
        headerView = getLayoutInflater().inflate(R.layout.header_more_live, recyclerView, false);
        BaseRecyclerView rv = (BaseRecyclerView) headerView.findViewById(R.id.rv_my_living_course);
        rv.setLayoutManager(RecyclerUtils.getHorizontalLinearLayout(LiveListActivity.this));
        courseAdapter.setNewData(dataList);
        courseAdapter.bindToRecyclerView(rv);
        // Also set by the caller after adding the header; setting it here marks the header as
        // built as soon as it is created.
        hasAddCourse = true;
        return headerView;
    }
}
