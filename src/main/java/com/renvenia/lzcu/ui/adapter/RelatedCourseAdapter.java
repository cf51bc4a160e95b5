/*
 * Binds related course rows that show only the course name.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.SearchCourseData;

import java.util.List;

public class RelatedCourseAdapter extends BaseQuickAdapter<SearchCourseData.DataDTO.CoursesDTO, BaseViewHolder> {

    public RelatedCourseAdapter(List<SearchCourseData.DataDTO.CoursesDTO> data) {
        super(R.layout.item_relate_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchCourseData.DataDTO.CoursesDTO item) {
        helper.setText(R.id.course_name_relate_course, item.getName());
    }
}
