/*
 * Lists plain strings, each shown unchanged in the single text view of the error-analysis item
 * layout, with no click handling.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;

import java.util.List;

public class SubQuestionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SubQuestionAdapter(List<String> data) {
        super(R.layout.item_error_analysis, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_error_analysis, item);
    }
}
