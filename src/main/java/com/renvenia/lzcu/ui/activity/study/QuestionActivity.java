/*
 * Runs a question session as a ViewPager with one fragment per question, loaded from the server by
 * exam and student-exam IDs. The pre and next buttons, the jump dialog and the title counter all
 * move through the shared curPosition index. Fragments report answers back through EventBus, and
 * this activity stores them in dataList and keeps a count of answered questions. When answerStatus
 * is 2, finishing on the last page submits every question one request at a time, compressing and
 * uploading a short answer's images first. It then updates the exam status and opens
 * AnswerSheetActivity.
 */
package com.renvenia.lzcu.ui.activity.study;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.event.AnswerStateEvent;
import com.renvenia.lzcu.entity.io.AllQuestionData;
import com.renvenia.lzcu.entity.io.AnswerData;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.entity.io.UploadImageData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.TabFragmentAdapter;
import com.renvenia.lzcu.ui.dialog.JumpSubjectDialog;
import com.renvenia.lzcu.ui.fragment.ChoiceQuestionFragment;
import com.renvenia.lzcu.ui.fragment.JudgementQuestionFragment;
import com.renvenia.lzcu.ui.fragment.ShortAnswerFragment;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.ui.view.MyViewpager;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.Constants;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.Material2Dialog;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as its own click, navigation bar, jump dialog and sure/cancel listener, so each of those
 * callbacks is wired through "this".
 */
public class QuestionActivity extends BaseTranBarActivity implements OnNavgationBarClickListener, JumpSubjectDialog.onSubjectSelectListener, OnSureCancelListener {

    private NavigationBarLayout navigationBarLayout;
    private MyViewpager viewPager;
    private DpTextView pre;
    private DpTextView next;
    private String examId;
    private String courseId;
    private String projectId;
    private String chapterId;
    private String stuExamId;
    /**
     * Value from the "keyStatus" extra; only 2 makes the last page hand in answers, any other
     * value just closes the screen there.
     */
    private int answerStatus;
    private List<BaseFragment> fragments;
    /**
     * Index of the page shown; every navigation path writes it before calling setCurrentItem, so
     * it stays in step with the pager.
     */
    private int curPosition=0;
    /**
     * Number of questions marked answered, kept up to date by AnswerStateEvent; compared with size
     * to decide whether to ask before handing in.
     */
    private int curAnswerCount=0;
    private List<AllQuestionData.DataDto> dataList;
    /**
     * Question count; stays 0 until the question list loads, so until then the last-page checks
     * compare curPosition with -1.
     */
    private int size=0;
    private SpannableStringBuilder mBuilder;
    private JumpSubjectDialog jumpSubjectDialog;
    /**
     * Server URIs of the images already uploaded for the short answer being submitted, in upload
     * order.
     */
    private List<String> mSelectImageList;
    /**
     * This cursor and the next three drive the submission chain: image index, compressed paths,
     * accepted answer count and next question to send; every error path resets the counters to 0
     * so a new attempt restarts from the first question.
     */
    private int curImagePosition=0;
    private List<String> images;
    private int curSubmitCount=0;
    private int curAnswerPosition=0;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_question;
    }

    @Override
    protected void initView() {
        navigationBarLayout=findViewById(R.id.nav_bar_question);
        viewPager=findViewById(R.id.vp_question);
        pre=findViewById(R.id.tv_pre_question);
        next=findViewById(R.id.tv_next_question);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        examId=getStringExtra("keyId");
        courseId=getStringExtra("keyCourseId");
        projectId=getStringExtra("keyProjectId");
        chapterId=getStringExtra("keyChapterId");
        stuExamId=getStringExtra("keyStuExamId");
        answerStatus=getIntExtra("keyStatus");
        fragments=new ArrayList<>();
        mBuilder=new SpannableStringBuilder();
        mSelectImageList=new ArrayList<>();
        // Loading starts here; dataList stays null and size stays 0 until the request succeeds,
        // which onEditClick checks for.
        getAllQuestionAndState();
    }

    @Override
    protected void initListener() {
        // Registered before any answer events can arrive; paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        navigationBarLayout.setOnNavgationBarClickListener(this);
        pre.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.tv_next_question:
                // On the last page next acts as finish instead of moving forward.
                if (curPosition==size-1){
                    //完成答题
                    if (answerStatus==2){
                        // Example: 10 questions with 8 marked answered shows the confirm dialog;
                        // with all 10 answered it hands in straight away.
                        if (curAnswerCount<size){
                            showConfirmDialog();
                        }else {
                            showLoadingDialog("交卷中");
                            doCollectAnswer();
                        }
                    }else {
                        finish();
                    }
                    break;
                }
                // Example: size 5 and curPosition 3 move to 4, the title reads "5/5" and the next
                // button switches to the finish text.
                curPosition++;
                viewPager.setCurrentItem(curPosition);
                mBuilder.clear();
                mBuilder.append(String.valueOf(curPosition+1)).append("/").append(String.valueOf(size));
                navigationBarLayout.setNavBarTitle(mBuilder);
                // Leaving page 0 means a previous page now exists, so pre is highlighted and bold.
                pre.setSelected(true);
                pre.setTypeface(Typeface.DEFAULT_BOLD);
                if (curPosition==size-1){
                    if (answerStatus==2){
                        next.setText(getString(R.string.text_finish_question));
                    }else {
                        next.setText(getString(R.string.text_finish));
                    }
                    next.setSelected(true);
                }
                break;
            case R.id.tv_pre_question:
                //上一题
                if (curPosition==0){
                    return;
                }
                curPosition--;
                viewPager.setCurrentItem(curPosition);
                mBuilder.clear();
                mBuilder.append(String.valueOf(curPosition+1)).append("/").append(String.valueOf(size));
                navigationBarLayout.setNavBarTitle(mBuilder);
                // Moving back means the last page is no longer shown, so next returns to the
                // next-question label.
                next.setSelected(false);
                next.setText(getString(R.string.text_next_question));
                if (curPosition==0){
                    pre.setSelected(false);
                    pre.setTypeface(Typeface.DEFAULT);
                }else {
                    pre.setTypeface(Typeface.DEFAULT_BOLD);
                    pre.setSelected(true);
                }
                break;
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {
        // Question list not loaded yet, so there is nothing to jump between.
        if (dataList==null){
            return;
        }
        if (jumpSubjectDialog==null){
            // First opening hands the dialog a copy of the list; later openings pass the current
            // dataList to refreshData instead of building a new dialog.
            ArrayList<AllQuestionData.DataDto> data=new ArrayList<>(dataList);
            jumpSubjectDialog=JumpSubjectDialog.newInstance(data);
            jumpSubjectDialog.setListener(this);
        }else {
            jumpSubjectDialog.refreshData(dataList);
        }
        jumpSubjectDialog.show(getSupportFragmentManager(),"jump_subject");
    }

    @Override
    public void onSubjectSelect(int position) {
        // The dialog's position is used directly as the page index.
        curPosition=position;
        viewPager.setCurrentItem(curPosition);
        mBuilder.clear();
        mBuilder.append(String.valueOf(curPosition+1)).append("/").append(String.valueOf(size));
        navigationBarLayout.setNavBarTitle(mBuilder);
        // Button state is set here only for the first and last positions.
        if (curPosition==0){
            pre.setSelected(false);
            pre.setTypeface(Typeface.DEFAULT);
            next.setSelected(true);
            next.setText(getString(R.string.text_next_question));
        }
        if (curPosition==size-1){
            pre.setSelected(true);
            pre.setTypeface(Typeface.DEFAULT_BOLD);
            if (answerStatus==2){
                next.setText(getString(R.string.text_finish_question));
            }else {
                next.setText(getString(R.string.text_finish));
            }
            next.setSelected(true);
        }
    }

    private void showConfirmDialog(){
        Material2Dialog.newInstance(new DialogParams()
                .setContent("尚未完成答题，确认交卷？")
                .setShowTitle(false)
                .setSureText("确定")
                .setCancelText("取消")
                .setSureBtnColor("#1890ff"))
                .show(getSupportFragmentManager(),"picker_location_dialog");
    }

    @Override
    public void onSure(int type, String value) {
        showLoadingDialog("交卷中");
        doCollectAnswer();
    }

    @Override
    public void onCancel(int type) {

    }

    /**
     * Calls submitAnswer on each page's fragment, cast by question type (1 and 2 choice, 3
     * judgement, 4 short answer), then starts the request chain at curAnswerPosition; types
     * outside 1 to 4 get no call here.
     */
    private void doCollectAnswer(){
        for (int i=0;i<size;i++){
            if (dataList.get(i).getQue_type()==1||dataList.get(i).getQue_type()==2){
                ChoiceQuestionFragment choiceQuestionFragment= (ChoiceQuestionFragment) fragments.get(i);
                choiceQuestionFragment.submitAnswer();
            }else if (dataList.get(i).getQue_type()==3){
                JudgementQuestionFragment judgementQuestionFragment= (JudgementQuestionFragment) fragments.get(i);
                judgementQuestionFragment.submitAnswer();
            }else if (dataList.get(i).getQue_type()==4){
                ShortAnswerFragment shortAnswerFragment= (ShortAnswerFragment) fragments.get(i);
                shortAnswerFragment.submitAnswer();
            }

        }
        doSubmit();
    }

    private void doSubmit(){
        // Sends one question; a short answer with a non-empty images string goes through
        // compression and upload before its request.
        if (dataList.get(curAnswerPosition).getQue_type()!=4){
            //不是简答题
            submitAnswer(curAnswerPosition);
        }else {
            if (TextUtils.isEmpty(dataList.get(curAnswerPosition).getImages())){
                submitAnswer(curAnswerPosition);
            }else {
                dealImage();
            }
        }
    }

    private synchronized void dealImage(){
        // The images field holds a JSON array of local paths, and the parsed list sets how many
        // compressed files to wait for.
        List<String> paths= JSONArray.parseArray(dataList.get(curAnswerPosition).getImages(),String.class);
        // The list is reused and cleared so files from an earlier short answer are not counted.
        if (images==null){
            images=new ArrayList<>();
        }else {
            images.clear();
        }
        Luban.with(this)
                .load(paths)
                .ignoreBy(100)
                .setTargetDir(getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        images.add(file.getAbsolutePath());
                        // Each compressed file arrives in its own callback; upload waits until the
                        // count matches the source paths. Example: 3 paths start uploading on the
                        // third onSuccess.
                        if (images.size()==paths.size()){
                            //全部压缩完成后开始上传
                            mSelectImageList.clear();
                            uploadImages();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                        // A compression failure abandons the whole hand-in, resets the chain
                        // cursors and closes the loading dialog.
                        curImagePosition=0;
                        curAnswerPosition=0;
                        curSubmitCount=0;
                        mSelectImageList.clear();
                        dismissDialog();
                    }
                }).launch();
    }

    /**
     * Creates the root directory when it is missing; the same path is returned whether or not
     * mkdirs created anything.
     */
    private String getPath(){
        String path= Constants.RootFile;
        File f =new File(path);
        if (f.mkdirs()){
            return path;
        }
        return path;
    }

    /**
     * Uploads one compressed image per call and recurses from the success callback, so uploads run
     * one after another in list order.
     */
    private synchronized void uploadImages(){
        UserApiIo.getInstance().uploadImage(images.get(curImagePosition), "8", new APIRequestCallback<UploadImageData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(UploadImageData res) {
                mSelectImageList.add(res.getData().getImage_uri());
                curImagePosition++;
                // Example: with 2 images, the first success moves the index to 1 and uploads
                // again; the second reaches 2, replaces the question's images JSON with the
                // uploaded URIs and submits it.
                if (curImagePosition==CommonUtils.getListSize(images)){
                    dataList.get(curAnswerPosition).setImages(JSONArray.toJSONString(mSelectImageList));
                    submitAnswer(curAnswerPosition);
                    // Reset after the last image so the next short answer starts uploading from
                    // its first image.
                    curImagePosition=0;
                }else {
                    uploadImages();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                curImagePosition=0;
                curAnswerPosition=0;
                curSubmitCount=0;
                mSelectImageList.clear();
                dismissDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts question i's answer, images and time; only a success moves on to the next question, so
     * one request is in flight at a time and questions go in order.
     */
    private void submitAnswer(int i){
        UserApiIo.getInstance().submitAnswer(stuExamId, dataList.get(i).getQue_id(),
                String.valueOf(dataList.get(i).getQue_type()), dataList.get(i).getAnswer(),
                dataList.get(i).getImages(), String.valueOf(dataList.get(i).getTime()), new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(StringData res) {
                        curSubmitCount++;
                        curAnswerPosition++;
                        // Example: with size 3, the third success makes curSubmitCount 3 and the
                        // status update follows; earlier successes call doSubmit for the next
                        // index.
                        if (curSubmitCount==size){
                            finishAnswer();
                        }else {
                            doSubmit();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // A failed request stops the chain; the cursors go back to 0 so a new
                        // hand-in resubmits from the first question.
                        ToastUtils.showShort(error._2);
                        curImagePosition=0;
                        curAnswerPosition=0;
                        curSubmitCount=0;
                        mSelectImageList.clear();
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getAllQuestionAndState(){
        UserApiIo.getInstance().getAllQuestionsStatus(examId, stuExamId,
                new APIRequestCallback<AllQuestionData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(AllQuestionData res) {
                        // An empty or missing list leaves the pager without an adapter and size at
                        // 0.
                        if (!CommonUtils.isEmptyList(res.getData())){
                            List<String> stringList=new ArrayList<>();
                            dataList=res.getData();
                            size=CommonUtils.getListSize(res.getData());
                            // A limit equal to the question count keeps every page within reach of
                            // any other retained, so swiping away does not tear question fragments
                            // down.
                            viewPager.setOffscreenPageLimit(size);
                            for (int i=0;i<CommonUtils.getListSize(res.getData());i++){
                                AllQuestionData.DataDto dataDto=res.getData().get(i);
                                if (dataDto.getQue_type()==1){
                                    fragments.add(ChoiceQuestionFragment.newInstance(dataDto.getQue_id(),examId,i,answerStatus,stuExamId));
                                    stringList.add("单选题");
                                }else if (dataDto.getQue_type()==2){
                                    fragments.add(ChoiceQuestionFragment.newInstance(dataDto.getQue_id(),examId,i,answerStatus,stuExamId));
                                    stringList.add("多选题");
                                }else if (dataDto.getQue_type()==3){
                                    fragments.add(JudgementQuestionFragment.newInstance(dataDto.getQue_id(),examId,i,answerStatus,stuExamId));
                                    stringList.add("判断题");
                                }else {
                                    fragments.add(ShortAnswerFragment.newInstance(dataDto.getQue_id(),examId,i,answerStatus,stuExamId));
                                    stringList.add("简答题");
                                }
                            }
                            // fragments and stringList are filled in the same order as dataList,
                            // so page i, title i and dataList.get(i) describe the same question.
                            viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments,stringList));
                            mBuilder.clear();
                            // curPosition is still 0 here, so the title starts as "1/size".
                            mBuilder.append(String.valueOf(curPosition+1)).append("/").append(String.valueOf(size));
                            navigationBarLayout.setNavBarTitle(mBuilder);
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

    private void finishAnswer(){
        // Reached only after every question's request succeeded; sends status 2 for this exam.
        UserApiIo.getInstance().updateAnswerStatus(examId, 2, projectId, courseId, chapterId,stuExamId, new APIRequestCallback<AnswerData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(AnswerData res) {
                Intent intent=new Intent(QuestionActivity.this,AnswerSheetActivity.class);
                intent.putExtra("keyExamId",examId);
                intent.putExtra("keyCourseId",courseId);
                intent.putExtra("keyProjectId",projectId);
                intent.putExtra("keyChapterId",chapterId);
                // The answer sheet gets the student-exam ID returned by this call, not the one
                // this screen was started with.
                intent.putExtra("keyStuExamId",res.getData().getStu_exam_id());
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // Runs after success or error, closing the hand-in loading dialog either way.
                dismissDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerStateEvent answerStateEvent){
        // Only a change in answered state moves the count. Example: is_ans 0 and an event with
        // state 1 adds one; a second event with state 1 is ignored; a later state 0 subtracts one.
        if (dataList.get(answerStateEvent.getPosition()).getIs_ans()==answerStateEvent.getStu_answer_state()){
            return;
        }
        if (answerStateEvent.getStu_answer_state()==0){
            curAnswerCount--;
        }else {
            curAnswerCount++;
        }
        dataList.get(answerStateEvent.getPosition()).setIs_ans(answerStateEvent.getStu_answer_state());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(com.renvenia.lzcu.entity.event.AnswerData answerData){
        dataList.get(answerData.getPosition()).setAnswer(answerData.getAnswer());
        dataList.get(answerData.getPosition()).setTime(answerData.getTime());
        dataList.get(answerData.getPosition()).setImages(answerData.getImages());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on to the fragment on the current page, which is cast to
        // ShortAnswerFragment.
        ShortAnswerFragment shortAnswerFragment= (ShortAnswerFragment) fragments.get(curPosition);
        shortAnswerFragment.onActivityResult(requestCode,resultCode,data);
    }
}
