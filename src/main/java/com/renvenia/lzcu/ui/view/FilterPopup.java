/*
 * Drop-down filter list whose labels are fixed by type: type 1 gives live-status labels and type 2
 * gives course-discipline labels. The full-screen Dialog and its adapter are built on the first
 * showFilterPopup call and reused on later calls. Each call only moves the highlighted row and
 * shows the list again. Tapping a row reports its index to the registered listener and dismisses
 * the popup. Tapping the root background dismisses it through onClick.
 */
package com.renvenia.lzcu.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.ProjectListData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.FilterStringAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.widget.pop.Dialog;
import com.melrovel.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterPopup implements View.OnClickListener {
    private Dialog mPopupWindow;
    //类型1为直播状态，类型2为课程专业
    private final int type;

    /**
     * Fixed label set for the chosen type; it stays null when type is neither 1 nor 2.
     */
    private String[] data;
    private FilterStringAdapter stringAdapter;

    public interface onFilterClickListener {
        void onFilterSelect(int position);
    }

    public void setFilterClickListener(onFilterClickListener filterClickListener) {
        this.filterClickListener = filterClickListener;
    }

    private onFilterClickListener filterClickListener;
    /**
     * Labels shown in the list; the adapter is built from whatever list this field holds at the
     * first show.
     */
    private List<String> selectString = new ArrayList<>();

    /**
     * Any type other than 1 or 2 leaves selectString empty, so the popup shows no rows.
     */
    public FilterPopup(int type) {
        this.type = type;
        if (type == 1) {
            //直播状态
            data = new String[]{"全部", "直播中", "未开始", "已结束"};
            selectString.addAll(Arrays.asList(data));
        } else if (type == 2) {
            //课程专业
            data = new String[]{"全部专业", "计算机", "外语", "管理学", "哲学", "经济学", "法学", "教育教学",
                    "文学文化", "历史", "理学", "工学", "农林园艺", "医药卫生", "艺术设计", "其他"};
            selectString.addAll(Arrays.asList(data));
        }
    }

    public void showFilterPopup(View view, Context context, int currentPosition) {
        // The context and anchor from the first call are the ones used to inflate the layout;
        // later calls reuse that view.
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.popup_filter, null, false);
            // The root fills the screen, so a tap outside the rows reaches onClick and closes the
            // popup.
            contentView.findViewById(R.id.filter_root).setOnClickListener(this);
            mPopupWindow = new Dialog(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, false);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            RecyclerView rvData = contentView.findViewById(R.id.rv_popup);
            rvData.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(context));
            stringAdapter = new FilterStringAdapter(selectString);
            stringAdapter.bindToRecyclerView(rvData);
            stringAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The index is the position in selectString; for example, with type 1,
                    // position 0 is the "all" label.
                    if (filterClickListener != null) filterClickListener.onFilterSelect(position);
                    mPopupWindow.dismiss();
                }
            });
        }
        // The highlight is reset on every show, so callers pass the index they stored from the
        // last onFilterSelect.
        stringAdapter.setCurSelectPosition(currentPosition);
        stringAdapter.notifyDataSetChanged();
        mPopupWindow.showAsDropDown(view, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
    }

    private void getProjectList() {
        // Requests page 1 with up to 100 projects for the stored user's stu_id and appends each
        // name after the labels already in selectString.
        UserApiIo.getInstance().getProjectList(1, 100, SharedPreUtils.getInstance().getUserInfo().getStu_id(), "", new APIRequestCallback<ProjectListData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ProjectListData res) {
                if (!CommonUtils.isEmptyList(res.getData().getList())) {
                    for (ProjectListData.DataDTO.ListDTO listDTO : res.getData().getList()) {
                        selectString.add(listDTO.getName());
                    }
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

    /**
     * This replaces only the field; once the adapter exists, it keeps the list it was created
     * with.
     */
    public void setSelectString(List<String> selectString) {
        this.selectString = selectString;
    }
}
