/*
 * Shows one single- or multiple-choice exam question fetched from the server, lets the user pick
 * among options A to D, and reports both selection state and the final answer over EventBus.
 * initData reads the argument bundle and starts a seconds counter. lazyLoadData then fetches the
 * question, which sets questionType and fills the option views. Clicks toggle options according to
 * that type, and submitAnswer posts the chosen order ids together with the counted seconds. When
 * answerStatus is 1, clicks are ignored and the correct answer, the student's answer and the
 * analysis are shown instead.
 */
package com.renvenia.lzcu.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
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
 * 单选多选题
 */
public class ChoiceQuestionFragment extends BaseLazyFragment {

    private String questionId;
    private String examId;
    private DpTextView tvContent, tvScore, buttonA, buttonB, buttonC, buttonD;
    private int position;
    private int questionType;
    private DpTextView tvCurSelect;
    /**
     * -1 means no option is selected in single-choice mode. Any other value means one option is
     * selected, and tvCurSelect points at it. The stored index is the first option picked and is
     * not updated when the choice moves, so the value only works as a flag.
     */
    private int curSelectPosition = -1;
    private SpannableStringBuilder mBuilder;
    private List<QuestionDetailData.DataDTO.OptionsDTO> optionsDTOList;
    private List<String> answers;
    private LinearLayout answerLinear;
    private DpTextView correctAnswer, myAnswer;
    private DpTextView analysis;
    private LinearLayout analysisLinear;
    private int answerStatus;
    /**
     * Holds the option views in the order A, B, C, D, so index i lines up with element i of the
     * server's option list when the student's answers are highlighted.
     */
    private List<DpTextView> options;
    private String stuExamId;
    /**
     * Number of options currently selected in multiple-choice mode; it falls back to 0 when every
     * option is cleared.
     */
    private int curSelectCount = 0;
    /**
     * Ensures the "answered" event with state 1 is posted only when the count goes from zero to
     * one selection, not on every extra pick.
     */
    private boolean needSendEvent = true;
    private Timer timer;
    /**
     * Seconds counted while the fragment is visible. It is incremented on the Timer's background
     * thread and sent with the answer in submitAnswer.
     */
    private int curTime = 0;

    /**
     * The bundle keys written here are the ones initData reads back. A status of 1 opens review
     * mode and a status of 2 hides the answer panels.
     */
    public static ChoiceQuestionFragment newInstance(String questionId, String examId, int position, int answerStatus, String stuExamId) {
        Bundle args = new Bundle();
        args.putString("keyId", questionId);
        args.putString("keyExamId", examId);
        args.putInt("keyPos", position);
        args.putInt("keyStatus", answerStatus);
        args.putString("keyStuExamId", stuExamId);
        ChoiceQuestionFragment fragment = new ChoiceQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_choice_question;
    }

    @Override
    protected void initView(View mView) {
        tvContent = (DpTextView) mView.findViewById(R.id.content_choice_question);
        tvScore = (DpTextView) mView.findViewById(R.id.type_and_score);
        options = new ArrayList<>();
        buttonA = (DpTextView) mView.findViewById(R.id.single_choice_a);
        buttonB = (DpTextView) mView.findViewById(R.id.single_choice_b);
        buttonC = (DpTextView) mView.findViewById(R.id.single_choice_c);
        buttonD = (DpTextView) mView.findViewById(R.id.single_choice_d);
        options.add(buttonA);
        options.add(buttonB);
        options.add(buttonC);
        options.add(buttonD);
        answerLinear = (LinearLayout) mView.findViewById(R.id.answer_linear);
        correctAnswer = (DpTextView) mView.findViewById(R.id.tv_correct_answer);
        myAnswer = (DpTextView) mView.findViewById(R.id.tv_your_answer);
        analysis = (DpTextView) mView.findViewById(R.id.error_analysis);
        analysisLinear = (LinearLayout) mView.findViewById(R.id.error_analysis_linear);
    }

    @Override
    protected void initData() {
        mBuilder = new SpannableStringBuilder();
        answers = new ArrayList<>();
        questionId = getStringArguments("keyId");
        examId = getStringArguments("keyExamId");
        stuExamId = getStringArguments("keyStuExamId");
        // Without arguments, position and answerStatus keep their default value of 0.
        if (getArguments() != null) {
            position = getArguments().getInt("keyPos");
            answerStatus = getArguments().getInt("keyStatus");
        }
        // Ticks every 1000 ms, starting at once. It only counts while getUserVisibleHint is true,
        // so seconds spent while another fragment is shown are not added. onDestroy cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getUserVisibleHint()) {
                    curTime++;
                }
                LogUtils.d("curTime--choice", String.valueOf(curTime));
            }
        }, 0, 1000);
    }

    @Override
    protected void lazyLoadData() {
        getQuestionDetail();
    }

    @Override
    protected void listener() {
        buttonA.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonC.setOnClickListener(this);
        buttonD.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        // In review mode the options are display-only, so every click is ignored.
        if (answerStatus == 1) {
            return;
        }
        switch (v.getId()) {
            case R.id.single_choice_a:
                // A questionType of 1 means single choice; every other value is handled as
                // multiple choice by setMultiSelect.
                if (questionType == 1) {
                    // Clicking the option that is already selected clears it and posts state 0,
                    // marking the question as unanswered again.
                    if (buttonA.isSelected()) {
                        buttonA.setSelected(false);
                        curSelectPosition = -1;
                        tvCurSelect = null;
                        EventBus.getDefault().post(new AnswerStateEvent(position, 0));
                        return;
                    }
                    // If another option is already selected, it is deselected first so only one
                    // stays selected. Example: tap A, then B. curSelectPosition stays 0,
                    // tvCurSelect moves from A to B, A is cleared, and state 1 is posted twice.
                    if (curSelectPosition == -1) {
                        curSelectPosition = 0;
                    } else {
                        tvCurSelect.setSelected(false);
                    }
                    tvCurSelect = buttonA;
                    buttonA.setSelected(true);
                    EventBus.getDefault().post(new AnswerStateEvent(position, 1));
                } else {
                    setMultiSelect(buttonA);
                }
                break;
            case R.id.single_choice_b:
                if (questionType == 1) {
                    if (buttonB.isSelected()) {
                        buttonB.setSelected(false);
                        curSelectPosition = -1;
                        tvCurSelect = null;
                        EventBus.getDefault().post(new AnswerStateEvent(position, 0));
                        return;
                    }
                    if (curSelectPosition == -1) {
                        curSelectPosition = 1;
                    } else {
                        tvCurSelect.setSelected(false);
                    }
                    tvCurSelect = buttonB;
                    buttonB.setSelected(true);
                    EventBus.getDefault().post(new AnswerStateEvent(position, 1));
                } else {
                    setMultiSelect(buttonB);
                }
                break;
            case R.id.single_choice_c:
                if (questionType == 1) {
                    if (buttonC.isSelected()) {
                        buttonC.setSelected(false);
                        curSelectPosition = -1;
                        EventBus.getDefault().post(new AnswerStateEvent(position, 0));
                        return;
                    }
                    if (curSelectPosition == -1) {
                        curSelectPosition = 2;
                    } else {
                        tvCurSelect.setSelected(false);
                    }
                    tvCurSelect = buttonC;
                    buttonC.setSelected(true);
                    EventBus.getDefault().post(new AnswerStateEvent(position, 1));
                } else {
                    setMultiSelect(buttonC);
                }
                break;
            case R.id.single_choice_d:
                if (questionType == 1) {
                    if (buttonD.isSelected()) {
                        buttonD.setSelected(false);
                        curSelectPosition = -1;
                        EventBus.getDefault().post(new AnswerStateEvent(position, 0));
                        return;
                    }
                    if (curSelectPosition == -1) {
                        curSelectPosition = 3;
                    } else {
                        tvCurSelect.setSelected(false);
                    }
                    tvCurSelect = buttonD;
                    buttonD.setSelected(true);
                    EventBus.getDefault().post(new AnswerStateEvent(position, 1));
                } else {
                    setMultiSelect(buttonD);
                }
                break;
        }
    }

    /**
     * Toggles the tapped view and keeps curSelectCount in step with it. Example: select A (count
     * 1, post state 1), select B (count 2, nothing posted), clear A (count 1), clear B (count 0,
     * post state 0 and re-arm needSendEvent).
     */
    private void setMultiSelect(DpTextView textView) {
        textView.setSelected(!textView.isSelected());
        if (textView.isSelected()) {
            curSelectCount += 1;
            if (needSendEvent) {
                EventBus.getDefault().post(new AnswerStateEvent(position, 1));
                needSendEvent = false;
            }
        } else {
            curSelectCount -= 1;
            if (curSelectCount == 0) {
                EventBus.getDefault().post(new AnswerStateEvent(position, 0));
                needSendEvent = true;
            }
        }
    }

    private void getQuestionDetail() {
        // On success, questionType is stored before setScore runs, because setScore chooses its
        // label from that field.
        UserApiIo.getInstance().getQuestionDetail(examId, questionId, "2", stuExamId, new APIRequestCallback<QuestionDetailData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(QuestionDetailData res) {
                optionsDTOList = res.getData().getOptions();
                questionType = res.getData().getQue_type();
                setScore(res.getData().getScore());
                tvContent.setText(res.getData().getBody());
                mBuilder.clear();
                // Option A is filled without a size check, so the server list needs at least one
                // element. B to D are made visible only when the list is long enough; otherwise
                // they keep the visibility set in the layout.
                mBuilder.append(res.getData().getOptions().get(0).getOrder_id()).append("、").append(res.getData().getOptions().get(0).getBody());
                buttonA.setText(mBuilder);
                if (CommonUtils.getListSize(res.getData().getOptions()) >= 2) {
                    buttonB.setVisibility(View.VISIBLE);
                    mBuilder.clear();
                    mBuilder.append(res.getData().getOptions().get(1).getOrder_id()).append("、").append(res.getData().getOptions().get(1).getBody());
                    buttonB.setText(mBuilder);
                }

                if (CommonUtils.getListSize(res.getData().getOptions()) >= 3) {
                    buttonC.setVisibility(View.VISIBLE);
                    mBuilder.clear();
                    mBuilder.append(res.getData().getOptions().get(2).getOrder_id()).append("、").append(res.getData().getOptions().get(2).getBody());
                    buttonC.setText(mBuilder);
                }

                if (CommonUtils.getListSize(res.getData().getOptions()) >= 4) {
                    buttonD.setVisibility(View.VISIBLE);
                    mBuilder.clear();
                    mBuilder.append(res.getData().getOptions().get(3).getOrder_id()).append("、").append(res.getData().getOptions().get(3).getBody());
                    buttonD.setText(mBuilder);
                }
                // The answer panels are hidden when the student has not answered (stu_is_ans 0) or
                // when the status is 2. They are shown only for status 1, and any other status
                // leaves them as laid out.
                if (res.getData().getStu_is_ans() == 0 || answerStatus == 2) {
                    answerLinear.setVisibility(View.GONE);
                    analysisLinear.setVisibility(View.GONE);
                } else if (answerStatus == 1) {
                    answerLinear.setVisibility(View.VISIBLE);
                    analysisLinear.setVisibility(View.VISIBLE);
                    mBuilder.clear();
                    // The correct-answer strings are joined with no separator, so ["A","C"] is
                    // shown as "AC". The student's answer below is built the same way and stays
                    // empty when that list is empty.
                    for (String s : res.getData().getAnswer()) {
                        mBuilder.append(s);
                    }
                    correctAnswer.setText(mBuilder);
                    mBuilder.clear();
                    if (!CommonUtils.isEmptyList(res.getData().getStu_ans())) {
                        for (String s : res.getData().getStu_ans()) {
                            mBuilder.append(s);
                        }
                    }
                    myAnswer.setText(mBuilder);
                    analysis.setText(res.getData().getAnalysis());
                    // Each of the student's answers is matched against the option order ids. The
                    // view at the matching index gets the highlighted background and white text,
                    // and the inner loop stops at the first match.
                    if (!CommonUtils.isEmptyList(res.getData().getStu_ans())) {
                        for (String s : res.getData().getStu_ans()) {
                            for (int i = 0; i < CommonUtils.getListSize(res.getData().getOptions()); i++) {
                                if (TextUtils.equals(s, res.getData().getOptions().get(i).getOrder_id())) {
                                    options.get(i).setBackgroundResource(R.drawable.shape_bg_cor2_1890ff);
                                    options.get(i).setTextColor(Color.WHITE);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // The second element of the error tuple is shown as the toast text.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds a label such as "单选题(5分）". The label text is 3 characters long, so len is 3 and the
     * colour span covers "(5分）" from index 3 to the end.
     */
    private void setScore(int score) {
        mBuilder.clear();
        if (questionType == 1) {
            mBuilder.append("单选题");
        } else {
            mBuilder.append("多选题");
        }
        int len = mBuilder.length();
        mBuilder.append("(").append(String.valueOf(score)).append("分）");
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColorById(mContext, R.color.color_ee00000)), len, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvScore.setText(mBuilder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the counting task; without this it would keep running on its own thread
        // after the fragment is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Collects the order ids of the selected views in A to D order, which needs optionsDTOList
     * from a finished fetch. Example: with A and C selected and order ids "A" and "C", the answer
     * is sent as the JSON array ["A","C"].
     */
    public void submitAnswer() {
        if (buttonA.isSelected()) {
            answers.add(optionsDTOList.get(0).getOrder_id());
        }
        if (buttonB.isSelected()) {
            answers.add(optionsDTOList.get(1).getOrder_id());
        }
        if (buttonC.isSelected()) {
            answers.add(optionsDTOList.get(2).getOrder_id());
        }
        if (buttonD.isSelected()) {
            answers.add(optionsDTOList.get(3).getOrder_id());
        }
        // An empty selection is sent as an empty string instead of an empty array, along with
        // position and the visible-seconds count.
        EventBus.getDefault().post(new AnswerData(position, CommonUtils.isEmptyList(answers) ? "" : JSONArray.toJSONString(answers), "", curTime));
    }
}
