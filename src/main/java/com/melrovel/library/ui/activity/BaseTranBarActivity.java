/*
 * Base activity that makes the status bar translucent on KITKAT and later, sets the subclass
 * layout, and then calls initView, initData and initListener in that order. onClick forwards every
 * click to widgetClick, so a subclass can register the activity itself as the listener for any
 * view. The class also reads Intent extras with defaults, adds fragments or switches them by hide
 * and show, and hides the keyboard. It keeps one loading dialog, built on first use and reused
 * after that, which is dismissed and dropped in onDestroy.
 */
package com.melrovel.library.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melrovel.library.R;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.LoadingDialog;
import com.melrovel.library.utils.AppUtils;

/**
 * 透明状态栏的 Activity 基类
 */
public abstract class BaseTranBarActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned before the layout is set, so it is already usable when the init hooks run.
     */
    protected Context mContext;

    // load dialog
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 透明状态栏，内容延伸到状态栏下方（由 StatusBar 系列布局补齐状态栏高度）
        if (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The layout is set before initView so that lookups inside initView find their views;
        // initData receives the saved state, which is null on a first launch.
        setContentView(getTranBarResID());
        initView();
        initData(savedInstanceState);
        initListener();
    }

    /**
     * 布局资源id
     */
    public abstract int getTranBarResID();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initListener();

    /**
     * 点击事件统一处理
     */
    public abstract void widgetClick(View v);

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    protected String getStringExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    protected String getStringExtra(String key, String defaultValue) {
        // Falls back to defaultValue only when the extra is absent or was stored as null; an empty
        // string is returned as is.
        String value = getIntent().getStringExtra(key);
        return value == null ? defaultValue : value;
    }

    protected int getIntExtra(String key) {
        // A missing int extra reads as 0.
        return getIntExtra(key, 0);
    }

    protected int getIntExtra(String key, int defaultValue) {
        return getIntent().getIntExtra(key, defaultValue);
    }

    /**
     * 添加 fragment 到容器
     */
    protected BaseFragment addFragment(BaseFragment fragment, int containerId) {
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, but the change can then be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
        return fragment;
    }

    /**
     * 切换 fragment：隐藏当前，显示（或添加）目标
     *
     * @return 切换后当前显示的 fragment
     */
    protected BaseFragment switchFragment(BaseFragment from, BaseFragment to, int containerId) {
        // When from and to are the same instance there is nothing to hide or show, so no
        // transaction is made.
        if (from == to) {
            return to;
        }
        // A target that is already added is only shown, and a new one is added into the container.
        // The from fragment is hidden, not removed, so its views and state are kept for switching
        // back.
        if (to.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(from).show(to).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().hide(from).add(containerId, to).commitAllowingStateLoss();
        }
        return to;
    }

    protected void hideKeyboard(IBinder token) {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null token, such as one from a view not attached to a window, is skipped.
        if (im.isActive() && token != null) {
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Show Dialog
     */
    protected void showLoadingDialog() {
        showLoadingDialog(getString(R.string.text_waiting_loading));
    }

    /**
     * Show Dialog
     */
    protected void showLoadingDialog(String title) {
        // Built once and reused. Later calls only change the title and show the dialog if it is
        // hidden, so repeated calls never stack dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this)
                    .builder()
                    .setCanceledOnTouchOutside(false)
                    .setCanceled(false);
        }
        mLoadingDialog.setTitle(title);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Dismiss Dialog
     */
    protected void dismissDialog() {
        // Does nothing if no dialog was ever created; the instance is kept so it can be reused.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed and cleared before super.onDestroy, so the dialog window does not outlive its
        // activity.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        super.onDestroy();
    }
}
