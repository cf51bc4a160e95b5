/*
 * Lists the user's exam records and opens a detail screen for the record that is tapped. initData
 * binds an initially empty adapter to the vertical list and requests the records; a non-empty
 * result replaces the adapter's rows. A tap on a row and a tap on the row's to_achievement_detail
 * child both go to toAchievementDetail. That method passes the record's cid and pid as "keyId" and
 * "keyProjectId", the same keys CourseStudyActivity reads.
 */
package com.renvenia.lzcu.ui.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.MyAchievementData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.MyAchievementAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;

/**
 * @Description:我的成绩
 */
public class MyAchievementActivity extends BaseTranBarActivity implements OnNavgationBarClickListener{
    private NavigationBarLayout navigationBarLayout;
    private BaseRecyclerView recyclerView;
    private MyAchievementAdapter achievementAdapter;

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_my_achievement;
    }

    @Override
    protected void initView() {
        navigationBarLayout=findViewById(R.id.nav_bar_my_achievement);
        recyclerView=findViewById(R.id.rv_my_achievement);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts with no rows; rows arrive only through setNewData in the request callback.
        achievementAdapter=new MyAchievementAdapter(null);
        achievementAdapter.bindToRecyclerView(recyclerView);
        getMyAchievement();
    }

    private void getMyAchievement() {
        UserApiIo.getInstance().getMyAchievement(new APIRequestCallback<MyAchievementData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(MyAchievementData res) {
                // An empty list skips setNewData, so the list keeps its current rows, which are
                // none on the first load.
                if (!CommonUtils.isEmptyList(res.getData().getExam_record_list())){
                    achievementAdapter.setNewData(res.getData().getExam_record_list());
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // An error only shows a toast; the screen stays open with whatever rows it already
                // has.
                ToastUtils.showShort(error._2);
            }

            // This request shows no loading dialog, so there is nothing to dismiss here.
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        achievementAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toAchievementDetail(position);
            }
        });
        // Child clicks are filtered by view id, so only the to_achievement_detail child opens the
        // detail and other child views do nothing here.
        achievementAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.to_achievement_detail){
                    toAchievementDetail(position);
                }
            }
        });
    }

    /**
     * position indexes the adapter's current data, so tapping the third row (position 2) sends the
     * cid and pid of getData().get(2).
     */
    private void toAchievementDetail(int position) {
        Intent intent=new Intent(MyAchievementActivity.this,AchievementDetailActivity.class);
        intent.putExtra("keyId",achievementAdapter.getData().get(position).getCid());
        intent.putExtra("keyProjectId",achievementAdapter.getData().get(position).getPid());
        startActivity(intent);
    }

    @Override
    public void widgetClick(View v) {

    }
}
