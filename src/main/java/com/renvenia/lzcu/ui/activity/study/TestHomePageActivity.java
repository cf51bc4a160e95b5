/*
 * Shows an exam's landing screen. It reads the exam, project, course and chapter ids from the
 * launching intent, asks the user API for the exam's info and lists it as three rows, the last
 * being an action button. Tapping that button reports answer status 1 to the server. Once that
 * succeeds, it opens the question screen with the same ids plus the returned student exam id and
 * status, then closes itself. initListener registers on the adapter made in initData, so it needs
 * initData to have run first.
 */
package com.renvenia.lzcu.ui.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.TestPageData;
import com.renvenia.lzcu.entity.io.AnswerData;
import com.renvenia.lzcu.entity.io.ExamInfoData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.TestPageAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TestHomePageActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {

    private NavigationBarLayout navigationBarLayout;
    private BaseRecyclerView recyclerView;
    private TestPageAdapter testPageAdapter;
    private String examId;
    private String projectId;
    private String courseId;
    private String chapterId;
    /**
     * Exam status from the latest info fetch. It only chooses the button label: 1 gives the
     * view-paper label, and any other value gives the start label.
     */
    private int answerStatus;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_test_home_page;
    }

    @Override
    protected void initView() {
        navigationBarLayout=findViewById(R.id.nav_bar_test_home_page);
        recyclerView=findViewById(R.id.rv_test_page);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        examId=getStringExtra("keyId");
        projectId=getStringExtra("keyProjectId");
        courseId=getStringExtra("keyCourseId");
        chapterId=getStringExtra("keyChapterId");
        // Starts with no rows and is bound before the fetch, so the later setNewData call fills
        // the list that is already on screen.
        testPageAdapter=new TestPageAdapter(null);
        testPageAdapter.bindToRecyclerView(recyclerView);
        getExamInfo();
    }

    private void getExamInfo(){
        // On success the rows are rebuilt from the response. On error the message half of the
        // tuple is shown as a toast, and onComplete does nothing.
        UserApiIo.getInstance().getExamInfo(examId, projectId, courseId, chapterId, new APIRequestCallback<ExamInfoData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ExamInfoData res) {
                answerStatus=res.getData().getExam_status();
                SpannableStringBuilder mBuilder=new SpannableStringBuilder();
                // The builder holds one plain string: exam_type 1 picks the in-class test label,
                // and any other value the end-of-course label.
                mBuilder.append(res.getData().getExam_type()==1?"随堂测":"结课测");
                List<TestPageData> dataList=new ArrayList<>();
                // Row type 1 is a title and value pair. The rows show the exam name with its type,
                // then the linked chapter, then the button.
                dataList.add(new TestPageData(1,res.getData().getExam_name(),mBuilder.toString()));
                dataList.add(new TestPageData(1,"关联章节",res.getData().getChapter_name()));
                // Row type 2 is the button row, with an empty value.
                dataList.add(new TestPageData(2,answerStatus==1?"查看答卷":"开始答题",""));
                testPageAdapter.setNewData(dataList);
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
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        testPageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on the start-answer child view act; the position is ignored because
                // there is a single button row.
                if (view.getId()==R.id.tv_start_to_answer){
                    startAnswer();
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        // The navigation bar's back button simply closes this screen.
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    private void startAnswer(){
        // Sends status 1 with an empty final argument. Nothing opens unless the server call
        // succeeds.
        UserApiIo.getInstance().updateAnswerStatus(examId, 1, projectId, courseId, chapterId,"", new APIRequestCallback<AnswerData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(AnswerData res) {
                Intent intent=new Intent(TestHomePageActivity.this,QuestionActivity.class);
                intent.putExtra("keyId",examId);
                intent.putExtra("keyCourseId",courseId);
                intent.putExtra("keyProjectId",projectId);
                intent.putExtra("keyChapterId",chapterId);
                intent.putExtra("keyStuExamId",res.getData().getStu_exam_id());
                // The status comes back as a string and is parsed here, so a non-numeric value
                // throws NumberFormatException inside the callback.
                intent.putExtra("keyStatus",Integer.parseInt(res.getData().getExam_status()));
                startActivity(intent);
                // Closing after launch means going back from the question screen skips this page.
                finish();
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

}
