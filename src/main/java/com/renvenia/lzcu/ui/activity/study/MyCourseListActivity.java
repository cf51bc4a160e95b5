/*
 * Lists the current student's courses vertically, fetched page by page from UserApiIo using the
 * stu_id stored in SharedPreUtils and an optional keyword. getMyCourse loads page pageNum at eight
 * courses per page. It replaces the list on page one, appends on later pages, and compares the
 * running curCount with the server's total to end load-more. Pull-to-refresh, a search from the
 * keyboard or the search icon, and clearing an applied search all reset pageNum and curCount
 * before calling it. Tapping a course opens CourseDetailActivity.
 */
package com.renvenia.lzcu.ui.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.MyCourseData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.MyCourseListAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

public class MyCourseListActivity extends BaseTranBarActivity
        implements OnNavgationBarClickListener {

    private NavigationBarLayout navigationBarLayout;
    private AppCompatImageView imgSearch;
    private AppCompatEditText etSearch;
    private MSwipeRefreshLayout refreshLayout;
    private BaseRecyclerView recyclerView;
    private MyCourseListAdapter courseListAdapter;

    /**
     * pageNum is the 1-based page last requested; every fresh load sets it to 1 together with
     * resetting curCount.
     */
    private int pageNum = 1;
    private final int pageSize = 8;
    /**
     * Courses received since the last reset, compared with the server's total count to decide when
     * load-more ends.
     */
    private int curCount;

    /**
     * Empty means no filter; otherwise it holds the trimmed text of the last submitted search.
     */
    private String keyWord = "";


    @Override
    public int getTranBarResID() {
        return R.layout.activity_my_course_list;
    }

    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_my_course);
        imgSearch = findViewById(R.id.img_search_my_course_list);
        etSearch = findViewById(R.id.et_my_course_list);
        refreshLayout = findViewById(R.id.refresh_my_course);
        // Sets the refresh spinner's resting position to 150 dp from the top, converted to pixels
        // for this screen.
        refreshLayout.setProgressViewEndTarget(false, ScreenSizeUtils.dp2px(this, 150));
        recyclerView = findViewById(R.id.rv_my_course_list);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        courseListAdapter = new MyCourseListAdapter(null);
        courseListAdapter.bindToRecyclerView(recyclerView);
        getMyCourse();
    }

    private void getMyCourse() {
        // A pull-to-refresh already shows the swipe spinner, so the loading dialog is shown only
        // for other loads; onComplete clears both indicators.
        if (!refreshLayout.isRefreshing()) {
            showLoadingDialog();
        }
        // With a server total of 20, pages return 8, 8 and 4 courses, so curCount goes 8, 16, 20,
        // and only the third response ends load-more.
        UserApiIo.getInstance().getMyCourse(pageNum, pageSize, SharedPreUtils.getInstance().getUserInfo().getStu_id(), keyWord, new APIRequestCallback<MyCourseData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(MyCourseData data) {
                if (!CommonUtils.isEmptyList(data.getData().getList())) {
                    // Only non-empty pages are counted and shown.
                    curCount += CommonUtils.getListSize(data.getData().getList());
                    if (pageNum == 1) {
                        courseListAdapter.setNewData(data.getData().getList());
                    } else {
                        courseListAdapter.addData(data.getData().getList());
                    }
                    if (curCount >= data.getData().getCount()) {
                        courseListAdapter.loadMoreEnd(true);
                    } else {
                        courseListAdapter.loadMoreComplete();
                    }
                } else {
                    // An empty response clears the whole list, whatever page was requested.
                    courseListAdapter.setNewData(null);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // Only a failed later page is rolled back, so the next load-more retries the same
                // page.
                if (pageNum > 1) {
                    pageNum--;
                    courseListAdapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
                dismissDialog();
                refreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        imgSearch.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                curCount = 0;
                getMyCourse();
            }
        });
        courseListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested after a 1500 ms delay, and pageNum advances only when
                // the delayed runnable fires.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        getMyCourse();
                    }
                }, 1500);
            }
        }, recyclerView);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reloads only when the box is emptied after a search was applied, restoring the
                // full list; clearing a box whose keyword is already empty sends no request.
                if ((s == null || StringUtils.isEmpty(s.toString())) && !TextUtils.isEmpty(keyWord)) {
                    keyWord = "";
                    pageNum = 1;
                    curCount = 0;
                    getMyCourse();
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input shows a prompt and sends nothing; returning true consumes the
                    // search action in both cases.
                    if (StringUtils.isEmpty(etSearch.getEditableText().toString())) {
                        ToastUtils.showShort("请输入搜索内容");
                    } else {
                        keyWord = etSearch.getEditableText().toString().trim();
                        pageNum = 1;
                        curCount = 0;
                        getMyCourse();
                    }
                    return true;
                }
                return false;
            }
        });
        courseListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MyCourseListActivity.this, CourseDetailActivity.class);
                // The detail screen receives the course's cid as "keyId" and its pid as
                // "keyProjectId".
                intent.putExtra("keyId", courseListAdapter.getData().get(position).getCid());
                intent.putExtra("keyProjectId", courseListAdapter.getData().get(position).getPid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        // Applies the same empty-input check and the same paging reset as the keyboard search
        // action.
        if (v.getId() == R.id.img_search_my_course_list) {
            if (StringUtils.isEmpty(etSearch.getEditableText().toString())) {
                ToastUtils.showShort("请输入搜索内容");
            } else {
                keyWord = etSearch.getEditableText().toString().trim();
                pageNum = 1;
                curCount = 0;
                getMyCourse();
            }
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }
}
