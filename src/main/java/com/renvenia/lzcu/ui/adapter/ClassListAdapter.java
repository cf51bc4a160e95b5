/*
 * Lists classes with a running row number, the class name and its time.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.CLassListData;

import java.util.List;

public class ClassListAdapter extends BaseQuickAdapter<CLassListData, BaseViewHolder> {
    public ClassListAdapter(List<CLassListData> data) {
        super(R.layout.item_child_class, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CLassListData item) {
        // Numbers rows from 1 using the holder's position at bind time, so the first row shows "1"
        // and the tenth shows "10".
        helper.setText(R.id.class_position_list, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.class_name_list, item.getClassName());
        helper.setText(R.id.class_time_list, item.getClassTime());
    }
}
