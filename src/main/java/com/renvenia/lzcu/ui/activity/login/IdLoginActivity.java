/*
 * Signs a user in either with an ID-card number and password (loginType 1) or with a phone number
 * and SMS code (loginType 2). Taps on the tabs in widgetClick swap the visible input area and set
 * loginType. The login and get-code handlers then read loginType to decide what to validate and
 * send. checkStatus tracks the agreement checkbox by parity and gates both login paths and the
 * code request. A successful login stores the token and user info through SharedPreUtils and opens
 * MainActivity. Leaving with back also opens MainActivity when the screen was started with a
 * non-empty keyType extra.
 */
package com.renvenia.lzcu.ui.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.entity.user.UserLoginData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.WebActivity;
import com.renvenia.lzcu.ui.activity.home.MainActivity;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.InputFilterUtil;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.renvenia.lzcu.utils.time.TimeCount;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.utils.StringUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * @ClassName IdLoginActivity
 * @Description 用户登录
 */
public class IdLoginActivity extends BaseTranBarActivity implements CustomAdapt {

    // 身份证登录
    private FrameLayout idCardFrame;
    // 验证码登录
    private FrameLayout codeFrame;
    // 身份证登录
    private DpTextView tvIdCard;
    // 验证码登录
    private DpTextView tvCode;
    // 身份证登录指示器
    private DpTextView indicator1;
    // 验证码登录指示器
    private DpTextView indicator2;
    // 身份证登录输入区
    private FrameLayout idCardInputFrame;
    // 身份证输入
    private AppCompatEditText etIdCard;
    // 密码输入
    private AppCompatEditText etPassword;
    // 忘记密码
    private DpTextView forgetPass;
    // 验证码登录输入区
    private FrameLayout codeInputFrame;
    // 手机号
    private AppCompatEditText etPhone2;
    // 验证码
    private AppCompatEditText etCode;
    // 获取验证码
    private DpTextView tvGetCode;
    // 登录按钮
    private DpTextView tvLogin;
    // 协议区域
    private DpTextView agreement;
    // checkbox
    private AppCompatImageView checkBox;
    // 微信登录
    private AppCompatImageView wxLogin;
    // 支付宝登录
    private AppCompatImageView aliLogin;
    // 协议连接
    private SpannableStringBuilder mBuilder;

    // 协议选中状态
    private int checkStatus = 0;
    // 登录来源，非空时返回会进入首页
    private String loginFrom = "";
    // 登录方式 1 - 用户名密码登录 2 - 手机验证码登录
    private int loginType = 1;
    //倒计时
    private TimeCount timeCount;

    @Override
    public int getTranBarResID() {
        // Layout holding both tab input areas; only one of them is visible at a time.
        return R.layout.activity_id_login;
    }

    @Override
    protected void initView() {
        idCardFrame = findViewById(R.id.id_card_login_linear);
        codeFrame = findViewById(R.id.code_login_linear);
        tvIdCard = findViewById(R.id.id_card_login);
        tvCode = findViewById(R.id.code_login);
        indicator1 = findViewById(R.id.password_login_indicator);
        indicator2 = findViewById(R.id.code_login_indicator);

        idCardInputFrame = findViewById(R.id.id_card_login_frame);
        etIdCard = findViewById(R.id.et_id_card_login);
        etPassword = findViewById(R.id.et_password_login);
        forgetPass = findViewById(R.id.forget_pass_login);
        // Both input areas are bound up front, even though only one is shown; switching tabs only
        // toggles visibility, so typed text survives a switch.
        InputFilterUtil.setEditTextInhibitInputSpeChat(etIdCard);
        InputFilterUtil.setEditTextInhibitInputSpeChat(etPassword);

        codeInputFrame = findViewById(R.id.code_login_frame);
        etPhone2 = findViewById(R.id.et_phone_code_login);
        etCode = findViewById(R.id.et_code_login);
        tvGetCode = findViewById(R.id.tv_get_sms_code);
        InputFilterUtil.setEditTextInhibitInputSpeChat(etPhone2);
        InputFilterUtil.setEditTextInhibitInputSpeChat(etCode);

        tvLogin = findViewById(R.id.tv_login_login);

        agreement = findViewById(R.id.tv_agreement_login);
        checkBox = findViewById(R.id.check_box_login);

        wxLogin = findViewById(R.id.login_way_wx);
        aliLogin = findViewById(R.id.login_way_ali);
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        // Same countdown settings as the reset screen: 60000 and 1000, started only after a code
        // is sent.
        timeCount = new TimeCount(60000, 1000);
        // A missing keyType extra leaves loginFrom empty, and doFinish then only closes this
        // screen.
        loginFrom = getStringExtra("keyType", "");
        // Marks the ID-card tab as chosen to match loginType's initial value of 1. The first tap
        // on that tab therefore returns early in widgetClick.
        tvIdCard.setSelected(true);
        tvIdCard.setTypeface(Typeface.DEFAULT_BOLD);
        // The builder is filled once here. A second call to setAgreementLink would append the
        // agreement text again to the same builder.
        mBuilder = new SpannableStringBuilder();
        setAgreementLink();
    }

    @Override
    public boolean isBaseOnWidth() {
        // Through AndroidAutoSize's CustomAdapt, this screen scales by width against the 375 dp
        // design size returned below.
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    /**
     * 设置协议的可点击连接，使用可点击的span,配合setMovementMethod
     */
    private void setAgreementLink() {
        // The lead-in text is appended first and stays outside the clickable span.
        mBuilder.append(getString(R.string.text_i_read_and_agree));

        // start is taken before the rule text is appended, so the span covers only that text. For
        // example, a lead-in of length 8 gives a span from 8 to the builder's new length.
        int start = mBuilder.length();
        mBuilder.append(getString(R.string.text_service_rule_and_primacy_rule));

        //开启一个可点击的工具单元
        mBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                //开启协议界面
                Intent intent = new Intent(IdLoginActivity.this, WebActivity.class);
                intent.putExtra("keyType", 4);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(final TextPaint ds) {
                // Draws the link in color_1890ff with no underline, in place of the default link
                // look.
                ds.setColor(ContextCompat.getColor(IdLoginActivity.this, R.color.color_1890ff));
                ds.setUnderlineText(false);
            }
        }, start, mBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //关键步骤
        agreement.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the ClickableSpan receives no taps; the transparent highlight
        // set just before it hides the tap highlight.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        // The builder itself is passed, so the span set above is kept in the displayed text.
        agreement.setText(mBuilder);
    }

    @Override
    protected void initListener() {
        checkBox.setOnClickListener(this);
        // Each tab's container and its label both go to the same widgetClick case, so a tap
        // anywhere on a tab switches it.
        idCardFrame.setOnClickListener(this);
        tvIdCard.setOnClickListener(this);
        codeFrame.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        wxLogin.setOnClickListener(this);
        aliLogin.setOnClickListener(this);
        forgetPass.setOnClickListener(this);

        timeCount.setCountDownListener(new TimeCount.MCountDownListener() {
            @Override
            public void onTimerTick(long millisUntilFinished) {
                // The button is disabled on the first tick to block repeat code requests during
                // the countdown.
                if (tvGetCode.isEnabled()) {
                    tvGetCode.setEnabled(false);
                }
                // millisUntilFinished / 1000 truncates, so 59999 ms is shown as 59 seconds.
                tvGetCode.setText(String.format(getString(R.string.text_format_resend_second), millisUntilFinished / 1000));
            }

            @Override
            public void onTimerFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText(getString(R.string.text_get_sms_code));
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.check_box_login:
                //协议按钮点击
                if (checkStatus % 2 == 0) {
                    checkBox.setImageResource(R.mipmap.icon_cir_selected);
                } else {
                    checkBox.setImageResource(R.mipmap.icon_cir_unselect);
                }
                checkStatus++;
                break;
            case R.id.id_card_login_linear:
            case R.id.id_card_login:

                // A tap on the tab that is already selected returns at once, so nothing is
                // restyled or reset.
                if (tvIdCard.isSelected()) {
                    return;
                }

                // loginType is set here, and the login case below reads it to pick which fields to
                // validate and send.
                loginType = 1;

                idCardInputFrame.setVisibility(View.VISIBLE);
                codeInputFrame.setVisibility(View.GONE);

                // The selected tab is bold at 16 sp with its indicator shown; the other tab drops
                // to normal weight at 14 sp with its indicator hidden.
                tvIdCard.setSelected(true);
                tvIdCard.setTypeface(Typeface.DEFAULT_BOLD);
                tvIdCard.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                indicator1.setVisibility(View.VISIBLE);

                tvCode.setSelected(false);
                tvCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvCode.setTypeface(Typeface.DEFAULT);

                indicator2.setVisibility(View.GONE);
                break;
            case R.id.code_login_linear:
            case R.id.code_login:
                if (tvCode.isSelected()) {
                    return;
                }

                loginType = 2;

                codeInputFrame.setVisibility(View.VISIBLE);
                idCardInputFrame.setVisibility(View.GONE);

                tvCode.setSelected(true);
                tvCode.setTypeface(Typeface.DEFAULT_BOLD);
                tvCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                indicator2.setVisibility(View.VISIBLE);

                tvIdCard.setSelected(false);
                tvIdCard.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvIdCard.setTypeface(Typeface.DEFAULT);
                indicator1.setVisibility(View.GONE);
                break;
            case R.id.tv_login_login:
                // Validation follows the visible tab through loginType, not through which fields
                // have text.
                if (loginType == 1) {
                    //处于身份证登录布局
                    if (etIdCard.getText() == null || TextUtils.isEmpty(etIdCard.getText().toString().trim())) {
                        ToastUtils.showShort("请输入身份证号");
                        return;
                    }
                    if (etPassword.getText() == null || TextUtils.isEmpty(etPassword.getText().toString())) {
                        ToastUtils.showShort("请输入密码");
                        return;
                    }
                    //必须同意隐私协议
                    if (checkStatus % 2 == 0) {
                        ToastUtils.showShort("请先同意服务与隐私协议");
                        return;
                    }
                    // The ID number is sent as the user name, and the captcha is empty.
                    doUserLogin(etIdCard.getText().toString().trim(), etPassword.getText().toString().trim(), "");

                } else if (loginType == 2) {
                    //处于验证码登录布局
                    //必须同意隐私协议
                    if (checkStatus % 2 == 0) {
                        ToastUtils.showShort("请先同意服务与隐私协议");
                        return;
                    }
                    // The phone must be non-empty and pass StringUtils.isPhone before the code
                    // field is checked.
                    if (etPhone2.getEditableText() == null || StringUtils.isEmpty(etPhone2.getEditableText().toString())) {
                        ToastUtils.showShort("请输入手机号");
                        return;
                    }
                    if (!StringUtils.isPhone(etPhone2.getEditableText().toString())) {
                        ToastUtils.showShort("请输入正确格式的手机号");
                        return;
                    }
                    if (etCode.getEditableText() == null || StringUtils.isEmpty(etCode.getEditableText().toString())) {
                        ToastUtils.showShort("请输入验证码");
                        return;
                    }
                    //验证码登录用户
                    doUserLogin(etPhone2.getEditableText().toString(), "", etCode.getEditableText().toString());

                }
                break;
            case R.id.tv_get_sms_code:
                //网络请求，获取验证码
                //必须同意隐私协议
                if (checkStatus % 2 == 0) {
                    ToastUtils.showShort("请先同意服务与隐私协议");
                    return;
                }
                if (etPhone2.getEditableText() == null || StringUtils.isEmpty(etPhone2.getEditableText().toString())) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                if (!StringUtils.isPhone(etPhone2.getEditableText().toString())) {
                    ToastUtils.showShort("请输入正确格式的手机号");
                    return;
                }
                getSmsCode();
                break;
            case R.id.forget_pass_login:
                //忘记密码
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 用户登录
     *
     * @param userName 用户名/手机号
     * @param password 密码
     * @param captcha  验证码
     */
    private void doUserLogin(final String userName, final String password, final String captcha) {
        // The dialog is dismissed in onComplete whatever the outcome.
        showLoadingDialog();
        // loginType decides which credential is sent: type 1 sends the password and an empty
        // captcha, and type 2 sends an empty password and the captcha. The type itself goes as the
        // string "1" or "2".
        UserApiIo.getInstance().user_login(userName, loginType == 1 ? password : "", loginType == 1 ? "" : captcha, String.valueOf(loginType), new APIRequestCallback<UserLoginData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(final UserLoginData res) {
                // The token and user info are saved before MainActivity starts, so they are stored
                // by the time it opens. res.getData() is used without a null check.
                SharedPreUtils.getInstance().saveUserToken(res.getData().getToken());
                SharedPreUtils.getInstance().saveUseInfo(res.getData().getUserinfo());
                startActivity(new Intent(IdLoginActivity.this, MainActivity.class));
                // Finishing removes the login screen from the back stack after switching to
                // MainActivity.
                finish();
            }

            @Override
            public void onError(final Tuple2<Integer, String> error) {
                // error._2 carries the message shown to the user.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 登陆Im
     *
     * @param uid      用户ID
     * @param userSign 签名
     */
    private void loginIm(final String uid, final String userSign) {
        V2TIMManager.getInstance().login("student_" + uid, userSign, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                setUserInfo();
            }

            @Override
            public void onError(final int code, final String desc) {
                ToastUtils.showShort(TextUtils.isEmpty(desc) ? "登陆聊天室失败" : desc);
            }
        });
    }

    /**
     * 设置IM个人信息
     */
    private void setUserInfo() {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(TextUtils.isEmpty(SharedPreUtils.getInstance().getUserInfo().getReal_name()) ? SharedPreUtils.getInstance().getUserInfo().getNick() : SharedPreUtils.getInstance().getUserInfo().getReal_name());
        info.setFaceUrl(SharedPreUtils.getInstance().getUserInfo().getAvatar());
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                startActivity(new Intent(IdLoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onError(final int code, final String desc) {
                ToastUtils.showShort(desc);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getSmsCode() {
        showLoadingDialog();
        final String phone = etPhone2.getEditableText().toString();
        // The type argument is "2" here, while the reset screen sends "3".
        UserApiIo.getInstance().getSmsCode(phone, "2", new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(final StringData res) {
                ToastUtils.showShort(TextUtils.isEmpty(res.getData()) ? "发送成功" : res.getData());
                // The countdown starts only after a successful send, so a failed request leaves
                // the button enabled.
                timeCount.start();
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

    @Override
    public void onBackPressed() {
        // Back goes through doFinish, so MainActivity opens first when loginFrom is set.
        doFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only KEYCODE_UNKNOWN is consumed here: it goes to doFinish and returns true. Every other
        // key goes to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_UNKNOWN:
                doFinish();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void doFinish() {
        // Following the loginFrom field's rule, a non-empty value starts MainActivity before this
        // screen closes; an empty one only closes this screen.
        if (!TextUtils.isEmpty(loginFrom)) {
            startActivity(new Intent(IdLoginActivity.this, MainActivity.class));
        }
        finish();
    }
}
