/*
 * Shows a collapsible timetable list in which each row is one group title with a nested list of
 * classes under it. Each bind sets the title, builds a new ClassListAdapter over the item's data
 * list and attaches it to the row's inner RecyclerView, then applies the item's expand flag. The
 * flag is not toggled here; the header is registered as a child click target, so whoever owns the
 * adapter must flip it and refresh the row.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.TimetableListData;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.ColorUtils;

import java.util.List;

/**
 * description 课表的列表
 */
public class TimetableListAdapter extends BaseQuickAdapter<TimetableListData, BaseViewHolder> {
    public TimetableListAdapter(List<TimetableListData> data) {
        super(R.layout.item_timetable_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimetableListData item) {
        helper.setText(R.id.expand_list_day,item.getTimetableName());
        BaseRecyclerView recyclerView = helper.getView(R.id.rv_day_class);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
        // With nested scrolling off, the inner list scrolls along with the outer list instead of
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);
        ClassListAdapter listAdapter = new ClassListAdapter(item.getDataList());
        listAdapter.bindToRecyclerView(recyclerView);
        // Both branches set the background, arrow and inner list visibility, because a recycled
        // holder would otherwise keep the last row's look; setGone(id, true) shows the view and
        // false hides it.
        if (item.isExpand()) {
            helper.setBackgroundColor(R.id.title_expand_parent, ColorUtils.getColorById(mContext, R.color.color_f5faff));
            helper.setImageResource(R.id.img_select_status, R.mipmap.icon_down_333);
            helper.setGone(R.id.rv_day_class,true);
        } else {
            helper.setBackgroundColor(R.id.title_expand_parent, ColorUtils.getColorById(mContext, R.color.white));
            helper.setImageResource(R.id.img_select_status, R.mipmap.icon_next_user_page);
            helper.setGone(R.id.rv_day_class,false);
        }
        helper.addOnClickListener(R.id.title_expand_parent);
    }
}
