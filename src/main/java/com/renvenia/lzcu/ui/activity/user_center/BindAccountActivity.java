/*
 * Shows two account-binding rows with their status text views, and wires the rows and the
 * navigation bar to this activity. The views are looked up in initView and registered in
 * initListener, so initView must run first. The back button closes the screen.
 */
package com.renvenia.lzcu.ui.activity.user_center;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;

public class BindAccountActivity extends BaseTranBarActivity implements OnNavgationBarClickListener  {

    private NavigationBarLayout navigationBarLayout;
    /**
     * The two clickable rows whose ids are matched in widgetClick.
     */
    private LinearLayoutCompat bindWx,bindAli;
    private DpTextView wxStatus,aliStatus;

    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_bind_account);
        bindWx = findViewById(R.id.bind_wx_linear);
        bindAli = findViewById(R.id.bind_ali_linear);
        wxStatus = findViewById(R.id.wx_bind_status);
        aliStatus = findViewById(R.id.ali_bind_status);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        bindWx.setOnClickListener(this);
        bindAli.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.bind_wx_linear:
                break;
            case R.id.bind_ali_linear:
                break;
        }
    }

    @Override
    public int getTranBarResID() {
        // Layout that must contain every id looked up in initView.
        return R.layout.activity_bind_account;
    }

    @Override
    public void onBackClick(View v) {
        // Back only finishes this screen; no result is returned to the caller.
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }
}
