/*
 * Binds the rows of an answer-sheet report, one layout per item type: a five-axis radar of rates,
 * a score and ranking block with styled text and an arc, detail lines, error analysis, table rows
 * and a historical chart. The base multi-item adapter picks each row's layout from the types
 * registered in the constructor, then calls convert, which switches on the holder's view type. The
 * radar gets its data only on the first type-1 bind, guarded by hasInit. One
 * SpannableStringBuilder is shared by all styled strings.
 */
package com.renvenia.lzcu.ui.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.AnswerSheetData;
import com.renvenia.lzcu.ui.view.ArcSeekBar;
import com.renvenia.lzcu.ui.view.MultiAxisChartView;
import com.melrovel.library.utils.ArithmeticUtil;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rorbin.q.radarview.RadarData;
import rorbin.q.radarview.RadarView;

public class AnswerSheetAdapter extends BaseMultiItemQuickAdapter<AnswerSheetData, BaseViewHolder> {
    /**
     * Set once the radar has data and never reset, so later type-1 binds leave the radar as it is,
     * even for other items or recycled holders.
     */
    private boolean hasInit = false;
    /**
     * Reused for every styled string in type-2 rows and cleared before each one is built, so spans
     * from one string never carry into the next.
     */
    private SpannableStringBuilder mBuilder;

    /**
     * Maps item types 1 to 7 to their row layouts, and each item is bound with the layout of the
     * type it reports.
     */
    public AnswerSheetAdapter(List<AnswerSheetData> data) {
        super(data);
        addItemType(1, R.layout.item_answer_sheet_ability);
        addItemType(2, R.layout.item_answer_sheet_ranking);
        addItemType(3, R.layout.item_answer_sheet_detail);
        addItemType(4, R.layout.item_answer_sheet_error_des);
        addItemType(5, R.layout.item_answer_sheet_table_title);
        addItemType(6, R.layout.item_answer_sheet_table_content);
        addItemType(7, R.layout.item_answer_sheet_historical);
        mBuilder = new SpannableStringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswerSheetData item) {
        switch (helper.getItemViewType()) {
            case 1:
                if (!hasInit) {
                    RadarView radarView = helper.getView(R.id.radar_view);
                    List<Float> values = new ArrayList<>();
                    // Values go in the same order as the vertex labels below (finish, right,
                    // answer time, score, comprehensive). Each rate string must parse as a float,
                    // or Float.parseFloat throws.
                    Collections.addAll(values, Float.parseFloat(item.getFinish_rate()), Float.parseFloat(item.getRight_rate()),
                            Float.parseFloat(item.getStu_ans_time_rate()), Float.parseFloat(item.getScore_rate())
                            , Float.parseFloat(item.getComprehensive_rate()));
                    RadarData data = new RadarData(values);
                    data.setColor(ColorUtils.getColorById(mContext, R.color.color_adedff));
                    data.setValueTextEnable(true);
                    data.setValueTextSize(ScreenSizeUtils.sp2px(10));
                    data.setVauleTextColor(ColorUtils.getColorById(mContext, R.color.color_ee00000));
                    radarView.addData(data);

                    List<String> vertexText = new ArrayList<>();
                    Collections.addAll(vertexText, "完成度", "正确率", "速度", "得分", "综合");
                    radarView.setVertexText(vertexText);
                    hasInit = true;
                }
                break;
            case 2:
                mBuilder.clear();
                mBuilder.append(item.getAllScore());
                // start marks the end of the score, so the spans cover only the score. For
                // example, a score of "85" gives start 2, the spans cover 0 to 2, and the "本次成绩"
                // line stays plain.
                int start = mBuilder.length();
                mBuilder.append("\n本次成绩");
                mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColorById(mContext, R.color.color_1890ff)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBuilder.setSpan(new AbsoluteSizeSpan(ScreenSizeUtils.sp2px(24)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.achievement_cur_test, mBuilder);

                mBuilder.clear();
                mBuilder.append("领先于");
                // For a lead of "30": "领先于" is 3 characters, so start is 3 and end is 6, and only
                // "30%" gets the colour span.
                start = mBuilder.length();
                mBuilder.append(item.getLead()).append("%");
                int end = mBuilder.length();
                mBuilder.append("的同学");
                mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColorById(mContext, R.color.color_ee00000)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.describe_achievement, mBuilder);

                ArcSeekBar arcSeekBar = helper.getView(R.id.progress_historical_ranking);
                // Progress takes an int, so the score string goes through mulScale with "1" and 0
                // and then Integer.parseInt. That result must be an integer string.
                arcSeekBar.setProgress(Integer.parseInt(ArithmeticUtil.mulScale(item.getAllScore(),"1",0)));
                break;
            case 3:
                helper.setText(R.id.detail_title, item.getTitle());
                // The sub list needs at least four entries, or get throws.
                helper.setText(R.id.detail_text_1, item.getSubList().get(0));
                helper.setText(R.id.detail_text_2, item.getSubList().get(1));
                helper.setText(R.id.detail_text_3, item.getSubList().get(2));
                helper.setText(R.id.detail_text_4, item.getSubList().get(3));
                break;
            case 4:
                helper.setText(R.id.error_analysis, item.getAnalysis());
                break;
            case 6:
                helper.setText(R.id.test_date, "2020-08-08 08:08");
                helper.setText(R.id.test_title, "这是一条测试标题内容…");
                helper.setText(R.id.test_Score_answer_sheet, "得分");
                break;
            case 7:
                FrameLayout frameLayout = helper.getView(R.id.frame_historical_achievement);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenSizeUtils.getWidth(mContext), ScreenSizeUtils.dp2px(mContext, 200));
                MultiAxisChartView chartView = new MultiAxisChartView(mContext);
                // Holders are recycled, so any old chart is removed first; otherwise each bind
                // would stack another chart. The new chart spans the screen width and is 200dp
                // high.
                frameLayout.removeAllViews();
                frameLayout.addView(chartView, layoutParams);
                break;
        }
    }
}
