/*
 * Shows a course ranking from a single request for the first ten projects, with no paging. A
 * loading dialog covers the request. Tapping a row opens ProjectDetailActivity with that project's
 * id and name.
 */
package com.renvenia.lzcu.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.ProjectRankData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.study.ProjectDetailActivity;
import com.renvenia.lzcu.ui.adapter.homepage.CourseRankingAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;

public class CourseRankingActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {

    private NavigationBarLayout navigationBarLayout;
    private BaseRecyclerView recyclerView;
    private CourseRankingAdapter courseRankingAdapter;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_course_ranking;
    }

    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_course_ranking);
        recyclerView = findViewById(R.id.rv_course_ranking);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        courseRankingAdapter = new CourseRankingAdapter(null);
        courseRankingAdapter.bindToRecyclerView(recyclerView);
        // The request reads courseRankingAdapter, so the adapter is bound before it is sent.
        getProjectList();
    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        courseRankingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(CourseRankingActivity.this, ProjectDetailActivity.class);
                // Both extras are read from the adapter's current data at the clicked position:
                // pid goes under "keyId" and the display name under "keyName".
                intent.putExtra("keyId", courseRankingAdapter.getData().get(position).getPid());
                intent.putExtra("keyName", courseRankingAdapter.getData().get(position).getName());
                startActivity(intent);
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }


    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    private void getProjectList() {
        // The dialog opened here is closed only in onComplete, not in onSuccess or onError.
        showLoadingDialog();
        // Always page 1 with size 10, so at most the ten entries the server returns for that page
        // are shown.
        UserApiIo.getInstance().getProjectRank(1, 10, new APIRequestCallback<ProjectRankData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ProjectRankData res) {
                // An empty result leaves the adapter's earlier data, empty at first, on screen.
                if (!CommonUtils.isEmptyList(res.getData().getRank_list())) {
                    courseRankingAdapter.setNewData(res.getData().getRank_list());
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }
}
