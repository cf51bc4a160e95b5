/*
 * Shows and edits the user's two settings, message push and personal recommendation, plus a link
 * to the usage terms. On start it loads the saved settings and sets both switches, then loads the
 * terms URL, and one loading dialog covers both requests. Change listeners are attached only after
 * the first load, and each change sends the opposite value to the server. The local status and
 * switch flip only when the server accepts the change.
 */
package com.renvenia.lzcu.ui.activity.user_center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.SettingData;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.entity.io.SystemSettingData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.WebActivity;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.button.SwitchButton;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;

public class SystemSettingActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {

    private NavigationBarLayout navigationBarLayout;
    private SwitchButton push,personal;
    private LinearLayout ruleLinear,helpLinear,aboutLinear,clearCache;
    /**
     * Last values the server holds for push and personal recommendation; a switch shows checked
     * only when its value is 1.
     */
    private int curPushStatus,curPersonalStatus;
    /**
     * Which switch started the pending modify request (1 push, 2 personal), read in toggleStatus's
     * success callback to decide which status to flip.
     */
    private int curSelect;
    /**
     * Stays null until getRule succeeds; widgetClick checks it for emptiness before use.
     */
    private String ruleUrl;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_system_setting;
    }

    @Override
    protected void initView() {
        navigationBarLayout = (NavigationBarLayout) findViewById(R.id.nav_bar_system_setting);
        push = (SwitchButton) findViewById(R.id.switch_message_push);
        personal = (SwitchButton) findViewById(R.id.switch_personal_recommend);
        ruleLinear = (LinearLayout) findViewById(R.id.rule_linear);
        helpLinear = (LinearLayout) findViewById(R.id.customer_linear);
        aboutLinear = (LinearLayout) findViewById(R.id.linear_about_us);
        clearCache = (LinearLayout) findViewById(R.id.clear_cache_linear);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getSystemSetting();
    }

    /**
     * 获取用户设置
     */
    private void getSystemSetting() {
        // The dialog opened here is closed in getRule's onComplete, since getRule is chained from
        // this request's onComplete.
        showLoadingDialog();
        UserApiIo.getInstance().getSystemSetting(new APIRequestCallback<SystemSettingData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(SystemSettingData res) {
                push.setChecked(res.getData().getPush() == 1);
                personal.setChecked(res.getData().getRec() == 1);
                curPushStatus = res.getData().getPush();
                curPersonalStatus = res.getData().getRec();
                // Listeners are attached only after the setChecked calls above, so restoring the
                // saved state sends no modify request; if this request fails, the switches get no
                // listener.
                addCheckListener();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                dismissDialog();
            }

            @Override
            public void onComplete() {
                // The terms request starts only after the settings request has ended, so the two
                // never run at once.
                getRule();
            }
        });
    }

    private void getRule() {
        UserApiIo.getInstance().getSystemSettingNoAuth(new APIRequestCallback<SettingData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(SettingData res) {
               ruleUrl = res.getData().getTerm();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        ruleLinear.setOnClickListener(this);
        helpLinear.setOnClickListener(this);
        aboutLinear.setOnClickListener(this);
        clearCache.setOnClickListener(this);
    }

    private void addCheckListener(){
        push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                curSelect = 1;
                // 3 minus the current value gives the other value: 1 becomes 2 and 2 becomes 1;
                // type "2" marks push in the request, while the personal switch sends "1".
                toggleStatus(String.valueOf(3-curPushStatus),"2");
            }
        });
        personal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                curSelect = 2;
                toggleStatus(String.valueOf(3-curPersonalStatus),"1");
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            // 使用条款
            case R.id.rule_linear:
                Intent intent = new Intent(this,WebActivity.class);
                // Without a loaded URL, WebActivity is given keyType 3 instead of keyUrl.
                if(!TextUtils.isEmpty(ruleUrl)){
                    intent.putExtra("keyUrl",ruleUrl);
                }else {
                    intent.putExtra("keyType",3);
                }
                startActivity(intent);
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

    /**
     * 修改设置状态，状态值在1和2之间切换
     *
     */
    private void toggleStatus(String param,String type) {
        showLoadingDialog("修改中");
        UserApiIo.getInstance().modifySystemSetting(param, type, new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                // The flip happens only after the server accepts, e.g. curPushStatus 1 with param
                // "2" becomes 2 and the push switch is set unchecked.
                if(curSelect ==1){
                    curPushStatus =3- curPushStatus;
                    push.setChecked(curPushStatus ==1);
                }else if(curSelect ==2){
                    curPersonalStatus = 3-curPersonalStatus;
                    personal.setChecked(curPersonalStatus == 1);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }
}
