/*
 * Renders each exam entry with its name, its chapter name and a type label picked from the exam
 * type code.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.CourseExtraData;

import java.util.List;

public class CourseTestAdapter extends BaseQuickAdapter<CourseExtraData.DataDTO.ExamDTO, BaseViewHolder> {

    public CourseTestAdapter(List<CourseExtraData.DataDTO.ExamDTO> data) {
        super(R.layout.item_course_test, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseExtraData.DataDTO.ExamDTO item) {
        helper.setText(R.id.nature_course_test, item.getName());
        helper.setText(R.id.chapter_course_test, item.getChapter_name());
        // Only type code 1 gets the first label. Every other code, including 0 or unknown values,
        // falls through to the second label.
        if (item.getExam_type() == 1) {
            helper.setText(R.id.title_course_test, "随堂测");
        } else {
            helper.setText(R.id.title_course_test, "结课测");
        }
    }
}
