/*
 * Shows one timetable group, such as the morning or afternoon block, as a title above a nested
 * flow-laid-out list of its courses.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.TimetableData;
import com.renvenia.lzcu.utils.FlowLayoutManager;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;

import java.util.List;

public class StudyPageTimeAdapter extends BaseQuickAdapter<TimetableData, BaseViewHolder> {

    public StudyPageTimeAdapter(List<TimetableData> data) {
        super(R.layout.item_timetable_study_page, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimetableData item) {
        helper.setText(R.id.time_timetable_study_page, item.getTitle());
        // Every bind installs a new FlowLayoutManager and TimetableAdapter, so a recycled row
        // lists only the current group's courses. Nested scrolling is off so the inner list does
        // not scroll on its own.
        BaseRecyclerView recyclerView = helper.getView(R.id.rv_timetable);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new FlowLayoutManager());
        TimetableAdapter timetableAdapter = new TimetableAdapter(item.getChild());
        timetableAdapter.bindToRecyclerView(recyclerView);
    }
}
