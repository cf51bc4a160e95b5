/*
 * Shows courses in the item_relate_course row layout; each bind sets only the course name text
 * view and touches no other view in that layout.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.MyCourseData;

import java.util.List;

public class MyCourseAdapter extends BaseQuickAdapter<MyCourseData.DataDTO.ListDTO, BaseViewHolder> {
    public MyCourseAdapter(List<MyCourseData.DataDTO.ListDTO> data) {
        super(R.layout.item_relate_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCourseData.DataDTO.ListDTO item) {
        helper.setText(R.id.course_name_relate_course,item.getName());
    }
}
