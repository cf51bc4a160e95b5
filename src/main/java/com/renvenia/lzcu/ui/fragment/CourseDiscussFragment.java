/*
 * Shows course discussion entries in a vertical list. newInstance puts the course id into the
 * fragment's arguments, initView finds and configures the list, initData binds an adapter holding
 * one fixed entry, and listener attaches a click handler to that adapter.
 */
package com.renvenia.lzcu.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.ui.adapter.CourseDiscussAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CourseDiscussFragment extends BaseLazyFragment {

    private BaseRecyclerView recyclerView;

    private CourseDiscussAdapter discussAdapter;

    private String courseId;

    public static CourseDiscussFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        // Arguments set here are kept by Android when the fragment is re-created, so the id is
        // stored under "keyId".
        bundle.putString("keyId", id);
        CourseDiscussFragment fragment = new CourseDiscussFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_course_discuss;
    }

    @Override
    protected void initView(View mView) {
        recyclerView = mView.findViewById(R.id.rv_course_discuss);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        List<String> stringList = new ArrayList<>();
        stringList.add("讨论标题1");

        discussAdapter = new CourseDiscussAdapter(stringList);
        // Needs recyclerView from initView to be set already.
        discussAdapter.bindToRecyclerView(recyclerView);

    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    protected void listener() {
        // Uses the adapter created in initData, so initData must run before this method.
        discussAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }
}
