/*
 * Shows a modal confirm dialog as a DialogFragment, configured from a DialogParams that
 * newInstance stores in the arguments bundle. onAttach picks the listener, taking the parent
 * fragment first and the host context otherwise. onCreateDialog builds the window, binds the views
 * and applies the params, and each button dismisses the dialog before reporting sure or cancel
 * with the stored type and params. show and dismiss are overridden so that adding and removing the
 * fragment tolerate a saved instance state, and onDestroy drops the listener.
 */
package com.melrovel.library.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melrovel.library.R;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.utils.LogUtils;

import java.lang.reflect.Field;

public class MaterialDialog extends DialogFragment {
    private TextView tv_md_title, tv_md_content;
    private Button btn_md_dialog_sure, btn_md_dialog_cancel;
    private View divider;
    /**
     * These are copied from DialogParams in onCreateDialog and passed back to the listener. They
     * stay null and 0 when no arguments bundle was set.
     */
    private String mParams;
    private int mType;
    private Dialog mDialog;
    private OnSureCancelListener onSureListener;

    public static MaterialDialog newInstance(DialogParams dialogParams) {
        Bundle args = new Bundle();
        // This key must match the one read back in onCreateDialog.
        args.putSerializable("keyObject", dialogParams);
        MaterialDialog mMaterialSingleDialog = new MaterialDialog();
        mMaterialSingleDialog.setArguments(args);

        return mMaterialSingleDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the chosen host does not implement OnSureCancelListener, the cast fails and the
            // error is only logged. The listener then stays null, so the buttons just close the
            // dialog.
            if (getParentFragment() != null) {
                onSureListener = (OnSureCancelListener) getParentFragment();
            } else {
                onSureListener = (OnSureCancelListener) context;
            }
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + " must implement OnSureListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        //必须在这个地方创建dialog
        mDialog = new Dialog(getActivity(), R.style.MaterialDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_material, null);
        //必须写在第一个
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // Returning true for every back key event consumes it. Together with the two calls above,
        // this means only the buttons can close the dialog.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        tv_md_title = view.findViewById(R.id.tv_md_title);
        tv_md_content = view.findViewById(R.id.tv_md_content);
        btn_md_dialog_sure = view.findViewById(R.id.btn_md_dialog_sure);
        btn_md_dialog_cancel = view.findViewById(R.id.btn_md_dialog_cancel);
        divider = view.findViewById(R.id.divider_line);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The window is full width and centered, and the screen behind it is dimmed to half
        // strength.
        lp.dimAmount = 0.5f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        btn_md_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss is requested before the callback runs, and through the override below it
                // skips the state-loss check.
                dismiss();
                if (onSureListener != null) {
                    onSureListener.onSure(mType, mParams);
                }
            }
        });

        btn_md_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onSureListener != null) {
                    onSureListener.onCancel(mType);
                }
            }
        });

        // Without an arguments bundle none of the customisation below runs, and the layout's own
        // texts and styles are shown. A bundle without the object falls back to a default
        // DialogParams.
        Bundle mData = getArguments();
        if (mData != null) {
            DialogParams dialogParams = (DialogParams) mData.getSerializable("keyObject");
            if (dialogParams == null) {
                dialogParams = new DialogParams();
            }
            mType = dialogParams.getType();
            mParams = dialogParams.getParams();

            // A color or size of 0 means keep the layout's value, so a color whose int is 0 cannot
            // be applied here. Sizes are read as sp.
            if (dialogParams.getTitleColor() != 0) {
                tv_md_title.setTextColor(dialogParams.getTitleColor());
            }

            if (dialogParams.getTitleSize() != 0) {
                tv_md_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, dialogParams.getTitleSize());
            }

            tv_md_title.setText(dialogParams.getTitle());
            tv_md_title.setVisibility(dialogParams.isShowTitle() ? View.VISIBLE : View.GONE);

            if (dialogParams.getContentColor() != 0) {
                tv_md_content.setTextColor(dialogParams.getContentColor());
            }
            if (dialogParams.getContentSize() != 0) {
                tv_md_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, dialogParams.getContentSize());
            }
            tv_md_content.setText(dialogParams.getContent());
            tv_md_content.setGravity(dialogParams.isContentCenter() ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT);

            // A null text leaves the label from the layout in place.
            if (dialogParams.getCancelText() != null) {
                btn_md_dialog_cancel.setText(dialogParams.getCancelText());
            }

            if (dialogParams.getSureText() != null) {
                btn_md_dialog_sure.setText(dialogParams.getSureText());
            }

            // When cancel is hidden, the divider goes too and the sure button switches to the
            // other background selector.
            if (!dialogParams.isShowCancel()) {
                divider.setVisibility(View.GONE);
            }
            btn_md_dialog_cancel.setVisibility(dialogParams.isShowCancel() ? View.VISIBLE : View.GONE);

            btn_md_dialog_sure.setBackgroundResource(dialogParams.isShowCancel() ? R.drawable.selector_btn_dialog_bottom_right : R.drawable.selector_btn_dialog_bottom_l_r);
        }

        return mDialog;
    }

    /**
     * 这种方法防止java.lang.IllegalStateException: Fragment already added异常
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        Fragment mFragment = manager.findFragmentByTag(tag);
        // The fragment is added only when no added fragment holds this tag, so repeated calls with
        // one tag show a single dialog.
        if (mFragment == null || !mFragment.isAdded()) {
            try {
                // Reflection looks up mDismissed and mShownByMe on the runtime class's direct
                // superclass, then clears the first and sets the second. If either field is
                // absent, the stack trace is printed and the add below still happens.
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
            // commitAllowingStateLoss does not throw when the host has already saved its state.
            // The add is scheduled, so the dialog appears after this returns.
            ft.commitAllowingStateLoss();
        }

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference to the host is dropped so this fragment does not hold it past destruction.
        onSureListener = null;
    }
}
