/*
 * Binds each discussion entry, a plain string, into the name field of a course discussion row.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;

import java.util.List;

public class CourseDiscussAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CourseDiscussAdapter(List<String> data) {
        super(R.layout.item_course_discuss, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.name_course_discuss, item);
    }
}
