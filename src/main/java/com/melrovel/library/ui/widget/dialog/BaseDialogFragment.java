/*
 * Base DialogFragment that adds keyboard helpers, a guard against showing twice under one tag, and
 * a lazily built loading dialog that cannot be cancelled. isShouldHideKeyBoard tells whether a
 * touch falls outside an EditText, for use with hideKeyboard. The loading dialog is created on the
 * first showLoadingDialog call, then retitled and reused on later calls. dismissDialog hides it,
 * and onDestroy dismisses it and drops the reference.
 */
package com.melrovel.library.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melrovel.library.R;

public abstract class BaseDialogFragment extends DialogFragment {
    protected Context mContext;

    protected Dialog mDialog;

    // load dialog
    private LoadingDialog mLoadingDialog;

    /**
     * 触摸点是否在EditText之外，即是否应隐藏键盘
     */
    protected boolean isShouldHideKeyBoard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Edges are exclusive, so a touch exactly on the border counts as outside; null or
            // non-EditText views give false.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);

        }

        return false;
    }

    protected void hideKeyboard(IBinder token) {
        // getActivity() is dereferenced, so this needs the fragment attached.
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im.isActive() && token != null) {
            im.hideSoftInputFromWindow(token, 2);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any fragment already added under this tag blocks the show, so repeated calls don't stack
        // dialogs.
        Fragment mFragment = manager.findFragmentByTag(tag);
        if (mFragment != null && mFragment.isAdded()) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    /**
     * Show Dialog
     */
    protected void showLoadingDialog() {
        showLoadingDialog(R.string.text_waiting_loading);
    }

    /**
     * Show Dialog
     */
    protected void showLoadingDialog(int title) {
        showLoadingDialog(getString(title));
    }

    /**
     * Show Dialog
     */
    protected void showLoadingDialog(String title) {
        if (mLoadingDialog == null) {
            // builder() already shows the alert, so the first call displays it before the title
            // below is set.
            mLoadingDialog = new LoadingDialog(getActivity())
                    .builder()
                    .setCanceledOnTouchOutside(false)
                    .setCanceled(false);
        }
        mLoadingDialog.setTitle(title);
        // Later calls only retitle the dialog that is already visible.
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
        mDialog = null;
        mContext = null;
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        super.onDestroy();
    }
}
