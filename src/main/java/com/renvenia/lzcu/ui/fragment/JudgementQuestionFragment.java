/*
 * Shows one true/false exam question, fetches its detail from the server and lets the student pick
 * the "right" or "error" frame, or, in review mode, shows the correct answer, the student's answer
 * and the analysis. initData reads the arguments that newInstance stored and starts a one-second
 * timer. lazyLoadData then requests the detail. Each click updates curSelectStatus and answers and
 * posts an AnswerStateEvent for this position. submitAnswer posts the chosen value and the elapsed
 * seconds, and onDestroy stops the timer.
 */
package com.renvenia.lzcu.ui.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.event.AnswerData;
import com.renvenia.lzcu.entity.event.AnswerStateEvent;
import com.renvenia.lzcu.entity.io.QuestionDetailData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 判断题
 */
public class JudgementQuestionFragment extends BaseLazyFragment {

    /**
     * A value of 1 means review mode: clicks are ignored and the answer panels can be shown. A
     * value of 2 keeps the panels hidden even when the student has answered.
     */
    private int answerStatus;
    private String stuExamId;
    private String questionId;
    private String examId;
    private DpTextView tvScore;
    /**
     * Holds at most one entry, "1" for the right frame or "2" for the error frame. It is empty
     * when nothing is selected.
     */
    private List<String> answers;
    private LinearLayout answerLinear,analysisLinear;
    private AppCompatImageView correctAnswer, myAnswer;
    private DpTextView analysis;
    private DpTextView tvContent;
    private int position;
    /**
     * -1 means nothing is selected, 0 means the error frame and 1 means the right frame.
     */
    private int curSelectStatus = -1;   // 当前所选选项
    private SpannableStringBuilder mBuilder;
    private FrameLayout frameRight, frameError;
    private AppCompatImageView imgError, imgRight;
    private Timer timer;
    /**
     * Seconds spent with this page visible. It is incremented on the Timer thread and read by
     * submitAnswer.
     */
    private int curTime = 0;

    /**
     * The argument keys written here must match the ones initData reads back.
     */
    public static JudgementQuestionFragment newInstance(String questionId, String examId,int pos,int answerStatus,String stuExamId) {
        Bundle args = new Bundle();
        args.putString("keyId",questionId);
        args.putString("keyExamId",examId);
        args.putString("keyStuExamId",stuExamId);
        args.putInt("keyPos",pos);
        args.putInt("keyStatus",answerStatus);
        JudgementQuestionFragment fragment = new JudgementQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_judgement_question;
    }

    @Override
    protected void initView(View mView) {
        frameRight = (FrameLayout) mView.findViewById(R.id.right_frame);
        frameError = (FrameLayout) mView.findViewById(R.id.error_frame);
        imgError = (AppCompatImageView) mView.findViewById(R.id.error_image);
        imgRight = (AppCompatImageView) mView.findViewById(R.id.right_image);
        tvScore = (DpTextView) mView.findViewById(R.id.type_and_score);
        tvContent = (DpTextView) mView.findViewById(R.id.content_judgement_question);
        answerLinear = (LinearLayout) mView.findViewById(R.id.answer_linear);
        correctAnswer = (AppCompatImageView) mView.findViewById(R.id.tv_correct_answer);
        myAnswer = (AppCompatImageView) mView.findViewById(R.id.tv_your_answer);
        analysis = (DpTextView) mView.findViewById(R.id.error_analysis);
        analysisLinear = (LinearLayout) mView.findViewById(R.id.error_analysis_linear);
    }

    @Override
    protected void initData() {
        mBuilder = new SpannableStringBuilder();
        questionId = getStringArguments("keyId");
        examId = getStringArguments("keyExamId");
        stuExamId = getStringArguments("keyStuExamId");
        answers = new ArrayList<>();
        // Without arguments, position and answerStatus keep their default 0, which behaves as
        // answer mode.
        if (getArguments() != null) {
            position = getArguments().getInt("keyPos");
            answerStatus = getArguments().getInt("keyStatus");
        }
        // The task runs immediately and then every 1000 ms. It counts only while
        // getUserVisibleHint is true, so pages kept offscreen do not add time. For example, 30
        // visible ticks give curTime 30.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getUserVisibleHint()) {
                    curTime++;
                }
                LogUtils.d("curTime--judge", String.valueOf(curTime));
            }
        }, 0, 1000);
    }

    @Override
    protected void lazyLoadData() {
        getQuestionDetail();
    }

    private void getQuestionDetail() {
        // Passes the literal "2" with the exam, question and student-exam ids. The response fills
        // the score header and body, then decides the answer panels.
        UserApiIo.getInstance().getQuestionDetail(examId, questionId, "2", stuExamId, new APIRequestCallback<QuestionDetailData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(QuestionDetailData res) {
                setScore(res.getData().getScore());
                tvContent.setText(res.getData().getBody());
                // The panels are filled only when the student has answered and answerStatus is 1.
                // If the student answered and the status is neither 1 nor 2, visibility is left as
                // the layout sets it.
                if (res.getData().getStu_is_ans() != 0 && answerStatus != 2) {
                    if (answerStatus == 1) {
                        answerLinear.setVisibility(View.VISIBLE);
                        analysisLinear.setVisibility(View.VISIBLE);
                        analysis.setText(res.getData().getAnalysis());
                        // get(0) assumes a non-empty answer list. "1" shows the right icon, and
                        // any other value shows the error icon.
                        if (TextUtils.equals("1", res.getData().getAnswer().get(0)))
                            correctAnswer.setImageResource(R.mipmap.icon_right_333);
                        else correctAnswer.setImageResource(R.mipmap.icon_error_333);
                        // 判断学生答案是否正确
                        if (!CommonUtils.isEmptyList(res.getData().getStu_ans())) {
                            // The saved answer is drawn in the filled style on the matching frame,
                            // the same look as a live selection.
                            if (TextUtils.equals("1", res.getData().getStu_ans().get(0))) {
                                myAnswer.setImageResource(R.mipmap.icon_right_333);
                                frameRight.setBackgroundResource(R.drawable.shape_bg_cor15_1890ff);
                                imgRight.setImageResource(R.mipmap.icon_right_white);
                            } else {
                                myAnswer.setImageResource(R.mipmap.icon_error_333);
                                frameError.setBackgroundResource(R.drawable.shape_bg_cor15_1890ff);
                                imgError.setImageResource(R.mipmap.icon_error_white);
                            }
                        }
                    }
                } else {
                    answerLinear.setVisibility(View.GONE);
                    analysisLinear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                ToastUtils.showShort(errorInfo._2);
            }
        });
    }


    @Override
    protected void listener() {
        frameError.setOnClickListener(this);
        frameRight.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        // In review mode the frames are display-only, so clicks change nothing.
        if (answerStatus == 1) return;
        switch (v.getId()) {
            case R.id.error_frame:      // 错误选项点击
                // Tapping the selected error frame again deselects it. It clears answers, restores
                // the outline style and posts state 0 (unanswered).
                if (curSelectStatus == 0) {
                    answers.clear();
                    curSelectStatus = -1;
                    frameError.setBackgroundResource(R.drawable.shape_bg_cor15_str1_1890ff);
                    imgError.setImageResource(R.mipmap.icon_error_1890ff);
                    EventBus.getDefault().post(new AnswerStateEvent(position,0));
                } else {
                    // When switching from right to error, the right frame's outline is restored
                    // first so only one frame looks selected.
                    if (curSelectStatus == 1) {
                        frameRight.setBackgroundResource(R.drawable.shape_bg_cor15_str1_1890ff);
                        imgRight.setImageResource(R.mipmap.icon_right_1890ff);
                    }
                    curSelectStatus = 0;
                    answers.clear();
                    answers.add("2");
                    frameError.setBackgroundResource(R.drawable.shape_bg_cor15_1890ff);
                    imgError.setImageResource(R.mipmap.icon_error_white);
                    EventBus.getDefault().post(new AnswerStateEvent(position,1));
                }
                break;

            case R.id.right_frame:      // 正确选项点击
                // Mirrors the error-frame case: a second tap deselects, and a first tap selects
                // "1" and unselects the error frame.
                if (curSelectStatus == 1) {
                    curSelectStatus = -1;
                    answers.clear();
                    frameRight.setBackgroundResource(R.drawable.shape_bg_cor15_str1_1890ff);
                    imgRight.setImageResource(R.mipmap.icon_right_1890ff);
                    EventBus.getDefault().post(new AnswerStateEvent(position,0));
                } else {
                    if (curSelectStatus == 0) {
                        frameError.setBackgroundResource(R.drawable.shape_bg_cor15_str1_1890ff);
                        imgError.setImageResource(R.mipmap.icon_error_1890ff);
                    }
                    curSelectStatus = 1;
                    answers.clear();
                    answers.add("1");
                    frameRight.setBackgroundResource(R.drawable.shape_bg_cor15_1890ff);
                    imgRight.setImageResource(R.mipmap.icon_right_white);
                    EventBus.getDefault().post(new AnswerStateEvent(position,1));
                }
                break;
        }
    }

    /**
     * Builds the header with the bracketed score in color. For score 5, start is 3 and the span
     * covers "(5分）", indices 3 to 7.
     */
    private void setScore(int score) {
        // Clearing first keeps a repeated load from appending a second header.
        mBuilder.clear();
        mBuilder.append("判断题");
        int start = mBuilder.length();
        mBuilder.append("(").append(String.valueOf(score)).append("分）");
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColorById(mContext, R.color.color_ee00000)),
                start, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvScore.setText(mBuilder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the Timer thread. Setting the field to null keeps a later call from
        // cancelling it twice.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void submitAnswer() {
        // Sends the single selected value, or an empty string when nothing is chosen, together
        // with the elapsed seconds for this position.
        EventBus.getDefault().post(new AnswerData(position,CommonUtils.isEmptyList(answers)?"":answers.get(0),"",curTime));
    }
}
