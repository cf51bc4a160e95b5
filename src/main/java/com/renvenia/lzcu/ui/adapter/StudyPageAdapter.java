/*
 * Drives the study page as a list of section cards, each keyed by item type 1 to 4: courses,
 * projects, a morning/afternoon timetable and a three-column bookshelf. Every bind builds a fresh
 * inner adapter and layout manager for the card's nested list and fills it from the StudyPageData
 * item. Course taps are forwarded to the outer listener, while project and book taps open detail
 * screens directly. Each card's "more" view is registered as a child click of this outer adapter.
 */
package com.renvenia.lzcu.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.StudyPageData;
import com.renvenia.lzcu.entity.TimetableData;
import com.renvenia.lzcu.ui.activity.study.BookIntroductionActivity;
import com.renvenia.lzcu.ui.activity.study.ProjectDetailActivity;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class StudyPageAdapter extends BaseMultiItemQuickAdapter<StudyPageData, BaseViewHolder> {
    /**
     * Optional; while it is null, taps on course rows are ignored.
     */
    private onStudyPageListener listener;

    public interface onStudyPageListener {
        /**
         * Receives the position within the course card's own inner list, not within this outer
         * adapter.
         */
        void onCourseSelect(int position);
    }

    public void setListener(onStudyPageListener listener) {
        this.listener = listener;
    }

    public StudyPageAdapter(List<StudyPageData> data) {
        // Each number must match the item type StudyPageData reports, or that row has no layout
        // registered; any other type binds nothing in convert.
        super(data);
        addItemType(1, R.layout.item_study_page_course);
        addItemType(2, R.layout.item_study_page_project);
        addItemType(3, R.layout.item_study_page_timetable);
        addItemType(4, R.layout.item_study_page_bookshelf);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyPageData item) {
        // Nested lists have scrolling turned off so they scroll with the outer list rather than on
        // their own.
        switch (helper.getItemViewType()) {
            case 1:
                BaseRecyclerView recyclerView = helper.getView(R.id.rv_my_courser_study_page);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
                // A new inner adapter is built on every bind, so a recycled card shows only the
                // current item's course list.
                StudyPageCourseAdapter courseAdapter = new StudyPageCourseAdapter(item.getMyCourseList());
                courseAdapter.bindToRecyclerView(recyclerView);
                courseAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            listener.onCourseSelect(position);
                        }
                    }
                });
                helper.addOnClickListener(R.id.my_course_more);
                break;
            case 2:
                BaseRecyclerView projectRv = helper.getView(R.id.rv_my_project_study_page);
                projectRv.setNestedScrollingEnabled(false);
                projectRv.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
                StudyPageProjectAdapter projectAdapter = new StudyPageProjectAdapter(item.getProjectList());
                // On a tap, the listener reads the name and id at the tapped position from the
                // inner adapter's data and passes them under keyName and keyId.
                projectAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(mContext, ProjectDetailActivity.class);
                        intent.putExtra("keyName", projectAdapter.getData().get(position).getName());
                        intent.putExtra("keyId", projectAdapter.getData().get(position).getPid());
                        mContext.startActivity(intent);
                    }
                });
                projectAdapter.bindToRecyclerView(projectRv);
                helper.addOnClickListener(R.id.my_project_more);
                break;
            case 3:
                BaseRecyclerView timeRv = helper.getView(R.id.rv_my_timetable_study_page);
                timeRv.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
                timeRv.setNestedScrollingEnabled(false);
                // Only non-empty halves become groups. A day with afternoon classes only yields a
                // single "下午" group, and a day with neither yields an empty list.
                List<TimetableData> timetableDataList = new ArrayList<>();
                if (!CommonUtils.isEmptyList(item.getAm())) {
                    timetableDataList.add(
                            new TimetableData("上午", item.getAm())
                    );
                }
                if (!CommonUtils.isEmptyList(item.getPm())) {
                    timetableDataList.add(
                            new TimetableData("下午", item.getPm())
                    );
                }
                StudyPageTimeAdapter timeAdapter = new StudyPageTimeAdapter(timetableDataList);
                timeAdapter.bindToRecyclerView(timeRv);
                helper.addOnClickListener(R.id.my_timetable_more);
                break;
            case 4:
                BaseRecyclerView bookRv = helper.getView(R.id.rv_bookshelf_study_page);
                bookRv.setNestedScrollingEnabled(false);
                bookRv.setLayoutManager(RecyclerUtils.getVerticalGridLayout(mContext, 3));
                // Created without data. After it is bound to the RecyclerView, either the empty
                // layout (inflated against bookRv) or the book list is set, never both.
                BookListAdapter bookListAdapter = new BookListAdapter(null);
                bookListAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(mContext, BookIntroductionActivity.class);
                        intent.putExtra("keyId", bookListAdapter.getData().get(position).getEid());
                        mContext.startActivity(intent);
                    }
                });
                bookListAdapter.bindToRecyclerView(bookRv);
                if (CommonUtils.isEmptyList(item.getBooks())) {
                    bookListAdapter.setEmptyView(R.layout.empty_layout, bookRv);
                } else {
                    bookListAdapter.setNewData(item.getBooks());
                }
                // Taps on the more views reach whichever item-child-click listener is set on this
                // outer adapter.
                helper.addOnClickListener(R.id.bookshelf_more);
                break;
        }
    }

}
