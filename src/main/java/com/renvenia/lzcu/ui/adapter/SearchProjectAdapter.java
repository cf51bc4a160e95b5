/*
 * Binds one project search result per row. Name, institution and description are copied straight
 * from the item, while the start and end values are joined into a single time line. The numeric
 * state picks both the status label and its color. One builder is reused across rows, so each bind
 * clears it before building that row's time text.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.ProjectListData;
import com.melrovel.library.utils.ColorUtils;

import java.util.List;

public class SearchProjectAdapter extends BaseQuickAdapter<ProjectListData.DataDTO.ListDTO, BaseViewHolder> {
    /**
     * Scratch builder that holds only the current row's time text between clear and setText.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public SearchProjectAdapter(List<ProjectListData.DataDTO.ListDTO> data) {
        super(R.layout.item_search_project, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectListData.DataDTO.ListDTO item) {
        helper.setText(R.id.project_name_search, item.getName());
        helper.setText(R.id.school_name_project_search, item.getInstitution());
        helper.setText(R.id.project_content_search, item.getProject_desc());
        mBuilder.clear();
        mBuilder.append(item.getSt()).append("～").append(item.getEt());
        helper.setText(R.id.project_time_search, mBuilder);
        // States 2 and 4 both show as not started in color_c90d0d, and 3 shows as ended in gray.
        // Every other value, including unknown codes, falls through to in progress in green.
        if (item.getState() == 2 || item.getState() == 4) {
            //未开始
            helper.setText(R.id.project_status_search, "未开始");
            helper.setTextColor(R.id.project_status_search, ColorUtils.getColorById(mContext, R.color.color_c90d0d));
        } else if (item.getState() == 3) {
            //已结束
            helper.setText(R.id.project_status_search, "已结束");
            helper.setTextColor(R.id.project_status_search, ColorUtils.getColorById(mContext, R.color.color_999));
        } else {
            //进行中
            helper.setText(R.id.project_status_search, "进行中");
            helper.setTextColor(R.id.project_status_search, ColorUtils.getColorById(mContext, R.color.color_16c261));
        }
    }
}
