/*
 * Binds one exam record per list row: a colored test-type label, the exam name, the chapter name,
 * and two two-line cells for score and credit. Each number cell is built in one shared
 * SpannableStringBuilder. Only the leading value in each cell gets a color, a 26sp size and bold,
 * while the caption after the line break keeps the layout's style. The builder is cleared before
 * each cell, so the score step and the credit step reuse it one after the other within a single
 * bind.
 */
package com.renvenia.lzcu.ui.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.CourseAchievementData;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

import java.util.List;

public class AchievementDetailAdapter extends BaseQuickAdapter<CourseAchievementData.DataDTO.ExamRecordCourseListDTO, BaseViewHolder> {
    /**
     * Reused for both cells of every row instead of allocating a builder per bind; its contents
     * only matter between a clear and the setText that follows.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public AchievementDetailAdapter(List<CourseAchievementData.DataDTO.ExamRecordCourseListDTO> data) {
        super(R.layout.item_achievement_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseAchievementData.DataDTO.ExamRecordCourseListDTO item) {
        // Exam types 1 and 2 each get their own color and label; any other value, including an
        // unknown code, falls through to the third label.
        if (item.getExam_type() == 1) {
            helper.setTextColor(R.id.test_type_achievement_detail, ColorUtils.getColorById(mContext, R.color.color_16c261));
            helper.setText(R.id.test_type_achievement_detail, "随堂测");
        } else if (item.getExam_type() == 2) {
            helper.setTextColor(R.id.test_type_achievement_detail, ColorUtils.getColorById(mContext, R.color.color_ec772c));
            helper.setText(R.id.test_type_achievement_detail, "结课测试");
        } else {
            helper.setTextColor(R.id.test_type_achievement_detail, ColorUtils.getColorById(mContext, R.color.color_1890ff));
            helper.setText(R.id.test_type_achievement_detail, "单元测试");
        }

        helper.setText(R.id.test_name_achievement_detail, item.getExam_name());

        mBuilder.clear();
        mBuilder.append(item.getStu_total_score());
        // end marks where the value stops so the spans cover only it: a score of "85" gives end 2,
        // which styles "85" but not the newline or the caption.
        int end = mBuilder.length();
        mBuilder.append("\n").append(mContext.getString(R.string.text_test_score));
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColorById(mContext, R.color.color_c90d0d)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(new AbsoluteSizeSpan(ScreenSizeUtils.sp2px(26)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.test_score_achievement_detail, mBuilder);

        mBuilder.clear();
        mBuilder.append(item.getCredit());
        end = mBuilder.length();
        mBuilder.append("\n").append(mContext.getString(R.string.text_get_credits));
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColorById(mContext, R.color.color_ec772c)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(new AbsoluteSizeSpan(ScreenSizeUtils.sp2px(26)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.credits_achievement_detail, mBuilder);

        helper.setText(R.id.test_content_achievement_detail, item.getChapter_name());
    }
}
