/*
 * Lets the user bind or change a phone number by requesting an SMS code and submitting it with the
 * number. The mode comes from the "KeyFrom" extra: when it is empty, the current account's stored
 * phone is sent as the old number with type "2"; otherwise the entered number fills both places
 * with type "1", and success also opens MainActivity. A 60-second TimeCount, started only after a
 * code is sent, disables the get-code button and shows the seconds left until it finishes.
 */
package com.renvenia.lzcu.ui.activity.user_center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.home.MainActivity;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.InputFilterUtil;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.renvenia.lzcu.utils.time.TimeCount;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

/**
 * @Description 绑定手机号
 */
public class BindPhoneActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {

    private NavigationBarLayout navigationBarLayout;

    /**
     * Phone and code inputs; both get the input filter in initData and are read straight from
     * their editable text when a request is built.
     */
    private AppCompatEditText etPhone, etCode;

    private DpTextView tvSubmit, tvGetCode;

    /**
     * Built in initData and given its listener in initListener, so initData must run before
     * initListener or the listener call hits null.
     */
    private TimeCount timeCount;

    //   来源页面标识，为空时修改当前账号的手机号
    private String from;

    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_update_phone);
        etPhone = findViewById(R.id.et_phone_update_phone);
        etCode = findViewById(R.id.et_code_update_phone);
        tvSubmit = findViewById(R.id.tv_submit_update_phone);
        tvGetCode = findViewById(R.id.tv_get_sms_code);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With a "" default, a launch without the extra leaves from as "" rather than null, and
        // TextUtils.isEmpty then selects the change-own-phone mode.
        from = getStringExtra("KeyFrom", "");
        // 60 000 ms in total with a 1 000 ms tick, giving a one-minute resend lock.
        timeCount = new TimeCount(60 * 1000, 1000);
        InputFilterUtil.setEditTextInhibitInputSpeChat(etPhone);
        InputFilterUtil.setEditTextInhibitInputSpeChat(etCode);
    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        timeCount.setCountDownListener(new TimeCount.MCountDownListener() {
            @Override
            public void onTimerTick(long millisUntilFinished) {
                // Disabling the button on the first tick blocks repeat requests during the
                // countdown; the check avoids resetting that state every second.
                if (tvGetCode.isEnabled()) {
                    tvGetCode.setEnabled(false);
                }
                // Integer division drops the fraction, so 59 400 ms left shows as 59 seconds.
                tvGetCode.setText(String.format(getString(R.string.text_format_resend_second), millisUntilFinished / 1000));
            }

            @Override
            public void onTimerFinish() {
                // Re-enables the button and restores the original label once the full minute is
                // over.
                tvGetCode.setEnabled(true);
                tvGetCode.setText(getString(R.string.text_get_sms_code));
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_sms_code://获取验证码
                // The phone must be non-empty and pass StringUtils.isPhone before a code is
                // requested; on failure a toast is shown and neither the request nor the countdown
                // starts.
                if (etPhone.getEditableText() == null || StringUtils.isEmpty(etPhone.getEditableText())) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }

                if (!StringUtils.isPhone(etPhone.getEditableText().toString())) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                getSmsCode();

                break;

            case R.id.tv_submit_update_phone://提交
                // Submit checks only that both fields are non-empty; the phone format is checked
                // only on the get-code path.
                if (etPhone.getEditableText() == null || StringUtils.isEmpty(etPhone.getEditableText())) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }

                if (etCode.getEditableText() == null || StringUtils.isEmpty(etCode.getEditableText())) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                updatePhone();
                break;
        }
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    private void getSmsCode() {
        String phone = etPhone.getEditableText().toString();
        showLoadingDialog();
        // Requests the code with type "4". The input is sent untrimmed here, while updatePhone
        // trims it.
        UserApiIo.getInstance().getSmsCode(phone, "4", new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                // Shows the server's message when it has one, otherwise a default success text,
                // then starts the countdown. On error the countdown is not started, so the user
                // can retry at once.
                ToastUtils.showShort(TextUtils.isEmpty(res.getData()) ? "发送成功" : res.getData());
                timeCount.start();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // Closes the loading dialog shown before the request.
                dismissDialog();
            }
        });
    }


    private void updatePhone() {
        String phone = etPhone.getEditableText().toString().trim();
        String smsCode = etCode.getEditableText().toString().trim();
        // Argument order: the stored current phone (or the entered one when from is set), the
        // code, the type "2" or "1", then the entered phone. No loading dialog is shown for this
        // call.
        UserApiIo.getInstance().updatePhone(
                TextUtils.isEmpty(from) ? SharedPreUtils.getInstance().getUserInfo().getPhone() : phone,
                smsCode,
                TextUtils.isEmpty(from) ? "2" : "1",
                phone,

                new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(StringData res) {
                        // When opened with a from value, success continues to MainActivity before
                        // this screen finishes; otherwise the user returns to the previous screen.
                        if (!TextUtils.isEmpty(from)) {
                            startActivity(new Intent(BindPhoneActivity.this, MainActivity.class));
                        }
                        ToastUtils.showShort("修改成功!");
                        finish();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loginIm() {
        // 登录聊天账号，成功后同步用户资料
        V2TIMManager.getInstance().login("student_" + SharedPreUtils.getInstance().getUserInfo().getUid(),
                SharedPreUtils.getInstance().getUserInfo().getSign(),
                new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        ToastUtils.showShort("登陆聊天室失败");
                    }

                    @Override
                    public void onSuccess() {
                        setUserInfo();
                    }

                });
    }

    private void setUserInfo() {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(TextUtils.isEmpty(SharedPreUtils.getInstance().getUserInfo().getReal_name()) ?
                SharedPreUtils.getInstance().getUserInfo().getNick() : SharedPreUtils.getInstance().getUserInfo().getReal_name());
        info.setFaceUrl(SharedPreUtils.getInstance().getUserInfo().getAvatar());
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                startActivity(new Intent(BindPhoneActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtils.showShort(desc);
            }
        });
    }
}
