/*
 * Shows each selected teacher as a name and avatar with a delete icon. Taps on the icon are
 * reported as child clicks of this adapter, and removal is left to whoever listens for them.
 */
package com.renvenia.lzcu.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.SelectedData;
import com.renvenia.lzcu.utils.GlideUtils;

import java.util.List;

public class TeacherSelectedAdapter extends BaseQuickAdapter<SelectedData, BaseViewHolder> {
    public TeacherSelectedAdapter(List<SelectedData> data) {
        super(R.layout.item_teacher_selected, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectedData item) {
        helper.setText(R.id.name_teacher_selected, item.getName());
        GlideUtils.loadAvatar(mContext, (ImageView) helper.getView(R.id.avatar_teacher_selected), item.getAvatar());
        helper.addOnClickListener(R.id.img_delete_teacher_Selected);
    }
}
