/*
 * Renders the answer options for a live question as order, separator and body lines, highlighting
 * the option whose adapter position matches the stored selection. Callers set the selection, read
 * it back through getCurSelect, and receive taps on the option view through the child-click
 * listener.
 */
package com.renvenia.lzcu.ui.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.LiveQuestionOptionData;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.melrovel.library.utils.ColorUtils;

import java.util.List;

public class LiveOptionAdapter extends BaseQuickAdapter<LiveQuestionOptionData, BaseViewHolder> {

    /**
     * A value of -1 matches no bound position, so no option is highlighted until one is chosen.
     * setCurSelect does not refresh rows by itself.
     */
    private int curSelect = -1;

    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public LiveOptionAdapter(List<LiveQuestionOptionData> data) {
        super(R.layout.item_live_question_option, data);
    }

    public void setCurSelect(int curSelect) {
        this.curSelect = curSelect;
    }

    public int getCurSelect() {
        return curSelect;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveQuestionOptionData item) {

        DpTextView textView = helper.getView(R.id.live_question_option);
        // Both branches set the text colour and the background, so a recycled holder never keeps
        // the previous row's highlight.
        if (helper.getAdapterPosition() == curSelect) {
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.shape_bg_cor2_1890ff);
        } else {
            textView.setTextColor(ColorUtils.getColorById(mContext, R.color.color_999));
            textView.setBackgroundResource(R.drawable.shape_bg_cor2_fff_str1_e6);
        }

        mBuilder.clear();
        mBuilder.append(item.getOrder()).append("、").append(item.getBody());
        helper.setText(R.id.live_question_option, mBuilder);
        helper.addOnClickListener(R.id.live_question_option);
    }
}
