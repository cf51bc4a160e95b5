/*
 * Binds project evaluation rows into the book evaluation layout, showing the commenter's name,
 * avatar, text, star rating and time.
 */
package com.renvenia.lzcu.ui.adapter;

import com.cb.ratingbar.CBRatingBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.ProjectCommentData;
import com.renvenia.lzcu.utils.GlideUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.List;

public class ProjectCommentAdapter extends BaseQuickAdapter<ProjectCommentData.DataDTO, BaseViewHolder> {

    public ProjectCommentAdapter(List<ProjectCommentData.DataDTO> data) {
        super(R.layout.item_book_evaluation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectCommentData.DataDTO item) {
        // The first row hides the divider above it, so the list starts without a leading line.
        // Every later row shows it.
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.divider_book_evaluation, false);
        } else {
            helper.setGone(R.id.divider_book_evaluation, true);
        }
        helper.setText(R.id.comment_name_book_evaluation, StringUtils.getNullEmptyConvert__(item.getUsername()));
        GlideUtils.loadAvatar(mContext, helper.getView(R.id.comment_avatar_book_evaluation), item.getAvatar());
        helper.setText(R.id.comment_book_evaluation, item.getContent());
        CBRatingBar ratingBar = helper.getView(R.id.ratingBar_book_evaluation);
        // The rate arrives as a String and is parsed for the star bar; text that is not a number
        // makes parseFloat throw NumberFormatException.
        ratingBar.setStarProgress(Float.parseFloat(item.getRate()));
        helper.setText(R.id.comment_time_book_evaluation, item.getCreated());
    }
}
