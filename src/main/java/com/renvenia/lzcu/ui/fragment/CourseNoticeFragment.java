/*
 * Displays a course notice string passed in at creation. newInstance stores it under "keyName",
 * and initData reads it back into the text view that initView looked up. There are no listeners
 * and no requests.
 */
package com.renvenia.lzcu.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.melrovel.library.ui.fragment.BaseFragment;

public class CourseNoticeFragment extends BaseFragment {

    private DpTextView tvNotification;

    private String notice;

    public static CourseNoticeFragment newInstance(String courseNotice) {
        Bundle bundle = new Bundle();
        bundle.putString("keyName", courseNotice);
        CourseNoticeFragment courseNoticeFragment = new CourseNoticeFragment();
        courseNoticeFragment.setArguments(bundle);
        return courseNoticeFragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_course_notice;
    }

    @Override
    protected void initView(View mView) {
        tvNotification = mView.findViewById(R.id.course_notice_content);
    }

    @Override
    protected void initData() {
        // Reads the same "keyName" key that newInstance wrote. initView must have assigned
        // tvNotification before this runs.
        this.notice = getStringArguments("keyName");
        tvNotification.setText(notice);
    }

    @Override
    protected void listener() {

    }

    @Override
    protected void widgetClick(View v) {

    }
}
