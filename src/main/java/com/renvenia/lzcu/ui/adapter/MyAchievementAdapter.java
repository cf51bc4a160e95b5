/*
 * Binds one exam-record row per course: the course name, three two-line stat cells for exam count,
 * average score and total credits, and a tappable detail view. One SpannableStringBuilder field is
 * rebuilt for each cell in turn, so each section clears it before appending. In each cell the
 * first line holds the value and gets a color, a larger size and bold. The label after the newline
 * keeps the view's default style.
 */
package com.renvenia.lzcu.ui.adapter;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.MyAchievementData;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.List;

public class MyAchievementAdapter extends BaseQuickAdapter<MyAchievementData.DataDTO.ExamRecordListDTO, BaseViewHolder> {

    /**
     * Shared scratch buffer for every row and every cell; it only holds meaningful content between
     * a clear() and the matching setText call.
     */
    private final SpannableStringBuilder mBuilder;

    public MyAchievementAdapter(List<MyAchievementData.DataDTO.ExamRecordListDTO> data) {
        super(R.layout.item_my_achievement, data);
        mBuilder = new SpannableStringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAchievementData.DataDTO.ExamRecordListDTO item) {
        helper.setText(R.id.subject_name_my_achievement,item.getCourse_name());

        //考试次数
        mBuilder.clear();
        mBuilder.append(item.getExam_count());
        // The length after appending only the value marks where the styled run ends. For a count
        // of "12" this is 2, so the spans cover indices 0 to 2 and the newline and label stay
        // unstyled.
        int times = mBuilder.length();
        mBuilder.append("\n").append(mContext.getString(R.string.text_test_count));
        //设置文字颜色
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColorById(mContext, R.color.color_1890ff)), 0, times, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字大小
        mBuilder.setSpan(new AbsoluteSizeSpan(ScreenSizeUtils.sp2px(13 * 2f)), 0, times, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, times, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.test_count,mBuilder);


        //平均成绩
        mBuilder.clear();
        // The average is passed through StringUtils.getNullEmptyConvertZero before being appended.
        // The count and credit values are appended as returned.
        mBuilder.append(StringUtils.getNullEmptyConvertZero(item.getScore_avg()));
        int avg = mBuilder.length();
        mBuilder.append("\n").append(mContext.getString(R.string.text_average_score));
        //设置文字颜色
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColorById(mContext, R.color.color_c90d0d)), 0, avg, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字大小
        mBuilder.setSpan(new AbsoluteSizeSpan(ScreenSizeUtils.sp2px(13 * 2f)), 0, avg, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, avg, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.average_score,mBuilder);

        //总学分
        mBuilder.clear();
        mBuilder.append(item.getTotal_credit());
        int total = mBuilder.length();
        mBuilder.append("\n").append(mContext.getString(R.string.text_total_credits));
        //设置文字颜色
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColorById(mContext, R.color.color_ec772c)), 0, total, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字大小
        mBuilder.setSpan(new AbsoluteSizeSpan(ScreenSizeUtils.sp2px(13 * 2f)), 0, total, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, total, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.total_credits,mBuilder);

        // Registers the detail view so taps on it reach the adapter's item-child click listener.
        helper.addOnClickListener(R.id.to_achievement_detail);
    }
}
