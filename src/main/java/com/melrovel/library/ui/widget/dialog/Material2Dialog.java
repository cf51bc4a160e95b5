/*
 * Shows a centered confirm dialog built from DialogParams and reports button clicks to an
 * OnSureCancelListener. newInstance stores the params in the arguments, and onAttach picks the
 * listener. onCreateDialog builds the window, applies the params and wires the buttons to
 * onSure(type, params) or onCancel(type). show() and dismiss() are replaced with versions that can
 * run after state is saved.
 */
package com.melrovel.library.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melrovel.library.R;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.utils.LogUtils;

import java.lang.reflect.Field;

/**
 * MaterialDesign Style Dialog
 * <p>
 * Just a Dialog!
 */
public class Material2Dialog extends BaseDialogFragment {
    /**
     * Copied from params and handed back unchanged in listener callbacks.
     */
    private int mType;
    private String mParams;

    private DialogParams params;

    private OnSureCancelListener onSureListener;

    /**
     * Shadows the base class's mDialog, which this class leaves unset.
     */
    private Dialog mDialog;

    private TextView tv_md2_title;
    private TextView tv_md2_content;
    private Button btn_md2_dialog_sure;
    private Button btn_md2_dialog_cancel;

    /**
     * Params travel as a Serializable argument under "keyObject", so they stay with the fragment's
     * arguments.
     */
    public static Material2Dialog newInstance(DialogParams params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("keyObject", params);
        Material2Dialog mMaterialSingleDialog = new Material2Dialog();
        mMaterialSingleDialog.setArguments(bundle);
        return mMaterialSingleDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (getParentFragment() != null) {
                // The parent fragment is preferred over the host context. If the chosen one
                // doesn't implement OnSureCancelListener, the failure is logged and the listener
                // stays null, so button clicks notify no one.
                onSureListener = (OnSureCancelListener) getParentFragment();
            } else {
                onSureListener = (OnSureCancelListener) context;
            }
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + " must implement OnSureCancelListener");
        }
    }

    /**
     * These setters work only once onCreateDialog has found the views; earlier calls do nothing.
     */
    public void setBtnClickable(boolean clickable) {
        if (btn_md2_dialog_sure != null) {
            btn_md2_dialog_sure.setClickable(clickable);
        }
    }

    public void setBtnText(String text) {
        if (btn_md2_dialog_sure != null) {
            btn_md2_dialog_sure.setText(text);
        }
    }

    public void setBtnColor(String color) {
        // Color.parseColor throws IllegalArgumentException for strings it can't parse.
        if (btn_md2_dialog_sure != null) {
            btn_md2_dialog_sure.setTextColor(Color.parseColor(color));
        }
    }

    public void setContent(String content) {
        if (tv_md2_content != null) {
            tv_md2_content.setText(content);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.MaterialDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_material2, null, false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // Back presses are consumed here, so back never closes the dialog, even when params make
        // it cancelable below.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        tv_md2_title = (TextView) view.findViewById(R.id.tv_md2_title);
        tv_md2_content = (TextView) view.findViewById(R.id.tv_md2_content);
        btn_md2_dialog_sure = (Button) view.findViewById(R.id.btn_md2_dialog_sure);
        btn_md2_dialog_cancel = (Button) view.findViewById(R.id.btn_md2_dialog_cancel);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // With FLAG_DIM_BEHIND added below, the content behind is darkened by half.
        lp.dimAmount = 0.5f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        Bundle bundle = getArguments();
        if (bundle != null) {
            params = (DialogParams) bundle.getSerializable("keyObject");
            // A missing entry falls back to default DialogParams.
            if (params == null) params = new DialogParams();

            mType = params.getType();
            mParams = params.getParams();

            // A color or size of 0 means the layout's own value is kept.
            if (params.getTitleColor() != 0)
                tv_md2_title.setTextColor(params.getTitleColor());
            if (params.getTitleSize() != 0)
                tv_md2_title.setTextSize(Dimension.SP, params.getTitleSize());
            tv_md2_title.setText(params.getTitle());
            tv_md2_title.setVisibility(params.isShowTitle() ? View.VISIBLE : View.GONE);
            if (params.getContentColor() != 0)
                tv_md2_content.setTextColor(params.getContentColor());
            if (params.getContentSize() != 0)
                tv_md2_content.setTextSize(Dimension.SP, params.getContentSize());
            tv_md2_content.setText(params.getContent());
            tv_md2_content.setGravity(params.isContentCenter() ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT);
            if (params.getCancelText() != null)
                btn_md2_dialog_cancel.setText(params.getCancelText());
            if (params.getSureText() != null)
                btn_md2_dialog_sure.setText(params.getSureText());
            // Overrides the setCancelable(false) above; outside touches stay ignored either way.
            mDialog.setCancelable(params.isCancelAble());
            btn_md2_dialog_cancel.setVisibility(params.isShowCancel() ? View.VISIBLE : View.GONE);
            btn_md2_dialog_sure.setClickable(params.isSureBtnClickable());
            btn_md2_dialog_sure.setTextColor(Color.parseColor(params.getSureBtnColor()));
        }

        btn_md2_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When cancelable, the dialog closes before onSure runs; otherwise it stays open
                // and the caller must dismiss it, for example after changing it through the
                // setters.
                if (params.isCancelAble()) dismiss();
                if (onSureListener != null)
                    onSureListener.onSure(mType, mParams);
            }
        });
        btn_md2_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel always closes the dialog, whatever isCancelAble says, and then reports
                // onCancel.
                dismiss();
                if (onSureListener != null)
                    onSureListener.onCancel(mType);
            }
        });
        return mDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Fragment mFragment = manager.findFragmentByTag(tag);
        if (mFragment != null && mFragment.isAdded()) {
            return;
        }
        // The fields are looked up on the immediate superclass of the runtime class; any
        // reflection failure is printed and the transaction below still runs.
        try {
            Field mDismissed = getClass().getSuperclass().getDeclaredField("mDismissed");
            Field mShownByMe = getClass().getSuperclass().getDeclaredField("mShownByMe");
            mDismissed.setAccessible(true);
            mShownByMe.setAccessible(true);
            mDismissed.setBoolean(this, false);
            mShownByMe.setBoolean(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Committing with state loss allowed means showing after state is saved doesn't throw,
        // though the dialog may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        // The button handlers go through here, so closing also works after state is saved.
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener stops callbacks to a host that may be gone.
        onSureListener = null;
    }
}
