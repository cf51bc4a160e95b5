/*
 * Binds a project's course rows, showing cover, name, teacher and study hours, with the hours unit
 * drawn in red.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.ProjectDetailData;
import com.renvenia.lzcu.utils.GlideUtils;
import com.melrovel.library.utils.ColorUtils;

import java.util.List;

public class ProjectCourseAdapter extends BaseQuickAdapter<ProjectDetailData.DataDTO.CoursesDTO, BaseViewHolder> {

    /**
     * Shared across binds and cleared at the start of each label.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public ProjectCourseAdapter(List<ProjectDetailData.DataDTO.CoursesDTO> data) {
        super(R.layout.item_project_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectDetailData.DataDTO.CoursesDTO item) {
        GlideUtils.loadBannerImage(mContext,helper.getView(R.id.cover_project_course),item.getImg());

        helper.setText(R.id.name_project_course,item.getName());

        // The real name is preferred; an empty or null real name falls back to the nickname.
        helper.setText(R.id.teacher_name_project_course,TextUtils.isEmpty(item.getTeacher().getReal_name())?item.getTeacher().getNick():item.getTeacher().getReal_name());

        mBuilder.clear();
        mBuilder.append(String.valueOf(item.getStudy_duration()));
        // start marks where the number ends, so the span colors only the unit. For example,
        // study_duration 12 gives "12 课时" with the number in the default color and " 课时" in
        // color_da1d1d.
        int start = mBuilder.length();
        mBuilder.append(" 课时");
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColorById(mContext,R.color.color_da1d1d)),start,mBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.class_hour_project_course,mBuilder);
    }
}
