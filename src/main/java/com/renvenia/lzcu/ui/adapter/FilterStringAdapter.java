/*
 * Lists filter option strings and marks the row whose adapter position equals the stored selection
 * index. The marked row has its text view selected and its check indicator shown, and all other
 * rows have both cleared.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.ui.view.DpTextView;

import java.util.List;

public class FilterStringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row looks selected until the caller sets another index. The
     * setter does not notify, so the caller must refresh the list afterwards.
     */
    private int curSelectPosition = 0;

    public FilterStringAdapter(List<String> data) {
        super(R.layout.item_filter_popup, data);
    }

    public void setCurSelectPosition(int curSelectPosition) {
        this.curSelectPosition = curSelectPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        DpTextView textView = helper.getView(R.id.tv_filter_popup);
        textView.setText(item);
        if (helper.getAdapterPosition() == curSelectPosition) {
            textView.setSelected(true);
            helper.setGone(R.id.select_status_filter_popup, true);
        } else {
            textView.setSelected(false);
            helper.setGone(R.id.select_status_filter_popup, false);
        }
    }
}
