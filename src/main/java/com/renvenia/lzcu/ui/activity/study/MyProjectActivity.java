/*
 * Shows the logged-in student's projects as a paged list that can be filtered by keyword, and
 * opens a project's detail screen when a row is tapped. All loading goes through getProjectList,
 * which reads the shared curPage and keyWord fields. The search action, the search icon and
 * clearing the field each reset to page 1 before loading. Scrolling to the end raises curPage
 * after a delay. A failed later page rolls curPage back. When launched with keyType 1, only the
 * title changes.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.ProjectListData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.MyProjectListAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;

/**
 * Description: 我的项目
 */
public class MyProjectActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {
    private NavigationBarLayout navigationBarLayout;
    private AppCompatImageView imgSearch;
    private AppCompatEditText etSearch;
    private BaseRecyclerView recyclerView;
    private MyProjectListAdapter projectListAdapter;
    /**
     * Search term sent with every request, where empty means unfiltered. afterTextChanged checks
     * it to tell whether a filter is currently applied.
     */
    private String keyWord = "";
    /**
     * One-based page index shared by every request path. Page 1 replaces the adapter's rows, while
     * higher pages append to them.
     */
    private int curPage = 1;
    /**
     * Launch mode from the keyType extra, -1 when absent. In this class its only effect is
     * renaming the title when it equals 1.
     */
    private int type = -1;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_my_project;
    }

    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_my_project);
        imgSearch = findViewById(R.id.img_search_my_project_list);
        etSearch = findViewById(R.id.et_my_project_list);
        recyclerView = findViewById(R.id.rv_my_project_list);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        type = getIntExtra("keyType", -1);
        if (type == 1) {
            navigationBarLayout.setNavBarTitle("选择项目");
        }
        // Starts with no rows, and the first getProjectList call fills it.
        projectListAdapter = new MyProjectListAdapter(null);
        projectListAdapter.bindToRecyclerView(recyclerView);
        getProjectList();
    }

    /**
     * Requests page curPage, filtered by keyWord, for the stored user's student id. The loading
     * dialog shown here is closed in onComplete, which runs alongside either outcome.
     */
    private void getProjectList() {
        showLoadingDialog();
        UserApiIo.getInstance().getProjectList(curPage, -1, SharedPreUtils.getInstance().getUserInfo().getStu_id(), keyWord,
                new APIRequestCallback<ProjectListData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(ProjectListData res) {
                        if (!CommonUtils.isEmptyList(res.getData().getList())) {
                            if (curPage == 1) {
                                projectListAdapter.setNewData(res.getData().getList());
                            } else {
                                projectListAdapter.addData(res.getData().getList());
                            }
                            // A page shorter than 10 rows is taken as the last one. For example, 7
                            // rows call loadMoreEnd(true) and stop further paging, while exactly
                            // 10 rows leave load-more open for another request.
                            if (CommonUtils.getListSize(res.getData().getList()) < 10) {
                                projectListAdapter.loadMoreEnd(true);
                            } else {
                                projectListAdapter.loadMoreComplete();
                            }
                        } else if (curPage == 1) {
                            projectListAdapter.setNewData(null);
                        } else {
                            projectListAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        // Stepping curPage back makes the next load-more retry the same page. For
                        // example, failing page 3 returns it to 2, and the retry raises it to 3
                        // again. A failed first page keeps the rows already shown.
                        if (curPage > 1) {
                            curPage--;
                            projectListAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }


    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        imgSearch.setOnClickListener(this);
        // Registered against recyclerView so the adapter can trigger loading when the list's end
        // is reached.
        projectListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The request is delayed by 1500 ms, and curPage is only advanced when the delayed
                // task runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        curPage++;
                        getProjectList();
                    }
                }, 1500);
            }
        }, recyclerView);


        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtils.isEmpty(etSearch.getEditableText().toString())) {
                        ToastUtils.showShort("请输入搜索内容");
                    } else {
                        // The emptiness check runs on the untrimmed text, and the stored keyword
                        // is the trimmed text.
                        keyWord = etSearch.getEditableText().toString().trim();
                        curPage = 1;
                        getProjectList();
                    }
                    return true;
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
                // Emptying the field while a filter is active reloads unfiltered page 1. The
                // keyWord check prevents a repeat load when the list is already unfiltered.
                if (s == null || StringUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(keyWord)) {
                        keyWord = "";
                        curPage = 1;
                        getProjectList();
                    }
                }
            }
        });

        projectListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MyProjectActivity.this, ProjectDetailActivity.class);
                // The tapped position indexes the adapter's current data, which includes every
                // appended page.
                intent.putExtra("keyId", projectListAdapter.getData().get(position).getPid());
                intent.putExtra("keyName", projectListAdapter.getData().get(position).getName());
                startActivity(intent);
            }
        });
    }


    @Override
    public void widgetClick(View v) {
        // The search icon applies the same rule as the keyboard search action: empty input shows a
        // prompt, otherwise it restarts from page 1 with the trimmed keyword.
        if (v.getId() == R.id.img_search_my_project_list) {
            if (StringUtils.isEmpty(etSearch.getEditableText().toString())) {
                ToastUtils.showShort("请输入搜索内容");
            } else {
                keyWord = etSearch.getEditableText().toString().trim();
                curPage = 1;
                getProjectList();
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
