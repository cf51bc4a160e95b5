/*
 * Wraps an AlertDialog that shows a custom loading layout with one message line. builder() must
 * run first: it creates and shows the dialog, puts the inflated layout in its window and finds the
 * message view. Before that, the setters and show() do nothing and isShowing() returns false.
 * Setters return this so calls can be chained.
 */
package com.melrovel.library.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;

import com.melrovel.library.R;

public class LoadingDialog {
    private Context mContext;
    private AlertDialog mAlertDialog;

    private AppCompatTextView tv_wait_msg;

    // anim
    private AnimationDrawable adProgressSpinner;

    public LoadingDialog(Context mContext) {
        this.mContext = mContext;
    }

    public LoadingDialog builder() {
        mAlertDialog = new AlertDialog.Builder(mContext).create();
        if (mAlertDialog.getWindow() != null) {
            // A dim amount of 0 leaves the screen behind undarkened.
            mAlertDialog.getWindow().setDimAmount(0f);
        }
        // Showing first lets the alert build its own content, which the custom layout then
        // replaces.
        mAlertDialog.show();
        Window mWindow = mAlertDialog.getWindow();

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);

        // Set the custom layout as alert dialog content
        mWindow.setBackgroundDrawableResource(R.drawable.shape_material_dialog_window);
        mWindow.setContentView(contentView);

        tv_wait_msg = (AppCompatTextView) contentView.findViewById(R.id.tv_wait_msg);

        return this;
    }

    public void show() {
        if (mAlertDialog != null) {
            mAlertDialog.show();
        }
    }

    public void dismiss() {
        // These checks make repeated dismiss calls, or calls before builder(), harmless.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        if (adProgressSpinner != null && adProgressSpinner.isRunning()) {
            adProgressSpinner.stop();
            adProgressSpinner = null;
        }
    }

    /**
     * Before builder() there is no message view, so the title is dropped, not stored.
     */
    public LoadingDialog setTitle(int resId) {
        if (tv_wait_msg != null) {
            tv_wait_msg.setText(resId);
        }
        return this;
    }

    public LoadingDialog setTitle(CharSequence charSequence) {
        if (tv_wait_msg != null) {
            tv_wait_msg.setText(charSequence);
        }
        return this;
    }

    public LoadingDialog setCanceledOnTouchOutside(boolean cancel) {
        if (mAlertDialog != null) {
            mAlertDialog.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    public LoadingDialog setCanceled(boolean cancel) {
        if (mAlertDialog != null) {
            mAlertDialog.setCancelable(cancel);
        }
        return this;
    }

    public boolean isShowing() {
        if (mAlertDialog != null) {
            return mAlertDialog.isShowing();
        }
        return false;
    }
}
