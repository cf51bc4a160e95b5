/*
 * Binds recommended projects to cards showing name, description, student count, rating and
 * institution. The description goes through StringUtils.getNullEmptyConvert__ before display,
 * while the other fields are set as they arrive.
 */
package com.renvenia.lzcu.ui.adapter.homepage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.RecommendProjectData;
import com.melrovel.library.utils.StringUtils;

import java.util.List;

public class GoodClassAdapter extends BaseQuickAdapter<RecommendProjectData.DataDTO, BaseViewHolder> {
    public GoodClassAdapter(List<RecommendProjectData.DataDTO> data) {
        super(R.layout.item_good_class_recommendation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendProjectData.DataDTO item) {
        helper.setText(R.id.name_project_recommend, item.getName());
        // Only the description is passed through a converter; every other field is bound directly.
        helper.setText(R.id.description_project_recommend, StringUtils.getNullEmptyConvert__(item.getProject_desc()));
        helper.setText(R.id.join_num_project_recommend, item.getStudent_count());
        helper.setText(R.id.evaluation_project_recommend, item.getRate());
        helper.setText(R.id.school_name_project_recommend, item.getInstitution());
    }
}
