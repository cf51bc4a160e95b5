/*
 * Shows the logged-in student's course timetable for one chosen project, one weekday at a time. On
 * start it builds seven weekday tabs inside a header view owned by the list adapter, and it
 * fetches the student's project list, whose names fill a filter popup. Picking a project stores
 * its pid and fetches that project's timetable rows. Both a finished fetch and a tab change go
 * through setDataList, which rebuilds the shared dataList from the cached rows using the selected
 * tab's weekday. The edit action opens a timetable dialog only after a project is chosen and the
 * shown day has entries.
 */
package com.renvenia.lzcu.ui.activity.study;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.MyTimetableAdapterData;
import com.renvenia.lzcu.entity.io.MyTimeTableData;
import com.renvenia.lzcu.entity.io.ProjectListData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.MyTimetableAdapter;
import com.renvenia.lzcu.ui.dialog.TimetableListDialog;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.ui.view.FilterPopup;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的课程表
 */
public class MyTimetableActivity extends BaseTranBarActivity implements OnNavgationBarClickListener, FilterPopup.onFilterClickListener {
    private NavigationBarLayout navigationBarLayout;
    private BaseRecyclerView recyclerView;
    private TabLayout tabLayout;
    /**
     * Tab views in the order they were added, so a tab's position is also its index here for
     * setSelected.
     */
    private List<View> customViews;
    private MyTimetableAdapter timetableAdapter;
    /**
     * One list instance that is cleared, refilled and handed to the adapter on every rebuild.
     */
    private List<MyTimetableAdapterData> dataList;
    private DpTextView selectProject;
    private LinearLayoutCompat filterLinear;
    /**
     * Project names in the same order as projectList, so a popup position maps straight back to
     * projectList.
     */
    private List<String> names;
    private FilterPopup filterPopup;
    private List<ProjectListData.DataDTO.ListDTO> projectList;
    /**
     * Stays null until a project is picked in the popup; onEditClick checks it before opening the
     * dialog.
     */
    private String projectId;
    /**
     * Rows from the last successful timetable fetch; null before any fetch succeeds and after a
     * failed one.
     */
    private List<MyTimeTableData.DataDTO> myTimeTableData;
    /**
     * Popup position of the chosen project, or -1 while none is chosen; it is passed back to the
     * popup so the choice stays highlighted.
     */
    private int curPosition = -1;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_my_timetable;
    }

    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_my_timetable);
        recyclerView = findViewById(R.id.rv_my_timetable);
        // initData inflates the header with recyclerView as its parent, so recyclerView must
        // already be set here.
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        projectList = new ArrayList<>();
        dataList = new ArrayList<>();
        names = new ArrayList<>();
        // The adapter starts with no rows; the header is added before binding so it sits above the
        // course items.
        timetableAdapter = new MyTimetableAdapter(null, this);
        // Inflated against the recycler for layout params but not attached; the adapter takes
        // ownership of the header.
        View view = getLayoutInflater().inflate(R.layout.header_my_timetable, recyclerView, false);
        tabLayout = view.findViewById(R.id.tab_my_timetable);
        selectProject = view.findViewById(R.id.project_name_my_timetable);
        filterLinear = view.findViewById(R.id.filter_linear_timetable);
        timetableAdapter.addHeaderView(view);
        timetableAdapter.bindToRecyclerView(recyclerView);
        customViews = new ArrayList<>();
        // Tabs are added before initListener registers the selection listener, and TabLayout
        // selects the first tab added, so no callback fires for it and generateView styles index 0
        // as selected instead.
        generateTab();
        getProjectList();
    }

    /**
     * The order of labels fixes the tab indexes: 0 is Monday through 6 is Sunday, matching the
     * type branches in setDataList.
     */
    private void generateTab() {
        List<String> typeName = new ArrayList<>();
        typeName.add(getString(R.string.text_monday));
        typeName.add(getString(R.string.text_tuesday));
        typeName.add(getString(R.string.text_wednesday));
        typeName.add(getString(R.string.text_thursday));
        typeName.add(getString(R.string.text_friday));
        typeName.add(getString(R.string.text_saturday));
        typeName.add(getString(R.string.text_sunday));
        generateTypeTab(typeName);
    }

    private void generateTypeTab(List<String> months) {
        for (int i = 0; i < months.size(); i++) {
            // Only the first label gets the selected style, to match the tab TabLayout selects by
            // default.
            View tabView = generateView(months.get(i), i == 0);
            customViews.add(tabView);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
        }
    }

    /**
     * The selected style is bold white text on a blue shaped background, and the unselected style
     * is plain grey text on a light fill; setSelected applies the same two styles to existing
     * views.
     */
    public View generateView(String hint, boolean isSelected) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_my_timetable, tabLayout, false);
        DpTextView tvHint = v.findViewById(R.id.tv_hint_my_timetable);
        FrameLayout frameLayout = v.findViewById(R.id.frame_my_timetable);
        tvHint.setText(hint);
        if (isSelected) {
            tvHint.setTypeface(Typeface.DEFAULT_BOLD);
            frameLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_bg_cor6_1890ff));
            tvHint.setTextColor(ColorUtils.getColorById(this, R.color.white));
        } else {
            tvHint.setTypeface(Typeface.DEFAULT);
            frameLayout.setBackgroundColor(ColorUtils.getColorById(this, R.color.color_f5faff));
            tvHint.setTextColor(ColorUtils.getColorById(this, R.color.color_999));
        }
        return v;
    }

    /**
     * Restyles a tab view in place, so selecting a tab needs no new inflation.
     */
    private void setSelected(int position, boolean isSelected) {
        View view = customViews.get(position);
        DpTextView tvHint = view.findViewById(R.id.tv_hint_my_timetable);
        FrameLayout frameLayout = view.findViewById(R.id.frame_my_timetable);
        if (isSelected) {
            tvHint.setTypeface(Typeface.DEFAULT_BOLD);
            frameLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_bg_cor6_1890ff));
            tvHint.setTextColor(ColorUtils.getColorById(this, R.color.white));
        } else {
            tvHint.setTypeface(Typeface.DEFAULT);
            frameLayout.setBackgroundColor(ColorUtils.getColorById(this, R.color.color_f5faff));
            tvHint.setTextColor(ColorUtils.getColorById(this, R.color.color_999));
        }
    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        selectProject.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Restyles the new tab, then rebuilds the list for its weekday from the cached
                // rows without a new request.
                setSelected(tab.getPosition(), true);
                setDataList(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setSelected(tab.getPosition(), false);
            }

            // Left empty, so tapping the current day changes nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onFilterSelect(int selectPosition) {
        // selectPosition indexes projectList, which lines up with names because both are filled in
        // the same loop.
        curPosition = selectPosition;
        projectId = projectList.get(selectPosition).getPid();
        selectProject.setText(projectList.get(selectPosition).getName());
        // Each pick refetches; the list for the current tab is rebuilt when the response arrives.
        getTimetable();
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.project_name_my_timetable) {
            // The popup is built once, on first tap, with the names list loaded by then, and is
            // reused after that.
            if (filterPopup == null) {
                filterPopup = new FilterPopup(3);
                filterPopup.setSelectString(names);
                filterPopup.setFilterClickListener(this);
            }
            filterPopup.showFilterPopup(filterLinear, this, curPosition);
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {
        // dataList holds only the shown day's courses, so a project with courses on other days
        // still gets the no-data message when the current day is empty.
        if (TextUtils.isEmpty(projectId)) {
            ToastUtils.showShort("请先选择项目");
        } else if (CommonUtils.isEmptyList(dataList)) {
            ToastUtils.showShort("暂无数据");
        } else {
            // The dialog is given only the project id.
            TimetableListDialog timetableListDialog = TimetableListDialog.newInstance(projectId);
            timetableListDialog.show(getSupportFragmentManager(), "timetable_list");
        }

    }

    /**
     * 获取课程
     */
    private void getTimetable() {
        // The loading dialog is dismissed in onComplete, which runs after either success or error.
        showLoadingDialog();
        UserApiIo.getInstance().getMyTimeTable(projectId, new APIRequestCallback<MyTimeTableData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(MyTimeTableData res) {
                myTimeTableData = res.getData();
                // Uses the currently selected tab so the list matches the day on screen.
                setDataList(tabLayout.getSelectedTabPosition());
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // error._2 is the message part of the error tuple. Clearing the cache and the
                // adapter keeps the previous project's courses from showing after a failed fetch.
                ToastUtils.showShort(error._2);
                dataList.clear();
                myTimeTableData = null;
                timetableAdapter.setNewData(null);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * type is a tab index from 0 (Monday) to 6 (Sunday), and any other value gives an empty list.
     * Each row adds at most one item: the row's start and end times plus that day's course name,
     * and only when the day cell, its course and a non-empty name all exist. Example: rows 08:00
     * with Mon Math and 10:00 with an empty Mon cell, type 0, give one Math item.
     */
    private void setDataList(int type) {
        dataList.clear();
        if (myTimeTableData != null) {
            for (int i = 0; i < myTimeTableData.size(); i++) {
                MyTimeTableData.DataDTO dataDTO = myTimeTableData.get(i);
                if (type == 0) {
                    if (dataDTO.getMon() != null && dataDTO.getMon().getCourse() != null && !TextUtils.isEmpty(dataDTO.getMon().getCourse().getName())) {
                        MyTimetableAdapterData data = new MyTimetableAdapterData(dataDTO.getSt(), dataDTO.getEt(), dataDTO.getMon().getCourse().getName());
                        dataList.add(data);
                    }
                } else if (type == 1) {
                    if (dataDTO.getTues() != null && dataDTO.getTues().getCourse() != null && !TextUtils.isEmpty(dataDTO.getTues().getCourse().getName())) {
                        MyTimetableAdapterData data = new MyTimetableAdapterData(dataDTO.getSt(), dataDTO.getEt(), dataDTO.getTues().getCourse().getName());
                        dataList.add(data);
                    }
                } else if (type == 2) {
                    if (dataDTO.getWed() != null && dataDTO.getWed().getCourse() != null && !TextUtils.isEmpty(dataDTO.getWed().getCourse().getName())) {
                        MyTimetableAdapterData data = new MyTimetableAdapterData(dataDTO.getSt(), dataDTO.getEt(), dataDTO.getWed().getCourse().getName());
                        dataList.add(data);
                    }
                } else if (type == 3) {
                    if (dataDTO.getThur() != null && dataDTO.getThur().getCourse() != null && !TextUtils.isEmpty(dataDTO.getThur().getCourse().getName())) {
                        MyTimetableAdapterData data = new MyTimetableAdapterData(dataDTO.getSt(), dataDTO.getEt(), dataDTO.getThur().getCourse().getName());
                        dataList.add(data);
                    }
                } else if (type == 4) {
                    if (dataDTO.getFri() != null && dataDTO.getFri().getCourse() != null && !TextUtils.isEmpty(dataDTO.getFri().getCourse().getName())) {
                        MyTimetableAdapterData data = new MyTimetableAdapterData(dataDTO.getSt(), dataDTO.getEt(), dataDTO.getFri().getCourse().getName());
                        dataList.add(data);
                    }
                } else if (type == 5) {
                    if (dataDTO.getSat() != null && dataDTO.getSat().getCourse() != null && !TextUtils.isEmpty(dataDTO.getSat().getCourse().getName())) {
                        MyTimetableAdapterData data = new MyTimetableAdapterData(dataDTO.getSt(), dataDTO.getEt(), dataDTO.getSat().getCourse().getName());
                        dataList.add(data);
                    }
                } else if (type == 6) {
                    if (dataDTO.getSun() != null && dataDTO.getSun().getCourse() != null && !TextUtils.isEmpty(dataDTO.getSun().getCourse().getName())) {
                        MyTimetableAdapterData data = new MyTimetableAdapterData(dataDTO.getSt(), dataDTO.getEt(), dataDTO.getSun().getCourse().getName());
                        dataList.add(data);
                    }
                }
            }
        }

        // The same dataList instance is passed every time, even when it is empty.
        timetableAdapter.setNewData(dataList);
    }

    // 获取项目列表
    private void getProjectList() {
        showLoadingDialog();
        // The request is scoped by the stu_id of the user info stored in SharedPreUtils.
        UserApiIo.getInstance().getProjectList(1, -1, SharedPreUtils.getInstance().getUserInfo().getStu_id(), "",
                new APIRequestCallback<ProjectListData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(ProjectListData res) {
                        // With an empty or missing list, projectList and names both stay empty, so
                        // the popup has no entries.
                        if (!CommonUtils.isEmptyList(res.getData().getList())) {
                            projectList = res.getData().getList();
                            for (ProjectListData.DataDTO.ListDTO list : res.getData().getList()) {
                                // Names are appended in list order, so popup position i refers to
                                // projectList.get(i).
                                names.add(list.getName());
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }
}
