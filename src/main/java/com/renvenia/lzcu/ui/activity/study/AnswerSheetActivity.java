/*
 * Shows the result sheet for one student exam attempt. initData reads the ids from the intent,
 * attaches a header with the title and type/date line and a footer, then requests the detail.
 * onSuccess turns the response into AnswerSheetData rows whose first constructor argument selects
 * the row kind: one rate row (1), one rank row (2), four four-column table rows (3) and one
 * wrong-analysis row (4). chapterId is taken from that response rather than the intent, and the
 * edit button forwards it with the exam, course and project ids to TestHomePageActivity.
 */
package com.renvenia.lzcu.ui.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.AnswerSheetData;
import com.renvenia.lzcu.entity.io.AchievementDetailData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.AnswerSheetAdapter;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {

    private NavigationBarLayout navigationBarLayout;
    private BaseRecyclerView recyclerView;
    private AnswerSheetAdapter answerSheetAdapter;
    private DpTextView tvTitle;
    private DpTextView subText;
    private String examId;
    private String stuExamId;

    /**
     * Filled from the response, not the intent, so it stays null until getAchievementDetail
     * succeeds; onEditClick sends whatever value it holds when tapped.
     */
    private String chapterId;
    private String courseId;
    private String projectId;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_answer_sheet;
    }

    @Override
    protected void initView() {
        navigationBarLayout = (NavigationBarLayout) findViewById(R.id.nav_bar_answer_sheet);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rv_answer_sheet);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        examId = getStringExtra("keyExamId");
        stuExamId = getStringExtra("keyStuExamId");
        courseId = getStringExtra("keyCourseId");
        projectId = getStringExtra("keyProjectId");
        answerSheetAdapter = new AnswerSheetAdapter(null);
        answerSheetAdapter.bindToRecyclerView(recyclerView);
        // generateHeader also assigns tvTitle and subText, which onSuccess writes into, so the
        // header is built before the request is made.
        answerSheetAdapter.addHeaderView(generateHeader());
        answerSheetAdapter.addFooterView(getLayoutInflater().inflate(R.layout.item_answer_sheet_footer,
                recyclerView, false));
        getAchievementDetail();
    }

    private void getAchievementDetail() {
        UserApiIo.getInstance().getAchievementDetail(examId, stuExamId, new APIRequestCallback<AchievementDetailData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(AchievementDetailData res) {
                tvTitle.setText(res.getData().getExam().getName());
                chapterId = res.getData().getExam().getChapter_id();
                SpannableStringBuilder mBuilder = new SpannableStringBuilder();
                // An exam_type of 1 selects the first label and any other value selects the
                // second; the exam time follows the label's trailing space.
                mBuilder.append(res.getData().getExam().getExam_type() == 1 ? "随堂测 " : "结课测 ")
                        .append(res.getData().getExam().getExam_time());
                subText.setText(mBuilder);
                List<AnswerSheetData> dataList = new ArrayList<>();
                // Row kind 1 carries the five overall rates read from the top level of the
                // response.
                AnswerSheetData ability = new AnswerSheetData(1);
                ability.setScore_rate(res.getData().getScore_rate());
                ability.setStu_ans_time_rate(res.getData().getStu_ans_time_rate());
                ability.setRight_rate(res.getData().getRight_rate());
                ability.setFinish_rate(res.getData().getFinish_rate());
                ability.setComprehensive_rate(res.getData().getComprehensive_rate());
                dataList.add(ability);
                // Row kind 2 pairs the score lead with the overall score from stu_score_info.
                AnswerSheetData rank = new AnswerSheetData(2);
                rank.setLead(res.getData().getScore_lead());
                rank.setAllScore(res.getData().getStu_score_info().getAll());
                dataList.add(rank);
                List<String> stringList = new ArrayList<>();
                // Each completion cell joins the first and second elements of a list, so [3, 5]
                // becomes "3/5". Every list needs at least two elements or get(1) throws. The same
                // builder is cleared before each cell.
                mBuilder.clear();
                mBuilder.append(String.valueOf(res.getData().getStu_finish_info().getAll().get(0))).append("/")
                        .append(String.valueOf(res.getData().getStu_finish_info().getAll().get(1)));
                stringList.add(mBuilder.toString());
                mBuilder.clear();
                mBuilder.append(String.valueOf(res.getData().getStu_finish_info().getSc().get(0))).append("/")
                        .append(String.valueOf(res.getData().getStu_finish_info().getSc().get(1)));
                stringList.add(mBuilder.toString());
                mBuilder.clear();
                mBuilder.append(String.valueOf(res.getData().getStu_finish_info().getIs_().get(0))).append("/")
                        .append(String.valueOf(res.getData().getStu_finish_info().getIs_().get(1)));
                stringList.add(mBuilder.toString());
                mBuilder.clear();
                mBuilder.append(String.valueOf(res.getData().getStu_finish_info().getAn_().get(0))).append("/")
                        .append(String.valueOf(res.getData().getStu_finish_info().getAn_().get(1)));
                stringList.add(mBuilder.toString());
                // The completion cells are added in the order all, sc, is_, an_, the same column
                // order generateList uses for the other three table rows.
                dataList.add(new AnswerSheetData(3, "完成度", stringList, ""));
                dataList.add(new AnswerSheetData(3, "得分",
                        generateList(res.getData().getStu_score_info(), 0), ""));
                dataList.add(new AnswerSheetData(3, "正确率",
                        generateList(res.getData().getStu_right_rate(), 1), ""));
                dataList.add(new AnswerSheetData(3, "答题时间",
                        generateList(res.getData().getStu_ans_time(), 2), ""));
                // Row kind 4 has no title or cells and carries only the wrong-analysis value.
                dataList.add(new AnswerSheetData(4, "", null,
                        res.getData().getWrong_analysis()));
                // setNewData replaces any earlier rows, so a repeated successful request does not
                // duplicate them.
                answerSheetAdapter.setNewData(dataList);
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // On failure the header texts and rows are left as they were.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Inflated against the RecyclerView for layout params but not attached, so the adapter can add
     * it as a header; its two text views are kept in fields for onSuccess.
     */
    private View generateHeader() {
        View mView = getLayoutInflater().inflate(R.layout.header_answer_sheet, recyclerView, false);
        subText = (DpTextView) mView.findViewById(R.id.type_and_date);
        tvTitle = (DpTextView) mView.findViewById(R.id.test_title_answer_sheet);
        return mView;
    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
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
        // examId goes under keyId, and chapterId is the value taken from the detail response.
        Intent intent = new Intent(this, TestHomePageActivity.class);
        intent.putExtra("keyId", examId);
        intent.putExtra("keyCourseId", courseId);
        intent.putExtra("keyProjectId", projectId);
        intent.putExtra("keyChapterId", chapterId);
        startActivity(intent);
    }

    /**
     * Turns one four-column statistic into display strings in the order all, sc, is_, an_. Type 2
     * formats each value with TimeUtils.timeToMinSec, type 1 uses the value unchanged, and any
     * other type, such as 0 for the score row, appends "%". For example, an all value of 80 gives
     * "80%" with type 0 and "80" with type 1.
     */
    private List<String> generateList(AchievementDetailData.DataDTO.AchievementDto achievementDto, int type) {
        List<String> stringList = new ArrayList<>();
        String s = "";
        if (type == 2) {
            stringList.add(TimeUtils.timeToMinSec(achievementDto.getAll()));
        } else {
            stringList.add(achievementDto.getAll() + (type == 1 ? s : "%"));
        }
        if (type == 2) {
            stringList.add(TimeUtils.timeToMinSec(achievementDto.getSc()));
        } else {
            stringList.add(achievementDto.getSc() + (type == 1 ? s : "%"));
        }
        if (type == 2) {
            stringList.add(TimeUtils.timeToMinSec(achievementDto.getIs_()));
        } else {
            stringList.add(achievementDto.getIs_() + (type == 1 ? s : "%"));
        }
        if (type == 2) {
            stringList.add(TimeUtils.timeToMinSec(achievementDto.getAn_()));
        } else {
            stringList.add(achievementDto.getAn_() + (type == 1 ? s : "%"));
        }
        return stringList;
    }

}
