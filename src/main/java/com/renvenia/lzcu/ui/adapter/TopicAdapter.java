/*
 * Binds forum posts to rows that show a type label and the post title, with the label's text and
 * background chosen from the post type.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.PostListDto;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<PostListDto,BaseViewHolder> {
    public TopicAdapter(List<PostListDto> data) {
        super(R.layout.item_forum_notification,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostListDto item) {
        // Only post type 1 gets the notice label and its background; any other value, for example
        // 2 or 0, falls to the topping label.
        if (item.getPost_type() == 1){
            helper.setText(R.id.tv_topic_forum,mContext.getString(R.string.text_notice));
            helper.setBackgroundRes(R.id.tv_topic_forum,R.drawable.shape_bg_cor2_c90d0d);
        }else {
            helper.setText(R.id.tv_topic_forum,mContext.getString(R.string.text_topping));
            helper.setBackgroundRes(R.id.tv_topic_forum,R.drawable.shape_bg_cor2_ec772c);
        }
        helper.setText(R.id.topic_content, item.getTitle());
    }
}
