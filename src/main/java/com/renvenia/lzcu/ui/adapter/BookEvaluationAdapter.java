/*
 * Binds each evaluation string to an item_book_evaluation row, putting the text in its comment
 * view and hiding the divider on the row at adapter position 0 only, so dividers appear only
 * between entries.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;

import java.util.List;

/**
 * 书籍评价
 */
public class BookEvaluationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public BookEvaluationAdapter(List<String> data) {
        super(R.layout.item_book_evaluation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.divider_book_evaluation, false);
        } else {
            helper.setGone(R.id.divider_book_evaluation, true);
        }
        helper.setText(R.id.comment_book_evaluation, item);
    }
}
