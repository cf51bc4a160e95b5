/*
 * Shows a bottom sheet dialog that lists the user's weekly timetable, grouped by weekday, with
 * each day's section expandable. newInstance stores an id in the arguments. onCreateDialog builds
 * and sizes the window, then initData reads that id, binds an empty TimetableListAdapter to the
 * recycler view and starts the request, and initListener wires the expand toggle. When the
 * response arrives, getMyTimetable regroups its rows, which are per period, into per-day entries
 * and hands them to the adapter. The adapter's data list is the state shared between the request
 * callback and the click listener.
 */
package com.renvenia.lzcu.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.CLassListData;
import com.renvenia.lzcu.entity.TimetableListData;
import com.renvenia.lzcu.entity.io.MyTimeTableData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.TimetableListAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.ScreenSizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课表
 */
public class TimetableListDialog extends BaseDialogFragment {

    /**
     * List view for the day groups; assigned in onCreateDialog from the inflated layout and used
     * by initData to bind the adapter.
     */
    private BaseRecyclerView recyclerView;

    /**
     * Holds the day groups shown in recyclerView; created in initData, filled by the request
     * callback and read by the click listener, so it must exist before initListener runs.
     */
    private TimetableListAdapter timetableListAdapter;
    /**
     * Id passed to the timetable request; copied from the arguments under the key keyId in
     * initData.
     */
    private String projectId;

    /**
     * Stores the id in the fragment arguments rather than passing it to a constructor, so a
     * recreated fragment still has it; initData reads it back with the same keyId key.
     */
    public static TimetableListDialog newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("keyId", id);
        TimetableListDialog dialog = new TimetableListDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Builds the dialog window itself instead of returning a layout view: a title-less, cancelable
     * sheet pinned to the bottom, full width and 80 percent of the screen tall, with the list set
     * up and the first load started before the dialog is returned.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_timetable_list, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置内容
        mDialog.setContentView(mView);
        //设置点击外部是否可关闭
        mDialog.setCanceledOnTouchOutside(true);
        //点击返回键是否可关闭
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.START | Gravity.BOTTOM);        //底部显示
        // lp is the window's own attribute object, and the changes below take effect when it is
        // passed back through setAttributes. The height is 0.8 of the screen height truncated to
        // an int, so a 2000 px screen gives a 1600 px tall sheet.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Overwrites the START | BOTTOM value that setGravity stored in these same attributes, so
        // the effective gravity is Gravity.BOTTOM alone.
        lp.gravity = Gravity.BOTTOM;
        //dimAmount在0.0f和1.0f之间，0.0f完全不暗，1.0f全部暗
        lp.dimAmount = 0.5f;
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度
        lp.height = (int) (ScreenSizeUtils.getHeight(getActivity()) * 0.8f);
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        // Dimming behind the window only happens with this flag set, which is what makes the
        // dimAmount of 0.5 above apply.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);    //dialog以外部分变灰
        recyclerView = mView.findViewById(R.id.rv_timetable_list);
        // A vertical linear layout, so the day groups stack from top to bottom.
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(getActivity()));
        // initData must run before initListener, because the listener is attached to the adapter
        // that initData creates; swapping the two calls would reach a null adapter.
        initData();
        initListener();
        return mDialog;
    }

    private void initData() {
        // Precondition: the dialog was built through newInstance, which is what supplies the keyId
        // argument.
        projectId = getArguments().getString("keyId");
        // Starts with no data; the list is filled only when the request succeeds and calls
        // setNewData.
        timetableListAdapter = new TimetableListAdapter(null);
        timetableListAdapter.bindToRecyclerView(recyclerView);
        // The request is asynchronous, so the dialog opens with an empty list and fills it when
        // the response arrives.
        getMyTimetable();
    }

    /**
     * Handles clicks on child views inside rows; only the day title's expand area reacts, toggling
     * whether that day's classes are shown.
     */
    private void initListener() {
        timetableListAdapter.setOnItemChildClickListener(
                new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (view.getId() == R.id.title_expand_parent) {
                            // position indexes the adapter's current data, which is the list last
                            // passed to setNewData.
                            TimetableListData data = timetableListAdapter.getData().get(position);
                            data.setExpand(!data.isExpand());
                            // The expanded flag lives on the data object, so the row must be
                            // rebound before the classes show or hide; only this one row is
                            // refreshed.
                            timetableListAdapter.notifyItemChanged(position);
                        }
                    }
                });
    }

    /**
     * 获取我的课表
     */
    private void getMyTimetable() {
        // Fetches the timetable for projectId and, on success, replaces the adapter's data with
        // one group for each weekday that has at least one class.
        UserApiIo.getInstance()
                .getMyTimeTable(
                        projectId,
                        new APIRequestCallback<MyTimeTableData, Tuple2<Integer, String>>() {
                            @Override
                            public void onSuccess(MyTimeTableData res) {
                                // Each response row is one period across the whole week. The loop
                                // below pivots the rows into seven per-day lists, keeping each
                                // day's header and its class list as separate locals until they
                                // are joined after the loop.
                                List<TimetableListData> list = new ArrayList<>();
                                TimetableListData mondayData = null;
                                TimetableListData tuesdayData = null;
                                TimetableListData wednesdayData = null;
                                TimetableListData thursdayData = null;
                                TimetableListData fridayData = null;
                                TimetableListData saturdayData = null;
                                TimetableListData sundayData = null;
                                List<CLassListData> mondayList = null;
                                List<CLassListData> tuesList = null;
                                List<CLassListData> wednesdayList = null;
                                List<CLassListData> thursdayList = null;
                                List<CLassListData> fridayList = null;
                                List<CLassListData> saturdayDataList = null;
                                List<CLassListData> sundayDataList = null;
                                // For every row and every day, a slot counts only when its course
                                // is non-null and its name is non-empty; the day's header and list
                                // are created on the first such slot, so days with no classes
                                // never get an entry. Example: row period 1 has Monday course A
                                // and no Wednesday course, and row period 2 has Monday B and
                                // Wednesday C; Monday ends with A at 1 and B at 2, Wednesday with
                                // C at 2, and no other day appears.
                                for (MyTimeTableData.DataDTO data : res.getData()) {
                                    if (data.getMon().getCourse() != null && !TextUtils.isEmpty(data.getMon().getCourse().getName())) {
                                        // Headers start collapsed; the click listener flips this
                                        // flag.
                                        if (mondayData == null) {
                                            mondayData = new TimetableListData();
                                            mondayData.setExpand(false);
                                            mondayData.setTimetableName("周一");
                                        }
                                        if (mondayList == null) {
                                            mondayList = new ArrayList<>();
                                        }
                                        // Classes keep the order of the response rows, each paired
                                        // with that row's period.
                                        mondayList.add(new CLassListData(data.getMon().getCourse().getName(), data.getPeriod()));
                                    }
                                    if (data.getTues().getCourse() != null && !TextUtils.isEmpty(data.getTues().getCourse().getName())) {
                                        if (tuesdayData == null) {
                                            tuesdayData = new TimetableListData();
                                            tuesdayData.setTimetableName("周二");
                                            tuesdayData.setExpand(false);
                                        }
                                        if (tuesList == null) {
                                            tuesList = new ArrayList<>();
                                        }
                                        tuesList.add(new CLassListData(data.getTues().getCourse().getName(), data.getPeriod()));
                                    }
                                    if (data.getWed().getCourse() != null && !TextUtils.isEmpty(data.getWed().getCourse().getName())) {
                                        if (wednesdayData == null) {
                                            wednesdayData = new TimetableListData();
                                            wednesdayData.setExpand(false);
                                            wednesdayData.setTimetableName("周三");
                                        }
                                        if (wednesdayList == null) {
                                            wednesdayList = new ArrayList<>();
                                        }
                                        wednesdayList.add(new CLassListData(data.getWed().getCourse().getName(), data.getPeriod()));
                                    }
                                    if (data.getThur().getCourse() != null && !TextUtils.isEmpty(data.getThur().getCourse().getName())) {
                                        if (thursdayData == null) {
                                            thursdayData = new TimetableListData();
                                            thursdayData.setTimetableName("周四");
                                            thursdayData.setExpand(false);
                                        }
                                        if (thursdayList == null) {
                                            thursdayList = new ArrayList<>();
                                        }
                                        thursdayList.add(new CLassListData(data.getThur().getCourse().getName(), data.getPeriod()));
                                    }
                                    if (data.getFri().getCourse() != null && !TextUtils.isEmpty(data.getFri().getCourse().getName())) {
                                        if (fridayData == null) {
                                            fridayData = new TimetableListData();
                                            fridayData.setExpand(false);
                                            fridayData.setTimetableName("周五");
                                        }
                                        if (fridayList == null) {
                                            fridayList = new ArrayList<>();
                                        }
                                        fridayList.add(new CLassListData(data.getFri().getCourse().getName(), data.getPeriod()));
                                    }
                                    if (data.getSat().getCourse() != null && !TextUtils.isEmpty(data.getSat().getCourse().getName())) {
                                        if (saturdayData == null) {
                                            saturdayData = new TimetableListData();
                                            saturdayData.setTimetableName("周六");
                                            saturdayData.setExpand(false);
                                        }
                                        if (saturdayDataList == null) {
                                            saturdayDataList = new ArrayList<>();
                                        }
                                        saturdayDataList.add(new CLassListData(data.getSat().getCourse().getName(), data.getPeriod()));
                                    }
                                    if (data.getSun().getCourse() != null && !TextUtils.isEmpty(data.getSun().getCourse().getName())) {
                                        if (sundayData == null) {
                                            sundayData = new TimetableListData();
                                            sundayData.setExpand(false);
                                            sundayData.setTimetableName("周日");
                                        }
                                        if (sundayDataList == null) {
                                            sundayDataList = new ArrayList<>();
                                        }
                                        sundayDataList.add(new CLassListData(data.getSun().getCourse().getName(), data.getPeriod()));
                                    }
                                }
                                // Days are appended in fixed Monday-to-Sunday order whatever the
                                // row order, and a header is non-null exactly when its list is,
                                // since both are created in the same branch.
                                if (mondayData != null) {
                                    mondayData.setDataList(mondayList);
                                    list.add(mondayData);
                                }
                                if (tuesdayData != null) {
                                    tuesdayData.setDataList(tuesList);
                                    list.add(tuesdayData);
                                }
                                if (wednesdayData != null) {
                                    wednesdayData.setDataList(wednesdayList);
                                    list.add(wednesdayData);
                                }
                                if (thursdayData != null) {
                                    thursdayData.setDataList(thursdayList);
                                    list.add(thursdayData);
                                }
                                if (fridayData != null) {
                                    fridayData.setDataList(fridayList);
                                    list.add(fridayData);
                                }
                                if (saturdayData != null) {
                                    saturdayData.setDataList(saturdayDataList);
                                    list.add(saturdayData);
                                }
                                if (sundayData != null) {
                                    sundayData.setDataList(sundayDataList);
                                    list.add(sundayData);
                                }
                                // Replaces the whole data set; if no slot had a named course, this
                                // is an empty list and the dialog shows no groups.
                                timetableListAdapter.setNewData(list);
                            }

                            // A failed request leaves the adapter's current data as it is; this
                            // callback shows nothing to the user.
                            @Override
                            public void onError(Tuple2<Integer, String> error) {

                            }

                            // No step is tied to the end of the request.
                            @Override
                            public void onComplete() {

                            }
                        });
    }
}
