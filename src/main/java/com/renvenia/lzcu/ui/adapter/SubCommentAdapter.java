/*
 * Renders one reply under a comment as a line of names followed by the reply text.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.CommentListData;

import java.util.List;

public class SubCommentAdapter extends BaseQuickAdapter<CommentListData.DataDTO.CommentListDTO.ReplyListDTO, BaseViewHolder> {
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public SubCommentAdapter(List<CommentListData.DataDTO.CommentListDTO.ReplyListDTO> data) {
        super(R.layout.item_sub_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListData.DataDTO.CommentListDTO.ReplyListDTO item) {
        mBuilder.clear();
        // The name line reads "A回复B：" when the reply targets someone and "A：" when the target
        // nickname is empty. The full-width colon is appended in both cases.
        mBuilder.append(item.getReply_nick());
        if (!TextUtils.isEmpty(item.getTo_reply_nick())) {
            mBuilder.append("回复").append(item.getTo_reply_nick());
        }
        mBuilder.append("：");
        helper.setText(R.id.sub_comment_name, mBuilder);
        helper.setText(R.id.sub_comment_content, item.getContent());
    }
}
