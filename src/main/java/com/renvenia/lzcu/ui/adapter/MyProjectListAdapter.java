/*
 * Fills a project row with its name, a status label and color chosen from the state code, a
 * start～end time range, the institution and the description. The status chain tests 2 or 4, then
 * 3, and sends every other code to the in-progress label.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.ProjectListData;
import com.melrovel.library.utils.ColorUtils;

import java.util.List;

public class MyProjectListAdapter extends BaseQuickAdapter<ProjectListData.DataDTO.ListDTO, BaseViewHolder> {

    private SpannableStringBuilder mBuilder;

    public MyProjectListAdapter(List<ProjectListData.DataDTO.ListDTO> data) {
        super(R.layout.item_search_project, data);
        mBuilder = new SpannableStringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectListData.DataDTO.ListDTO item) {
        helper.setText(R.id.project_name_search,item.getName());
        // 状态 2、4 未开始，3 已结束，其余进行中
        if (item.getState() == 2 || item.getState() == 4) {
            helper.setText(R.id.project_status_search, "未开始");
            // Text and color are set together in every branch, so a recycled row never keeps the
            // previous state's color.
            helper.setTextColor(R.id.project_status_search, ColorUtils.getColorById(mContext, R.color.color_ec772c));
        } else if (item.getState() == 3) {
            helper.setText(R.id.project_status_search, "已结束");
            helper.setTextColor(R.id.project_status_search, ColorUtils.getColorById(mContext, R.color.color_999));
        } else {
            helper.setText(R.id.project_status_search, "进行中");
            helper.setTextColor(R.id.project_status_search, ColorUtils.getColorById(mContext, R.color.color_1890ff));
        }
        mBuilder.clear();
        // The range is start, a full-width tilde, then end, so values S and E give "S～E". The
        // builder is cleared first because it is shared across rows.
        mBuilder.append(item.getSt()).append("～").append(item.getEt());
        helper.setText(R.id.project_time_search,mBuilder);
        helper.setText(R.id.school_name_project_search,item.getInstitution());
        helper.setText(R.id.project_content_search,item.getProject_desc());
    }
}
