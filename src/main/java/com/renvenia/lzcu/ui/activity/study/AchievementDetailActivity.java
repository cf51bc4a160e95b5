/*
 * Shows a paged list of exam records for one course and project, whose ids come from the launching
 * intent. initData reads the ids, binds an empty adapter and requests page 1. The load-more
 * listener later advances curPage and requests again. curPage and curCount, the running total of
 * rows received, decide whether a response replaces or extends the list and whether loading has
 * finished. Tapping a row opens AnswerSheetActivity with that record's exam, chapter,
 * student-exam, course and project ids.
 */
package com.renvenia.lzcu.ui.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.CourseAchievementData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.AchievementDetailAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;

public class AchievementDetailActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {

    private NavigationBarLayout navigationBarLayout;
    private BaseRecyclerView recyclerView;
    private AchievementDetailAdapter detailAdapter;

    /**
     * Page to request next; page 1's result replaces the adapter data, while later pages are
     * appended to it.
     */
    private int curPage = 1;
    /**
     * Number of records received across all pages so far, compared with the server's total count
     * to decide when load-more ends.
     */
    private int curCount = 0;
    private String courseId;
    private String projectId;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_achievement_detail;
    }

    @Override
    protected void initView() {
        navigationBarLayout = (NavigationBarLayout) findViewById(R.id.nav_bar_achievement_detail);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rv_achievement_detail);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        courseId = getStringExtra("keyId");
        projectId = getStringExtra("keyProjectId");
        // Starts with no data; the first successful response fills it through setNewData.
        detailAdapter = new AchievementDetailAdapter(null);
        detailAdapter.bindToRecyclerView(recyclerView);
        getAchievementDetail();
    }

    private void getAchievementDetail() {
        UserApiIo.getInstance().getAchievementByCourse(curPage, courseId, projectId, new APIRequestCallback<CourseAchievementData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CourseAchievementData res) {
                // An empty page leaves the adapter, curCount and the load-more state unchanged.
                if (!CommonUtils.isEmptyList(res.getData().getExam_record_course_list())) {
                    curCount += CommonUtils.getListSize(res.getData().getExam_record_course_list());
                    if (curPage == 1) {
                        detailAdapter.setNewData(res.getData().getExam_record_course_list());
                    } else {
                        detailAdapter.addData(res.getData().getExam_record_course_list());
                    }
                    // Example: with a total of 25 and pages of 10, curCount becomes 10, 20 and
                    // then 25, so only the third response calls loadMoreEnd and the footer stops
                    // asking for more.
                    if (curCount >= res.getData().getCount()) {
                        detailAdapter.loadMoreEnd(true);
                    } else {
                        detailAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // A failed first page only shows the toast; a failed later page ends load-more so
                // the footer does not request again.
                if (curPage != 1) {
                    detailAdapter.loadMoreEnd(true);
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
        detailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested 1.5 seconds after the adapter asks for it, and
                // curPage is advanced only when the delayed runnable runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ++curPage;
                        getAchievementDetail();
                    }
                }, 1500L);
            }
        }, recyclerView);
        detailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(AchievementDetailActivity.this, AnswerSheetActivity.class);
                // position indexes the adapter's data list directly, and each value is put under
                // the extra key that AnswerSheetActivity reads.
                intent.putExtra("keyExamId", detailAdapter.getData().get(position).getExam_id());
                intent.putExtra("keyChapterId", detailAdapter.getData().get(position).getChapter_id());
                intent.putExtra("keyStuExamId", detailAdapter.getData().get(position).getStu_exam_id());
                intent.putExtra("keyCourseId", detailAdapter.getData().get(position).getCid());
                intent.putExtra("keyProjectId", detailAdapter.getData().get(position).getPid());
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
}
