/*
 * Renders each chapter as a header with a nested list of its sub-entries, which is shown or hidden
 * by the item's expand flag. Every bind wraps the chapter's entries as type 2 ChildData and gives
 * the inner list a fresh CourseContentChildAdapter. Taps on a sub-entry reach the chapter listener
 * as a parent and child position pair. Header taps are only registered as a child click, so this
 * adapter never changes the expand flag itself.
 */
package com.renvenia.lzcu.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.ChildData;
import com.renvenia.lzcu.entity.CourseContentParentData;
import com.renvenia.lzcu.entity.io.ChildChapterData;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseContentParentAdapter extends BaseQuickAdapter<CourseContentParentData, BaseViewHolder> {
    /**
     * Optional; while it is null, sub-entry taps are ignored. It is read at tap time, so it may be
     * set after binding.
     */
    private OnChapterClickListener listener;

    public CourseContentParentAdapter(List<CourseContentParentData> data) {
        super(R.layout.item_expand_parent, data);
    }

    public void setListener(OnChapterClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseContentParentData item) {
        helper.setText(R.id.expand_list_parent_name, item.getText());

        BaseRecyclerView recyclerView = helper.getView(R.id.child_rv);
        // Off so the inner list does not scroll on its own and moves with the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));

        List<ChildData> childDataList = new ArrayList<>();
        // An empty or missing child list still yields an empty inner adapter, so a recycled row
        // never keeps the previous chapter's entries.
        if (!CommonUtils.isEmptyList(item.getChildList())) {
            for (ChildChapterData.DataDTO childrenDTO : item.getChildList()) {
                childDataList.add(new ChildData(2, "", childrenDTO));
            }
        }

        CourseContentChildAdapter childAdapter = new CourseContentChildAdapter(childDataList);
        childAdapter.bindToRecyclerView(recyclerView);
        childAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // Reads the parent position when tapped rather than capturing it at bind time,
                    // so the index stays right after items above it move.
                    listener.onChapterClick(helper.getAdapterPosition(), position);
                }
            }
        });

        if (item.isExpand()) {
            helper.setBackgroundColor(R.id.title_expand_parent, ColorUtils.getColorById(mContext, R.color.color_e7f3ff));
            helper.setImageResource(R.id.img_select_status, R.mipmap.icon_down_333);
            helper.setGone(R.id.child_rv, true);
        } else {
            helper.setBackgroundColor(R.id.title_expand_parent, ColorUtils.getColorById(mContext, R.color.white));
            helper.setGone(R.id.child_rv, false);
            helper.setImageResource(R.id.img_select_status, R.mipmap.icon_next_user_page);
        }
        helper.addOnClickListener(R.id.title_expand_parent);
    }

    public interface OnChapterClickListener {
        void onChapterClick(int parentPosition, int childPosition);
    }
}
