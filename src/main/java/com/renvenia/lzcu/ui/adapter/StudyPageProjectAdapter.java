/*
 * Binds one project row inside the study page's project card. It shows the institution, the
 * start～end time, the description, the name, and a status label whose text and color follow the
 * numeric state.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.ProjectListData;
import com.melrovel.library.utils.ColorUtils;

import java.util.List;

public class StudyPageProjectAdapter extends BaseQuickAdapter<ProjectListData.DataDTO.ListDTO, BaseViewHolder> {
    /**
     * Scratch builder reused for each row's time text and cleared before every use.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public StudyPageProjectAdapter(List<ProjectListData.DataDTO.ListDTO> data) {
        super(R.layout.item_project_study_page, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectListData.DataDTO.ListDTO item) {
        helper.setText(R.id.university_study_page, item.getInstitution());
        mBuilder.clear();
        mBuilder.append(item.getSt()).append("～").append(item.getEt());
        helper.setText(R.id.project_time_study_page, mBuilder);
        helper.setText(R.id.project_introduction_study_page, item.getProject_desc());
        // States 2 and 4 map to not started in color_ec772c, and 3 maps to ended in gray. Every
        // other value shows as in progress in green.
        if (item.getState() == 2 || item.getState() == 4) {
            //未开始
            helper.setText(R.id.project_status_study_page, "未开始");
            helper.setTextColor(R.id.project_status_study_page, ColorUtils.getColorById(mContext, R.color.color_ec772c));
        } else if (item.getState() == 3) {
            //已结束
            helper.setText(R.id.project_status_study_page, "已结束");
            helper.setTextColor(R.id.project_status_study_page, ColorUtils.getColorById(mContext, R.color.color_999));
        } else {
            //进行中
            helper.setText(R.id.project_status_study_page, "进行中");
            helper.setTextColor(R.id.project_status_study_page, ColorUtils.getColorById(mContext, R.color.color_16c261));
        }
        helper.setText(R.id.project_name_study_page, item.getName());
    }
}
