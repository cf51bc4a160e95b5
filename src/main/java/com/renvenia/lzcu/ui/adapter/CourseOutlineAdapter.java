/*
 * Binds each course chapter entry to an expandable parent row. Each row gets a title, a background
 * colour and arrow icon chosen by the entry's expand flag, and a child list that is shown or
 * hidden to match. Taps on the title strip go to the adapter's child-click listener, so the caller
 * must toggle the flag and refresh the row.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.CourseDetailData;
import com.melrovel.library.utils.ColorUtils;

import java.util.List;

public class CourseOutlineAdapter extends BaseQuickAdapter<CourseDetailData.DataDTO.CourseListDTO, BaseViewHolder> {

    private CourseContentParentAdapter.OnChapterClickListener listener;

    public void setListener(CourseContentParentAdapter.OnChapterClickListener listener) {
        this.listener = listener;
    }

    public CourseOutlineAdapter(List<CourseDetailData.DataDTO.CourseListDTO> data) {
        super(R.layout.item_expand_parent, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseDetailData.DataDTO.CourseListDTO item) {
        helper.setText(R.id.expand_list_parent_name, item.getName());
        helper.setGone(R.id.child_rv, false);
        // Expanded rows get the tinted background, the down arrow and a visible child list.
        // Collapsed rows reset all three, so a recycled holder never keeps another row's state.
        if (item.isExpand()) {
            helper.setBackgroundColor(R.id.title_expand_parent, ColorUtils.getColorById(mContext, R.color.color_e7f3ff));
            helper.setImageResource(R.id.img_select_status, R.mipmap.icon_down_333);
            helper.setGone(R.id.child_rv, true);
        } else {
            helper.setBackgroundColor(R.id.title_expand_parent, ColorUtils.getColorById(mContext, R.color.white));
            helper.setGone(R.id.child_rv, false);
            helper.setImageResource(R.id.img_select_status, R.mipmap.icon_next_user_page);
        }

        helper.addOnClickListener(R.id.title_expand_parent);
    }
}
