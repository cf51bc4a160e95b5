/*
 * Lets the user set a new password typed twice, with an eye icon on each field that shows or hides
 * its text. widgetClick dispatches by view id. The toggle branches flip one field's icon and
 * transformation method, and the submit branch checks both fields before handing the new password
 * to modifyPass. modifyPass shows a loading dialog and sends the request through UserApiIo. On
 * success it calls LogoutHelp.doLogout and then finish, and onComplete dismisses the dialog.
 */
package com.renvenia.lzcu.ui.activity.user_center;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.common.LogoutHelp;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.InputFilterUtil;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.utils.StringUtils;

public class ModifyPassActivity extends BaseTranBarActivity {
    private AppCompatEditText etNewPass, etConfirmPass;
    private AppCompatImageView imgToggle1, imgToggle2;
    /**
     * Tap counters for the two eye icons. An even value means the text is hidden, so the next tap
     * shows it; an odd value means it is shown. Starting at 0, the first tap reveals the text and
     * leaves 1, and the second hides it and leaves 2.
     */
    private int toggleStatus1 = 0; //0 不可见 偶数
    private int toggleStatus2 = 0; //1 可见 奇数
    private DpTextView tvSubmit;

    @Override
    protected void initView() {
        etNewPass = findViewById(R.id.et_new_pass);
        etConfirmPass = findViewById(R.id.et_confirm_new_pass);
        imgToggle1 = findViewById(R.id.img_toggle_new_password);
        imgToggle2 = findViewById(R.id.img_toggle_confirm_password);
        tvSubmit = findViewById(R.id.tv_submit_modify_pass);
        // Both fields get the same InputFilterUtil filter, so the new and confirm values are
        // restricted alike before they are compared.
        InputFilterUtil.setEditTextInhibitInputSpeChat(etNewPass);
        InputFilterUtil.setEditTextInhibitInputSpeChat(etConfirmPass);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        imgToggle1.setOnClickListener(this);
        imgToggle2.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_toggle_confirm_password:
                // Parity is read before the increment below, so the icon and the transformation
                // both match the state this tap moves into.
                if (toggleStatus2 % 2 == 0) {
                    imgToggle2.setImageResource(R.mipmap.icon_pass_visible);
                    // HideReturnsTransformationMethod shows the characters as plain text, and
                    // PasswordTransformationMethod masks them again.
                    etConfirmPass.setTransformationMethod
                            (HideReturnsTransformationMethod.getInstance());
                } else {
                    imgToggle2.setImageResource(R.mipmap.icon_pass_invisible);
                    etConfirmPass.setTransformationMethod
                            (PasswordTransformationMethod.getInstance());
                }
                toggleStatus2++;
                break;
            case R.id.img_toggle_new_password:
                if (toggleStatus1 % 2 == 0) {
                    imgToggle1.setImageResource(R.mipmap.icon_pass_visible);
                    etNewPass.setTransformationMethod
                            (HideReturnsTransformationMethod.getInstance());
                } else {
                    imgToggle1.setImageResource(R.mipmap.icon_pass_invisible);
                    etNewPass.setTransformationMethod
                            (PasswordTransformationMethod.getInstance());
                }
                toggleStatus1++;
                break;
            case R.id.tv_submit_modify_pass:
                //提交修改密码
                if (etNewPass.getEditableText() == null ||
                        StringUtils.isEmpty(etNewPass.getEditableText().toString())) {
                    ToastUtils.showShort("请输入新密码");
                    break;
                }
                if (etConfirmPass.getEditableText() == null ||
                        StringUtils.isEmpty(etConfirmPass.getEditableText().toString())) {
                    ToastUtils.showShort("请确认密码");
                    break;
                }
                String newPass = etNewPass.getEditableText().toString();
                String confirmPass = etConfirmPass.getEditableText().toString();
                // TextUtils.equals compares content, so "abc" and "abc" pass while "abc" and "abd"
                // stop here. Only newPass is sent; the confirm value serves just this check.
                if (!TextUtils.equals(newPass, confirmPass)) {
                    ToastUtils.showShort("密码不一致，请确认密码");
                    break;
                }
                modifyPass(newPass);
                break;
        }
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_modify_pass;
    }

    private void modifyPass(String newPass) {
        showLoadingDialog("修改中");
        UserApiIo.getInstance().modifyPassword(newPass,
                new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(StringData res) {
                        ToastUtils.showShort("修改成功");
                        // LogoutHelp.doLogout runs before finish, so the logout step happens while
                        // this activity is still open.
                        LogoutHelp.doLogout(true, 1);
                        finish();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // error._2 is the message text taken from the failure tuple and shown as a
                        // toast.
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        // Closes the dialog that modifyPass opened before sending the request.
                        dismissDialog();
                    }
                });
    }
}
