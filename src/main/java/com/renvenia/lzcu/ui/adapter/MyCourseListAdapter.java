/*
 * Binds a course card: a cover image through GlideUtils, the course name, a learned-over-duration
 * line with the fraction colored, a progress bar and a percent label. The single
 * SpannableStringBuilder field is cleared and reused twice per bind, first for the styled hours
 * line and then for the percent text.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.melrovel.library.utils.LogUtils;

import java.util.List;

public class MyCourseListAdapter extends BaseQuickAdapter<MyCourseData.DataDTO.ListDTO, BaseViewHolder> {

    private final SpannableStringBuilder mBuilder;

    public MyCourseListAdapter(List<MyCourseData.DataDTO.ListDTO> data) {
        super(R.layout.item_my_course_list, data);
        mBuilder = new SpannableStringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCourseData.DataDTO.ListDTO item) {
        GlideUtils.loadBannerImage(mContext, (ImageView) helper.getView(R.id.course_cover_my_course_list), item.getImg());
        helper.setText(R.id.name_my_course_list,item.getName());
        mBuilder.clear();
        mBuilder.append("已学 ");
        // The colored run starts after the three-character prefix "已学 ". With learned 3 and
        // duration 10 the text is "已学 3/10 课时", start is 3 and end is 7, so only "3/10" gets the
        // color span.
        int start = mBuilder.length();
        mBuilder.append(String.valueOf(item.getLearned())).append("/").append(String.valueOf(item.getStudy_duration()));
        int end = mBuilder.length();
        mBuilder.append(" 课时");
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColorById(mContext,R.color.color_c90d0d)),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.course_project_my_course_list,mBuilder);

        ProgressBar progressBar = helper.getView(R.id.progress_my_course_list);
        LogUtils.d("progress---",""+ ArithmeticUtil.mulScale(1,item.getProgress(),0));
        // The bar receives the result of ArithmeticUtil.mulScale(1, progress, 0), the same value
        // written to the log just above.
        progressBar.setProgress(ArithmeticUtil.mulScale(1,item.getProgress(),0));

        mBuilder.clear();
        mBuilder.append(item.getProgress()).append("%");
        helper.setText(R.id.percent_my_course_list,mBuilder);
    }
}
