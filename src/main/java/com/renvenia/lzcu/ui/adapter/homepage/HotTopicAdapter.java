/*
 * Binds the hot search keywords as a numbered list. The rank number is the position plus one, and
 * its color depends on the position. The first three get their own colors with dark keyword text,
 * and every later row has both number and keyword in gray.
 */
package com.renvenia.lzcu.ui.adapter.homepage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.HotSearchData;
import com.melrovel.library.utils.ColorUtils;

import java.util.List;

public class HotTopicAdapter extends BaseQuickAdapter<HotSearchData.DataDTO, BaseViewHolder> {
    public HotTopicAdapter(List<HotSearchData.DataDTO> data) {
        super(R.layout.item_hot_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotSearchData.DataDTO item) {
        // Every branch sets both text colors, so a recycled holder from a top-three row does not
        // keep its highlight.
        if (helper.getAdapterPosition() == 0){
            helper.setTextColor(R.id.topic_num, ColorUtils.getColorById(mContext,R.color.color_ec2c2c));
            helper.setTextColor(R.id.topic_content,ColorUtils.getColorById(mContext,R.color.color_333333));
        }else if (helper.getAdapterPosition() == 1){
            helper.setTextColor(R.id.topic_num, ColorUtils.getColorById(mContext,R.color.color_ec772c));
            helper.setTextColor(R.id.topic_content,ColorUtils.getColorById(mContext,R.color.color_333333));
        }else if (helper.getAdapterPosition() == 2){
            helper.setTextColor(R.id.topic_num, ColorUtils.getColorById(mContext,R.color.color_ecb82c));
            helper.setTextColor(R.id.topic_content,ColorUtils.getColorById(mContext,R.color.color_333333));
        }else {
            helper.setTextColor(R.id.topic_num, ColorUtils.getColorById(mContext,R.color.color_999));
            helper.setTextColor(R.id.topic_content,ColorUtils.getColorById(mContext,R.color.color_999));
        }
        // The number is position plus one, so position 0 shows 1 and position 3 shows 4.
        helper.setText(R.id.topic_num,String.valueOf(helper.getAdapterPosition()+1));
        helper.setText(R.id.topic_content,item.getKeyword());
    }
}
