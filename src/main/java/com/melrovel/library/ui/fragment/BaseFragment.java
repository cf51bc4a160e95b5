/*
 * Base Fragment that inflates the layout from getResID and, once the view exists, calls initView,
 * initData and listener in that order, so views are found before data loads and listeners attach.
 * The fragment is also a View.OnClickListener that forwards every click to widgetClick. It owns
 * one loading dialog, built the first time it is shown, reused by later show calls and released in
 * onDestroy.
 */
package com.melrovel.library.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrovel.library.R;
import com.melrovel.library.ui.widget.dialog.LoadingDialog;

/**
 * Fragment 基类：getResID 布局，依次调用 initView、initData、listener
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    protected Context mContext;

    // load dialog
    private LoadingDialog mLoadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getResID(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each step runs on every view creation, so after the view is recreated all three run
        // again.
        initView(view);
        initData();
        listener();
    }

    protected abstract int getResID();

    protected abstract void initView(View mView);

    protected abstract void initData();

    protected abstract void listener();

    /**
     * 点击事件统一处理
     */
    protected abstract void widgetClick(View v);

    @Override
    public void onClick(View v) {
        // Passing this as the listener, e.g. button.setOnClickListener(this), routes clicks to
        // widgetClick.
        widgetClick(v);
    }

    protected String getStringArguments(String key) {
        // Returns null when no arguments Bundle was set or when the key is absent.
        return getArguments() == null ? null : getArguments().getString(key);
    }

    /**
     * Show Dialog
     */
    protected void showLoadingDialog() {
        // The dialog is built once and reused, so later calls only reset the title and show it if
        // it is hidden.
        if (mLoadingDialog == null) {
            // Needs the fragment to be attached, because getActivity() returns null otherwise.
            mLoadingDialog = new LoadingDialog(getActivity())
                    .builder()
                    .setCanceledOnTouchOutside(false)
                    .setCanceled(false);
        }
        mLoadingDialog.setTitle(R.string.text_waiting_loading);
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Dismiss Dialog
     */
    protected void dismissDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing and clearing the dialog before super.onDestroy means it is not left showing
        // after the fragment is gone; a later showLoadingDialog builds a new one.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        super.onDestroy();
    }
}
