/*
 * Shows a bottom sheet listing question entries and reports which row the user taps. newInstance
 * stores the list in the fragment arguments under "data". onCreateDialog builds the window, then
 * initData copies that list into dataList and binds the adapter, and initListener wires the row
 * click. A tap passes only the row position to the listener and closes the dialog, so the caller
 * has to map that position back to its own list.
 */
package com.renvenia.lzcu.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.AllQuestionData;
import com.renvenia.lzcu.ui.adapter.JumpSubjectAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class JumpSubjectDialog extends BaseDialogFragment {

    private BaseRecyclerView recyclerView;
    /**
     * Copy that backs the adapter; refreshData changes it in place, so it exists only after
     * onCreateDialog has run initData, and calling refreshData earlier would fail on null.
     */
    private List<AllQuestionData.DataDto> dataList;
    private JumpSubjectAdapter subjectAdapter;

    private onSubjectSelectListener listener;

    public void setListener(onSubjectSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The list is stored as a Serializable ArrayList in the arguments so it comes back with the
     * fragment; initData reads the same "data" key.
     */
    public static JumpSubjectDialog newInstance(ArrayList<AllQuestionData.DataDto> questionData) {
        Bundle args = new Bundle();
        args.putSerializable("data", questionData);
        JumpSubjectDialog fragment = new JumpSubjectDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        @SuppressLint("InflateParams") View mView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_jump_subject, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        // The window sits at the bottom, spans the full width and wraps its content height, with
        // the area behind dimmed to half strength.
        dialogWindow.setGravity(Gravity.START | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.5f;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        recyclerView = mView.findViewById(R.id.rv_jump_subject);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(getActivity()));
        // initData must run first because initListener attaches the click handler to the adapter
        // that initData creates.
        initData();
        initListener();
        return mDialog;
    }

    private void initData() {
        dataList = new ArrayList<>();
        // Copies into a fresh list instead of keeping the argument object; a missing "data"
        // argument would make addAll throw.
        dataList.addAll((ArrayList<AllQuestionData.DataDto>) getArguments().getSerializable("data"));
        subjectAdapter = new JumpSubjectAdapter(dataList);
        subjectAdapter.bindToRecyclerView(recyclerView);
    }

    public void refreshData(List<AllQuestionData.DataDto> data) {
        dataList.clear();
        dataList.addAll(data);
        subjectAdapter.setNewData(dataList);
    }

    private void initListener() {
        subjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // Only the index is reported; with no listener set, the tap still closes the
                    // dialog.
                    listener.onSubjectSelect(position);
                }
                dismiss();
            }
        });
    }

    public interface onSubjectSelectListener {
        void onSubjectSelect(int position);
    }
}
