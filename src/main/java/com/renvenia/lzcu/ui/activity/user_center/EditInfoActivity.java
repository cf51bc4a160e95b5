/*
 * Edits the signed-in user's avatar, nickname, personal sign and gender and saves them in one
 * request. initData fills the views and the submit fields from the stored user info, so an
 * untouched field is resent with its stored value. Tapping the avatar checks camera and storage
 * permissions, then opens a cropping picker; the returned path is kept in avatarPath and
 * previewed. Saving from the navigation bar's edit button first uploads that image when one was
 * picked, then sends the profile with the returned URI; success posts a CommonEvent(1) and closes
 * the screen.
 */
package com.renvenia.lzcu.ui.activity.user_center;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.event.CommonEvent;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.entity.io.UploadImageData;
import com.renvenia.lzcu.entity.user.UserLoginData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.GlideUtils;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.pickerimage.PickImageHelper;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.dialog.ActionSheetDialog;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 修改资料
 */
public class EditInfoActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {

    private NavigationBarLayout navigationBarLayout;
    private CircleImageView avatar;
    private DpTextView editAvatar;
    private AppCompatEditText etName, etSign;
    private DpTextView sex;
    private LinearLayout sexLinear;

    /**
     * Built on the first picker launch and reused afterwards.
     */
    private PickImageHelper.PickImageOption pickImgOption;    //选择相册参数
    //提交资料所需
    private String nickName, userSign, avatarUrl, avatarPath;

    //  性别 0 未设置 1男 2 女
    private int sexStatus = 0;

    //  选择头像请求码
    private final int REQ_UPLOAD_AVATAR_CODE = 1;
    //  相册权限 拍照权限
    private final String[] BASIC_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    public int getTranBarResID() {
        return R.layout.activity_edit_info;
    }

    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_edit_info);
        avatar = findViewById(R.id.avatar_edit_info);
        editAvatar = findViewById(R.id.tv_edit_avatar);
        etName = findViewById(R.id.et_nickname);
        etSign = findViewById(R.id.et_personal_sign);
        sex = findViewById(R.id.sex_edit_info);
        sexLinear = findViewById(R.id.sex_linear);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        UserLoginData.DataDTO.UserinfoDTO userinfoDTO = SharedPreUtils.getInstance().getUserInfo();
        GlideUtils.loadAvatar(this, avatar, userinfoDTO.getAvatar());
        // avatarUrl starts as the stored avatar, so a save without a new picture resends it.
        avatarUrl = StringUtils.getNoNullString(userinfoDTO.getAvatar());
        etName.setText(StringUtils.getNoNullString(userinfoDTO.getNick()));
        nickName = StringUtils.getNoNullString(userinfoDTO.getNick());
        etSign.setText(StringUtils.getNoNullString(userinfoDTO.getSign()));
        userSign = StringUtils.getNoNullString(userinfoDTO.getSign());
        // "1" shows 男 and sets 1, "2" shows 女 and sets 2, and any other non-empty value clears the
        // label and sets 0. An empty gender skips the block, leaving sexStatus at its initial 0
        // and the label as laid out.
        if (!TextUtils.isEmpty(userinfoDTO.getGender())) {

            if (TextUtils.equals("1", userinfoDTO.getGender())) {
                sex.setText("男");
                sexStatus = 1;
            } else if (TextUtils.equals("2", userinfoDTO.getGender())) {
                sex.setText("女");
                sexStatus = 2;
            } else {
                sex.setText("");
                sexStatus = 0;
            }
        }

    }

    @Override
    protected void initListener() {
        avatar.setOnClickListener(this);
        editAvatar.setOnClickListener(this);
        sexLinear.setOnClickListener(this);
        navigationBarLayout.setOnNavgationBarClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_edit_info:
            case R.id.tv_edit_avatar:
                // Both the avatar image and the text below it open the picker. All three
                // permissions must already be held; otherwise they are requested first and the
                // picker opens from the grant callback.
                if (hasPermission()) {
                    initPickerImage();
                } else {
                    applyPermission();
                }
                break;
            case R.id.sex_linear:
                showSelectSexDialog();
                break;
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {
        // The nickname is required; the sign may be empty and is then sent as "". Both are trimmed
        // before saving.
        if (etName.getEditableText() == null || StringUtils.isEmpty(etName.getEditableText().toString())) {
            ToastUtils.showShort("请输入昵称");
            return;
        }
        nickName = etName.getEditableText().toString().trim();

        if (etSign.getEditableText() == null || StringUtils.isEmpty(etSign.getEditableText().toString())) {
            userSign = "";
        } else {
            userSign = etSign.getEditableText().toString().trim();
        }

        // A non-empty avatarPath means a new picture was picked on this screen. It is uploaded
        // first and updateUserInfo runs from the upload's success, so the new URI is in avatarUrl
        // before the profile is sent.
        if (!TextUtils.isEmpty(avatarPath)) {
            uploadAvatar();
        } else {
            updateUserInfo();
        }

    }

    private void uploadAvatar() {
        showLoadingDialog("头像上传中");
        // The loading dialog shown here stays open across updateUserInfo and is closed by its
        // callbacks. If the upload fails it is closed here and nothing is saved.
        UserApiIo.getInstance().uploadImage(avatarPath, "1",
                new APIRequestCallback<UploadImageData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(UploadImageData res) {
                        avatarUrl = res.getData().getImage_uri();
                        updateUserInfo();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void updateUserInfo() {

        // Gender goes as a string, for example sexStatus 2 becomes "2". Without a new picture,
        // avatarUrl is still the stored URL set in initData.
        UserApiIo.getInstance().updateUserInfo(nickName, userSign, String.valueOf(sexStatus),
                avatarUrl,
                new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(StringData res) {
                        ToastUtils.showShort("修改成功");
                        // Posts CommonEvent(1) on the default EventBus so subscribers can react to
                        // the changed profile before this screen closes.
                        EventBus.getDefault().post(new CommonEvent(1));
                        finish();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQ_UPLOAD_AVATAR_CODE that carries data is used. The path
        // in the "file_path" extra is kept for upload on save and shown at once, center-cropped,
        // in the avatar view. Cancelling leaves any earlier choice in place.
        if (requestCode == REQ_UPLOAD_AVATAR_CODE && resultCode == RESULT_OK && data != null) {
            avatarPath = data.getStringExtra("file_path");
            Glide.with(this).load(avatarPath).centerCrop().into(avatar);
        }
    }

    //  申请权限
    private void applyPermission() {
        // Requests all three permissions together; a denial only shows a toast and the picker
        // stays closed.
        XXPermissions.with(this).permission(BASIC_PERMISSIONS).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                initPickerImage();
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                ToastUtils.showShort("未授予权限会影响您正常使用APP");
            }
        });
    }

    //  初始化头像选择器
    private void initPickerImage() {
        // Crop on, single selection and 360×360 output, so the uploaded avatar is a square
        // 360-pixel image.
        if (pickImgOption == null) {
            pickImgOption = new PickImageHelper.PickImageOption();
            pickImgOption.crop = true;
            pickImgOption.multiSelect = false;
            pickImgOption.cropOutputImageWidth = 360;
            pickImgOption.cropOutputImageHeight = 360;
        }
        // The picker's result comes back to onActivityResult under REQ_UPLOAD_AVATAR_CODE.
        PickImageHelper.pickImage(this, REQ_UPLOAD_AVATAR_CODE, pickImgOption);
    }

    //  判断是否有权限
    private boolean hasPermission() {
        boolean flag = false;
        // True only when camera, read-storage and write-storage are all granted; a single missing
        // permission sends the click to the request path.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
        ) {
            flag = true;
        }
        return flag;
    }

    private void showSelectSexDialog() {
        // Choosing an item only updates the label and sexStatus; the server sees the change only
        // when the profile is saved.
        new ActionSheetDialog(this)
                .addSheetItem("男", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        sex.setText("男");
                        sexStatus = 1;
                    }
                })
                .addSheetItem("女", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        sex.setText("女");
                        sexStatus = 2;
                    }
                })
                .builder().show();
    }
}
