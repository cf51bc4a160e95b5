/*
 * Lists a course outline as expandable parent rows and fetches the course detail only when
 * lazyLoadData runs, not during initData. initView sets up the vertical list, and initData reads
 * the course and project ids and binds an empty adapter. listener wires the expand toggle, and the
 * request's success callback replaces the adapter rows with the course list. Tapping a parent's
 * title flips its expand flag and rebinds that one row.
 */
package com.renvenia.lzcu.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.CourseDetailData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.CourseContentParentAdapter;
import com.renvenia.lzcu.ui.adapter.CourseOutlineAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;

public class CourseOutlineFragment extends BaseLazyFragment {

    private BaseRecyclerView recyclerView;

    private CourseOutlineAdapter courseOutlineAdapter;

    private String courseId;

    private String projectId;

    /**
     * Both ids are stored under "keyId" and "keyProjectId", the keys initData reads back, and are
     * later sent with the detail request.
     */
    public static CourseOutlineFragment newInstance(String courseId, String projectId) {
        CourseOutlineFragment courseOutlineFragment = new CourseOutlineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyId", courseId);
        bundle.putString("keyProjectId", projectId);
        courseOutlineFragment.setArguments(bundle);
        return courseOutlineFragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_course_outline;
    }

    @Override
    protected void initView(View mView) {
        recyclerView = mView.findViewById(R.id.rv_course_outline);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        this.courseId = getStringArguments("keyId");
        this.projectId = getStringArguments("keyProjectId");
        // Created with no data, since rows only arrive from the lazy request. listener registers
        // on this adapter, so it depends on initData having run first.
        courseOutlineAdapter = new CourseOutlineAdapter(null);
        courseOutlineAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    protected void listener() {
        courseOutlineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.title_expand_parent:
                        // No header views are added to this adapter, so the click position indexes
                        // getData directly. The cast assumes every row is a CourseListDTO, as
                        // supplied by getCourseDetail.
                        CourseDetailData.DataDTO.CourseListDTO courseList = (CourseDetailData.DataDTO.CourseListDTO) courseOutlineAdapter.getData().get(position);
                        courseList.setExpand(!courseList.isExpand());
                        // Rebinding only this row lets the adapter redraw it in its new expanded
                        // or collapsed state without refreshing the whole list.
                        courseOutlineAdapter.notifyItemChanged(position);
                        break;
                    default:
                        break;
                }
            }
        });
        courseOutlineAdapter.setListener(new CourseContentParentAdapter.OnChapterClickListener() {
            @Override
            public void onChapterClick(int parentPosition, int childPosition) {

            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }

    private void getCourseDetail() {
        // Same request parameters as the introduction screen, but only the course list part of the
        // response is used here.
        UserApiIo.getInstance().getCourseDetail(courseId, projectId, "1", -1
                , new APIRequestCallback<CourseDetailData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(CourseDetailData res) {
                        // A null or empty course list leaves the rows the adapter already holds,
                        // so a reload with no chapters does not clear an earlier outline.
                        if (!CommonUtils.isEmptyList(res.getData().getCourse_list())) {
                            courseOutlineAdapter.setNewData(res.getData().getCourse_list());
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // Only the message element of the error tuple is shown.
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void lazyLoadData() {
        getCourseDetail();
    }
}
