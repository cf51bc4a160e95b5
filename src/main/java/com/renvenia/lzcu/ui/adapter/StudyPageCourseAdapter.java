/*
 * Renders one enrolled course in the study page's course card. It shows the name, project, cover
 * image, a progress bar, a learned/total hours line with the numbers colored, and a percent label.
 * The single builder is filled twice per bind: once for the hours line, then again for the
 * percent.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.MyCourseData;
import com.renvenia.lzcu.utils.GlideUtils;
import com.melrovel.library.utils.ArithmeticUtil;
import com.melrovel.library.utils.ColorUtils;

import java.util.List;

public class StudyPageCourseAdapter extends BaseQuickAdapter<MyCourseData.DataDTO.ListDTO, BaseViewHolder> {
    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public StudyPageCourseAdapter(List<MyCourseData.DataDTO.ListDTO> data) {
        super(R.layout.item_course_study_page, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCourseData.DataDTO.ListDTO item) {
        helper.setText(R.id.course_name_study_page, item.getName());
        helper.setText(R.id.course_project_study_page, item.getProject_name());
        GlideUtils.loadBannerImage(mContext, (ImageView) helper.getView(R.id.course_cover_study_page), item.getImg());
        ProgressBar progressBar = helper.getView(R.id.progress_study_page);
        progressBar.setProgress(ArithmeticUtil.mulScale(1, item.getProgress(), 0));
        mBuilder.clear();
        mBuilder.append("已学 ");
        // start and end bracket only the "learned/total" part. For example, "已学 3/10 课时" colors
        // just "3/10", leaving the prefix and suffix plain.
        int start = mBuilder.length();
        mBuilder.append(String.valueOf(item.getLearned())).append("/").append(String.valueOf(item.getStudy_duration()));
        int end = mBuilder.length();
        mBuilder.append(" 课时");
        // The span is exclusive at both ends, so text added at either edge would not take the
        // color.
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColorById(mContext, R.color.color_c90d0d)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.class_hour_study_page, mBuilder);
        // Clearing removes the hours text and its span before the percent is built; progress 45
        // gives "45%".
        mBuilder.clear();
        mBuilder.append(item.getProgress()).append("%");
        helper.setText(R.id.percent_study_page, mBuilder);
    }
}
