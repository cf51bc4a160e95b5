/*
 * Binds course material entries to rows that show only each material's name.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.CourseExtraData;

import java.util.List;

public class VideoWareAdapter extends BaseQuickAdapter<CourseExtraData.DataDTO.MaterialDTO, BaseViewHolder> {
    public VideoWareAdapter(List<CourseExtraData.DataDTO.MaterialDTO> data) {
        super(R.layout.item_course_ware, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseExtraData.DataDTO.MaterialDTO item) {
        helper.setText(R.id.course_ware_name, item.getName());
    }
}
