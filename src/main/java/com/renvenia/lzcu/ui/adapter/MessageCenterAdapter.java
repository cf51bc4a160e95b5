/*
 * Binds message entries to rows showing the sender's avatar, name and content, a title line
 * prefixed with "# ", and a reply-time line. Both composite lines are built in one reused
 * SpannableStringBuilder, which is cleared before each.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.MessageListData;
import com.renvenia.lzcu.utils.GlideUtils;

import java.util.List;

public class MessageCenterAdapter extends BaseQuickAdapter<MessageListData.DataDTO.MessageListDTO, BaseViewHolder> {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    public MessageCenterAdapter(List<MessageListData.DataDTO.MessageListDTO> data) {
        super(R.layout.item_message_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListData.DataDTO.MessageListDTO item) {
        GlideUtils.loadAvatar(mContext, helper.getView(R.id.avatar_message_Center), item.getSend_avatar());
        helper.setText(R.id.userName_message_center, item.getSend_nick());
        helper.setText(R.id.content_message_center, item.getContent());
        mBuilder.clear();
        // The post title is preferred. When it is null or empty, the message's own title is used
        // instead.
        mBuilder.append("# ").append(TextUtils.isEmpty(item.getPost_title()) ? item.getTitle() : item.getPost_title());

        helper.setText(R.id.post_title_message_center, mBuilder);

        mBuilder.clear();
        // substring(5, 10) keeps characters 5 through 9 of the send time. A null send time, or one
        // shorter than 10 characters, makes this line throw.
        mBuilder.append(mContext.getString(R.string.text_reply_at))
                .append(item.getSend_time().substring(5, 10));
        helper.setText(R.id.time_message_center, mBuilder);
    }
}
