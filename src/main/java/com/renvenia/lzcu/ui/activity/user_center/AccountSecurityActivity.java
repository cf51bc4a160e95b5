/*
 * Shows the account-security menu and opens a separate screen for each of its four rows:
 * third-party binding, changing the bound phone, changing the login password and recovering the
 * password. The layout comes from getTranBarResID, initView looks up the navigation bar and the
 * rows, and initListener then hooks them to this activity, so initView has to have run first.
 * Clicks end in widgetClick, which starts the matching activity with no extras and no result
 * expected. The back button finishes the screen.
 */
package com.renvenia.lzcu.ui.activity.user_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.ui.activity.login.FindPasswordActivity;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;

/**
 * @Description 账号安全
 */
public class AccountSecurityActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {

    //第三方绑定
    private LinearLayout bindThird;

    //修改绑定手机
    private LinearLayout changePhone;

    //修改登录密码
    private LinearLayout changePass;

    //找回登录密码
    private LinearLayout findPass;

    private NavigationBarLayout navigationBarLayout;

    @Override
    public int getTranBarResID() {
        // Layout inflated for this screen; every id looked up in initView must exist in it, or
        // findViewById returns null and the listener calls in initListener fail.
        return R.layout.activity_account_security;
    }

    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_account_security);
        bindThird = findViewById(R.id.bind_third_account_linear);
        changePhone = findViewById(R.id.change_phone_linear);
        changePass = findViewById(R.id.modify_password_linear);
        findPass = findViewById(R.id.look_back_password);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        bindThird.setOnClickListener(this);
        changePhone.setOnClickListener(this);
        changePass.setOnClickListener(this);
        findPass.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Each case starts a new screen on top of this one and leaves this activity on the back
        // stack. BindPhoneActivity is started without the "KeyFrom" extra, so it runs in the mode
        // that changes the current account's phone.
        switch (v.getId()) {
            case R.id.bind_third_account_linear://第三方绑定
                startActivity(new Intent(this, BindAccountActivity.class));
                break;
            case R.id.change_phone_linear://修改绑定手机
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.modify_password_linear://修改登录密码
                startActivity(new Intent(this, ModifyPassActivity.class));
                break;
            case R.id.look_back_password://找回登录密码
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }
}
