/*
 * Lists the courses of a project and opens a course's detail screen when a row is tapped. The
 * lazy-load hook calls getProjectDetail for the projectId read from the "keyId" argument, and the
 * response's courses list replaces the adapter data. The item click handler reads the tapped row
 * back from the adapter, so the position refers to the list last passed to setNewData.
 */
package com.renvenia.lzcu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.ProjectDetailData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.study.CourseDetailActivity;
import com.renvenia.lzcu.ui.adapter.ProjectCourseAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;

public class ProjectCourseFragment extends BaseLazyFragment {

    public static ProjectCourseFragment newInstance(String classId) {
        Bundle args = new Bundle();
        args.putString("keyId", classId);
        ProjectCourseFragment fragment = new ProjectCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private BaseRecyclerView recyclerView;

    private ProjectCourseAdapter courseAdapter;

    private String projectId;

    @Override
    protected int getResID() {
        return R.layout.fragment_project_course;
    }

    @Override
    protected void initView(View mView) {
        recyclerView = mView.findViewById(R.id.rv_project_course);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        projectId = getStringArguments("keyId");

        courseAdapter = new ProjectCourseAdapter(null);
        courseAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    protected void lazyLoadData() {
        getProjectDetail();
    }

    private void getProjectDetail() {
        // No loading dialog is opened around this request, so onComplete has nothing to close.
        UserApiIo.getInstance().getProjectDetail(projectId, "1", -1, new APIRequestCallback<ProjectDetailData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ProjectDetailData res) {
                // A null or empty course list keeps whatever the adapter already holds.
                if(!CommonUtils.isEmptyList(res.getData().getCourses())){
                    courseAdapter.setNewData(res.getData().getCourses());
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void listener() {
        // This needs courseAdapter, which initData creates; setting the listener before that would
        // dereference null.
        courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, CourseDetailActivity.class);
                // The course screen gets both the enclosing project id and the tapped course's
                // cid; for example, tapping position 2 sends the cid of the third course.
                intent.putExtra("keyProjectId", projectId);
                intent.putExtra("keyId", courseAdapter.getData().get(position).getCid());

                startActivity(intent);
            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }
}
