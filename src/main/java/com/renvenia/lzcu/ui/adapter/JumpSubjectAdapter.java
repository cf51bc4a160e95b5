/*
 * Renders a question index list in which each row shows a 1-based number, a type label chosen from
 * the question type code, and an answer-status label. The status label's text and colour both
 * depend on the answer flag.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.AllQuestionData;
import com.melrovel.library.utils.ColorUtils;

import java.util.List;

public class JumpSubjectAdapter extends BaseQuickAdapter<AllQuestionData.DataDto, BaseViewHolder> {

    public JumpSubjectAdapter(List<AllQuestionData.DataDto> data) {
        super(R.layout.item_jump_subject, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllQuestionData.DataDto item) {
        // The number shown is the adapter position plus one, so the row at position 0 reads 1.
        helper.setText(R.id.subject_pos, String.valueOf(helper.getAdapterPosition() + 1));
        // Codes 1, 2 and 3 each map to their own label. Any other code, such as 0, falls through
        // to the short-answer string.
        if (item.getQue_type() == 1) {
            helper.setText(R.id.subject_type, this.mContext.getString(R.string.text_single_choice));
        } else if (item.getQue_type() == 2) {
            helper.setText(R.id.subject_type, "多选题");
        } else if (item.getQue_type() == 3) {
            helper.setText(R.id.subject_type, this.mContext.getString(R.string.text_judgement));
        } else {
            helper.setText(R.id.subject_type, this.mContext.getString(R.string.text_short_answer));
        }
        // Only a flag of 0 counts as unanswered. Any other value shows the answered text in the
        // second colour.
        if (item.getIs_ans() == 0) {
            helper.setText(R.id.subject_answer_status, "未作答");
            helper.setTextColor(R.id.subject_answer_status, ColorUtils.getColorById(this.mContext, R.color.color_ee00000));
        } else {
            helper.setText(R.id.subject_answer_status, "已作答");
            helper.setTextColor(R.id.subject_answer_status, ColorUtils.getColorById(this.mContext, R.color.color_16c261));
        }
    }
}
