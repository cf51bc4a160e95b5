/*
 * Lists the courses in one timetable group, each shown only by its course name.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.TodayTimeTableData;

import java.util.List;

public class TimetableAdapter extends BaseQuickAdapter<TodayTimeTableData.DataDTO.CourseListDto, BaseViewHolder> {
    public TimetableAdapter(List<TodayTimeTableData.DataDTO.CourseListDto> data) {
        super(R.layout.item_timetable, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TodayTimeTableData.DataDTO.CourseListDto item) {
        // The name is read through getCourse(), so each entry needs a course object for its row to
        // bind.
        helper.setText(R.id.tv_timetable, item.getCourse().getName());
    }
}
