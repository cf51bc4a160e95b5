/*
 * Lets a user reset a forgotten password using a phone number, an SMS code and a new password.
 * initView binds the inputs, initData creates the resend countdown, and initListener wires the
 * clicks and the countdown callbacks; initListener relies on the timeCount that initData creates.
 * Taps land in widgetClick, which validates input before calling getSmsCode or findPass. Each
 * request shows a loading dialog that its onComplete dismisses. A successful code request starts
 * the countdown, which keeps the get-code button disabled until it ends, and a successful reset
 * closes the screen.
 */
package com.renvenia.lzcu.ui.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.InputFilterUtil;
import com.renvenia.lzcu.utils.ToastUtils;
import com.renvenia.lzcu.utils.time.TimeCount;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.utils.StringUtils;

/**
 * @ClassName FindPasswordActivity
 * @Description 找回密码
 */
public class FindPasswordActivity extends BaseTranBarActivity {

    // 提交
    private DpTextView tvSubmit;
    // 获取验证码
    private DpTextView tvGetCode;
    // 手机号输入
    private AppCompatEditText etPhone;
    // 新密码
    private AppCompatEditText etPass;
    // 验证码
    private AppCompatEditText etCode;
    // 小眼睛
    private AppCompatImageView toggleVisible;
    // 小眼睛显隐状态
    private int visibleStatus = 1;
    //计时器
    private TimeCount timeCount;

    @Override
    public int getTranBarResID() {
        // Layout whose ids initView looks up; every id used there must exist in it or the matching
        // field stays null.
        return R.layout.activity_find_password;
    }

    @Override
    protected void initView() {
        // Later handlers use these views without null checks, so these lookups must succeed.
        tvSubmit = findViewById(R.id.tv_submit_find_password);
        tvGetCode = findViewById(R.id.get_sms_code_find_password);
        etPhone = findViewById(R.id.et_phone_find_password);
        etPass = findViewById(R.id.et_newPass);
        etCode = findViewById(R.id.et_code_find_password);
        toggleVisible = findViewById(R.id.img_toggle_password_visible);

        InputFilterUtil.setEditTextInhibitInputSpace(etPass);
        InputFilterUtil.setEditTextInhibitInputSpace(etPhone);
        InputFilterUtil.setEditTextInhibitInputSpace(etCode);
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        // Resend countdown built with 60000 and 1000. It is started only after a code request
        // succeeds, so the button stays usable when sending fails.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    protected void initListener() {
        toggleVisible.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // Each tick rewrites the button label with the whole seconds left, and the finish callback
        // restores it.
        timeCount.setCountDownListener(new TimeCount.MCountDownListener() {
            @Override
            public void onTimerTick(long millisUntilFinished) {
                // The button is disabled on the first tick, so further taps cannot ask for another
                // code while the countdown runs.
                if (tvGetCode.isEnabled()) {
                    tvGetCode.setEnabled(false);
                }
                // Integer division truncates, so a millisUntilFinished of 59999 shows 59999 / 1000
                // = 59.
                tvGetCode.setText(String.format(getString(R.string.text_format_resend_second), millisUntilFinished / 1000));
            }

            @Override
            public void onTimerFinish() {
                // Re-enables the button so the user can request a new code once the countdown
                // ends.
                tvGetCode.setEnabled(true);
                tvGetCode.setText(getString(R.string.text_get_sms_code));
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        // Every click target registered in initListener is matched here by view id; unknown ids
        // fall through to default.
        switch (v.getId()) {
            case R.id.get_sms_code_find_password:
                //取验证码
                if (etPhone.getEditableText() == null || StringUtils.isEmpty(etPhone.getEditableText().toString())) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                String phone = etPhone.getEditableText().toString();
                if (!StringUtils.isPhone(phone)) {
                    ToastUtils.showShort("手机号格式有问题");
                    return;
                }
                //网络请求，获取验证码
                getSmsCode(phone);
                break;
            case R.id.img_toggle_password_visible:
                //密码显隐
                if (visibleStatus % 2 == 1) {
                    toggleVisible.setImageResource(R.mipmap.icon_pass_visible);
                    etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    toggleVisible.setImageResource(R.mipmap.icon_pass_invisible);
                    etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                visibleStatus++;
                break;
            case R.id.tv_submit_find_password:
                //提交
                if (etPhone.getEditableText() == null || StringUtils.isEmpty(etPhone.getEditableText().toString())) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                if (etPass.getEditableText() == null || StringUtils.isEmpty(etPass.getEditableText().toString())) {
                    ToastUtils.showShort("请输入新密码");
                    return;
                }
                if (etCode.getEditableText() == null || StringUtils.isEmpty(etCode.getEditableText().toString())) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                String myPhone = etPhone.getEditableText().toString();
                if (!StringUtils.isPhone(myPhone)) {
                    ToastUtils.showShort("手机号格式有问题");
                    return;
                }
                String code = etCode.getEditableText().toString();
                String password = etPass.getEditableText().toString();
                //网络请求
                findPass(myPhone, code, password);
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号输入
     */
    private void getSmsCode(final String phone) {
        // The dialog shown here is dismissed in onComplete, not in onSuccess or onError.
        showLoadingDialog();
        // Requests a code with the type argument "3"; the login screen passes "2" for its own code
        // request.
        UserApiIo.getInstance().getSmsCode(phone, "3", new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(final StringData res) {
                // Shows the server's data text when there is one, else a default success message;
                // the countdown starts only on this path.
                ToastUtils.showShort(TextUtils.isEmpty(res.getData()) ? "发送成功" : res.getData());
                timeCount.start();
            }

            @Override
            public void onError(final Tuple2<Integer, String> error) {
                // error._2 holds the message text shown to the user.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 修改提交
     *
     * @param phone    手机号输入
     * @param code     验证码
     * @param password 新密码
     */
    private void findPass(final String phone, final String code, final String password) {
        showLoadingDialog();
        UserApiIo.getInstance().findPass(phone, code, password, new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(final StringData res) {
                ToastUtils.showShort("修改成功");
                // Closes this screen after a successful reset, returning to whichever screen
                // opened it.
                finish();
            }

            @Override
            public void onError(final Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

}
