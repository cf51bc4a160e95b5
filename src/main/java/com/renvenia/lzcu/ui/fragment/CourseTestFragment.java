/*
 * Lists the exams for one course chapter and opens an exam page when one is tapped. The course,
 * chapter and project ids arrive as arguments, and initData reads them and binds an empty adapter.
 * The extras request is sent only from lazyLoadData. A tap builds an Intent for
 * TestHomePageActivity that carries the tapped exam's id plus the course, chapter and project ids.
 */
package com.renvenia.lzcu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.CourseExtraData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.study.TestHomePageActivity;
import com.renvenia.lzcu.ui.adapter.CourseTestAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;

public class CourseTestFragment extends BaseLazyFragment {

    private String courseId;

    private String projectId;

    private String chapterId;

    private CourseTestAdapter testAdapter;

    private BaseRecyclerView recyclerView;


    /**
     * The three ids go into the Bundle under "keyId", "keyChapterId" and "keyProjectId", matching
     * the keys initData reads.
     */
    public static CourseTestFragment newInstance(String courseId, String chapterId, String projectId) {
        Bundle bundle = new Bundle();
        bundle.putString("keyId", courseId);
        bundle.putString("keyChapterId", chapterId);
        bundle.putString("keyProjectId", projectId);
        CourseTestFragment testFragment = new CourseTestFragment();
        testFragment.setArguments(bundle);
        return testFragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_course_test;
    }

    @Override
    protected void initView(View mView) {
        recyclerView = mView.findViewById(R.id.rv_course_test);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        this.courseId = getStringArguments("keyId");
        this.projectId = getStringArguments("keyProjectId");
        this.chapterId = getStringArguments("keyChapterId");
        testAdapter = new CourseTestAdapter(null);
        testAdapter.bindToRecyclerView(recyclerView);
    }

    private void getCourseExtra() {
        // Sends all three ids; only the exam list is used from the response.
        UserApiIo.getInstance().getCourseExtras(courseId, projectId, chapterId, new APIRequestCallback<CourseExtraData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CourseExtraData res) {
                // A null or empty exam list keeps the current rows instead of clearing them.
                if (!CommonUtils.isEmptyList(res.getData().getExam())) {
                    testAdapter.setNewData(res.getData().getExam());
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
    protected void lazyLoadData() {
        getCourseExtra();
    }

    @Override
    protected void listener() {
        // Registers on testAdapter, so initData must already have created it.
        testAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, TestHomePageActivity.class);
                // "keyId" here carries the exam's id, not the course id; the course id travels
                // separately as "keyCourseId". The receiving activity must read them by these
                // exact keys. No headers are added, so the position indexes getData directly.
                intent.putExtra("keyId", ((CourseExtraData.DataDTO.ExamDTO) testAdapter.getData().get(position)).getId());
                intent.putExtra("keyProjectId", projectId);
                intent.putExtra("keyChapterId", chapterId);
                intent.putExtra("keyCourseId", courseId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }
}
