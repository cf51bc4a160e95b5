/*
 * Builds a login screen with two tabs, account-and-password or phone-and-SMS-code, and an
 * agreement line with a clickable link. initView binds the views, initData creates the timer, sets
 * the password tab as the starting selection and builds the agreement text, and initListener wires
 * the clicks and timer callbacks. widgetClick switches tabs, starts the code countdown and checks
 * inputs. loginType carries the chosen tab from the tab clicks to the login check.
 */
package com.renvenia.lzcu.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.ui.activity.WebActivity;
import com.renvenia.lzcu.ui.activity.login.FindPasswordActivity;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.ToastUtils;
import com.renvenia.lzcu.utils.time.TimeCount;
import com.melrovel.library.ui.activity.BaseTranBarActivity;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * The CustomAdapt overrides make the layout scale against a 375dp design width.
 */
public class LoginActivity extends BaseTranBarActivity implements CustomAdapt {


    private FrameLayout passFrame;
    private FrameLayout codeFrame;
    private DpTextView tvPass;
    private DpTextView tvCode;
    private DpTextView indicator1;
    private DpTextView indicator2;
    private FrameLayout passwordInput;
    private AppCompatEditText etPhone1;
    private AppCompatEditText etPassword;
    private DpTextView forgetPass;
    private FrameLayout codeInput;
    private AppCompatEditText etPhone2;
    private AppCompatEditText etCode;
    private DpTextView tvGetCode;
    private DpTextView tvLogin;
    private DpTextView agreement;
    private AppCompatCheckBox checkBox;
    private AppCompatImageView wxLogin;
    private AppCompatImageView aliLogin;
    private TimeCount timeCount;

    private int loginType = 1;//记录登录类型：1-账号密码登录；2-手机验证码登录


    /**
     * Kept as a field and appended to, so setAgreementLink must run only once, or the agreement
     * text would be doubled.
     */
    private SpannableStringBuilder mBuilder;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {

        passFrame = (FrameLayout) findViewById(R.id.password_login_linear);
        codeFrame = (FrameLayout) findViewById(R.id.code_login_linear);
        tvPass = (DpTextView) findViewById(R.id.password_login);
        tvCode = (DpTextView) findViewById(R.id.code_login);
        indicator1 = (DpTextView) findViewById(R.id.password_login_indicator);
        indicator2 = (DpTextView) findViewById(R.id.code_login_indicator);
        passwordInput = (FrameLayout) findViewById(R.id.pass_login_frame);
        etPhone1 = (AppCompatEditText) findViewById(R.id.et_account_pass_login);
        etPassword = (AppCompatEditText) findViewById(R.id.et_password_login);
        forgetPass = (DpTextView) findViewById(R.id.forget_pass_login);
        codeInput = (FrameLayout) findViewById(R.id.code_login_frame);
        etPhone2 = (AppCompatEditText) findViewById(R.id.et_phone_code_login);
        etCode = (AppCompatEditText) findViewById(R.id.et_code_login);
        tvGetCode = (DpTextView) findViewById(R.id.tv_get_sms_code);
        tvLogin = (DpTextView) findViewById(R.id.tv_login_login);
        agreement = (DpTextView) findViewById(R.id.tv_agreement_login);
        checkBox = (AppCompatCheckBox) findViewById(R.id.check_box_login);
        wxLogin = (AppCompatImageView) findViewById(R.id.login_way_wx);
        aliLogin = (AppCompatImageView) findViewById(R.id.login_way_ali);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The values passed are a 60000 ms total and a 1000 ms step; the tick callback in
        // initListener shows whole seconds left.
        timeCount = new TimeCount(60 * 1000, 1000);

        // Marks the password tab as selected to match the starting loginType of 1, so a first
        // click on that tab returns early in widgetClick.
        tvPass.setSelected(true);
        tvPass.setTypeface(Typeface.DEFAULT_BOLD);


        mBuilder = new SpannableStringBuilder();
        // The builder must exist before this call, because setAgreementLink appends into it.
        setAgreementLink();

    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    /**
     * Makes only the second string clickable: start is taken after the lead-in text is appended,
     * so the span runs from there to the end of the builder.
     */
    private void setAgreementLink() {
        mBuilder.append(getString(R.string.text_i_read_and_agree));
        int start = mBuilder.length();

        mBuilder.append(getString(R.string.text_service_rule_and_primacy_rule));

        // A click opens WebActivity with keyType 4; updateDrawState colours the link and turns off
        // the default underline.
        mBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("keyType", 4);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(LoginActivity.this,R.color.color_1890ff));
                ds.setUnderlineText(false);
            }
        }, start, mBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // A transparent highlight keeps a colour from flashing behind the link when it is pressed.
        agreement.setHighlightColor(android.graphics.Color.TRANSPARENT);
        // Without LinkMovementMethod the ClickableSpan would not receive touches.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        agreement.setText(mBuilder);

    }

    @Override
    protected void initListener() {
        passFrame.setOnClickListener(this);
        tvPass.setOnClickListener(this);
        codeFrame.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        wxLogin.setOnClickListener(this);
        aliLogin.setOnClickListener(this);
        forgetPass.setOnClickListener(this);



        // Uses timeCount, so initData must already have created it, or this line throws a
        // NullPointerException.
        timeCount.setCountDownListener(new TimeCount.MCountDownListener() {
            @Override
            public void onTimerTick(long millisUntilFinished) {
                // Disables the button on the first tick only, so it cannot be tapped again to
                // restart the countdown while it is running; the isEnabled check avoids resetting
                // it on every tick.
                if (tvGetCode.isEnabled()) {
                    tvGetCode.setEnabled(false);
                }
                // Integer division drops the remainder, so 59400 ms left shows as 59.
                tvGetCode.setText(String.format(getString(R.string.text_format_resend_second), millisUntilFinished / 1000));
            }

            @Override
            public void onTimerFinish() {
                // Re-enables the button and restores its label once the countdown ends.
                tvGetCode.setEnabled(true);
                tvGetCode.setText(getString(R.string.text_get_sms_code));
            }
        });
    }

    @Override
    public void widgetClick(View view) {
        // Both tab cases work the same way in mirror: the chosen tab gets bold 16sp text and its
        // indicator, while the other gets normal 14sp text and loses its indicator.
        switch (view.getId()) {
            case R.id.code_login:
            case R.id.code_login_linear:
                // loginType is set before the selected check, so it is updated even when the tab
                // is already showing.
                loginType = 2;
                // Returns early if this tab is already selected, so repeated clicks skip the
                // layout changes.
                if (tvCode.isSelected()) {
                    return;
                }
                codeInput.setVisibility(View.VISIBLE);
                passwordInput.setVisibility(View.GONE);

                tvCode.setSelected(true);
                tvCode.setTypeface(Typeface.DEFAULT_BOLD);
                tvCode.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                indicator2.setVisibility(View.VISIBLE);

                tvPass.setSelected(false);
                tvPass.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                tvPass.setTypeface(Typeface.DEFAULT);
                indicator1.setVisibility(View.GONE);
                break;
            case R.id.forget_pass_login:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            case R.id.password_login:
            case R.id.password_login_linear:
                loginType = 1;
                if (tvPass.isSelected()) {
                    return;
                }
                passwordInput.setVisibility(View.VISIBLE);
                codeInput.setVisibility(View.GONE);

                tvPass.setSelected(true);
                tvPass.setTypeface(Typeface.DEFAULT_BOLD);
                tvPass.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                indicator1.setVisibility(View.VISIBLE);

                tvCode.setSelected(false);
                tvCode.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                tvCode.setTypeface(Typeface.DEFAULT);
                indicator2.setVisibility(View.GONE);
                break;
            case R.id.tv_get_sms_code:
                // The countdown starts only when the agreement box is ticked; otherwise a toast
                // asks the user to accept the agreement first.
                if (checkBox.isChecked()){
                    timeCount.start();//开始计时
                }else{
                    ToastUtils.showShort("请先同意服务与隐私协议");
                }
                break;
            case R.id.tv_login_login:
                // Only password login is checked here: the account is trimmed before the empty
                // test, so spaces alone count as empty, but the password is not trimmed. Each
                // failed check shows a toast and returns.
                if (loginType==1){
                    if (etPhone1.getText()==null || TextUtils.isEmpty(etPhone1.getText().toString().trim())){
                        ToastUtils.showShort("请输入身份证号");
                        return;
                    }
                    if (etPassword.getText()==null || TextUtils.isEmpty(etPassword.getText().toString())){
                        ToastUtils.showShort("请输入密码");
                        return;
                    }
                }
                break;
        }
    }
}
