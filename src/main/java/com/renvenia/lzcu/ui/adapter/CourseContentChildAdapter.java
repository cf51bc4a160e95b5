/*
 * Renders the rows inside one expanded chapter, picking a layout by view type. Type 1 rows show
 * only the entry's name. Type 2 rows also get an icon, an action label and a color chosen by the
 * content type of the wrapped chapter entry. Both types read everything from
 * item.getChildrenDTO(), so that value must be non-null.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.ChildData;
import com.melrovel.library.utils.ColorUtils;

import java.util.List;

public class CourseContentChildAdapter extends BaseMultiItemQuickAdapter<ChildData, BaseViewHolder> {
    public CourseContentChildAdapter(List<ChildData> data) {
        super(data);

        // Type codes must match what ChildData reports; CourseContentParentAdapter builds only
        // type 2 rows.
        addItemType(1, R.layout.item_expand_child);
        addItemType(2, R.layout.item_child_chapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildData item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.expand_child_name, item.getChildrenDTO().getName());
                break;
            case 2:
                helper.setText(R.id.text_child_expand, item.getChildrenDTO().getName());
                // Content type 1 gets the video label, 3 a test label, 4 the live label, and any
                // other code the material label; type 1 and the fallback share the same icon.
                if (item.getChildrenDTO().getContent_type() == 1) {
                    helper.setImageResource(R.id.icon_child_expand, R.mipmap.icon_live_end);
                    helper.setText(R.id.sub_text_child_expand, "看视频");
                    helper.setTextColor(R.id.sub_text_child_expand, ColorUtils.getColorById(mContext, R.color.color_1890ff));
                } else if (item.getChildrenDTO().getContent_type() == 3) {
                    helper.setImageResource(R.id.icon_child_expand, R.mipmap.icon_course_test);
                    // Only exam type 1 picks the first label; every other value shows the second.
                    helper.setText(R.id.sub_text_child_expand, item.getChildrenDTO().getExam_type() == 1 ? "随堂测" : "结课测");
                    helper.setTextColor(R.id.sub_text_child_expand, ColorUtils.getColorById(mContext, R.color.color_16c261));
                } else if (item.getChildrenDTO().getContent_type() == 4) {
                    helper.setImageResource(R.id.icon_child_expand, R.mipmap.icon_live_ing);
                    helper.setText(R.id.sub_text_child_expand, "看直播");
                    helper.setTextColor(R.id.sub_text_child_expand, ColorUtils.getColorById(mContext, R.color.color_1890ff));
                } else {
                    helper.setImageResource(R.id.icon_child_expand, R.mipmap.icon_live_end);
                    helper.setText(R.id.sub_text_child_expand, "看素材");
                    helper.setTextColor(R.id.sub_text_child_expand, ColorUtils.getColorById(mContext, R.color.color_ec772c));
                }
                break;
        }
    }
}
