/*
 * Shows each selected course as a named row with a delete icon. Taps on the icon go to the
 * adapter's child-click listener, which must remove the course.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.SelectedData;

import java.util.List;

public class CourseSelectedAdapter extends BaseQuickAdapter<SelectedData, BaseViewHolder> {

    public CourseSelectedAdapter(List<SelectedData> data) {
        super(R.layout.item_course_selected, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectedData item) {
        helper.setText(R.id.course_name_selected, item.getName());
        // The delete icon is the only view registered for child clicks, so taps elsewhere on the
        // row do not reach that listener.
        helper.addOnClickListener(R.id.img_delete_course_Selected);
    }
}
