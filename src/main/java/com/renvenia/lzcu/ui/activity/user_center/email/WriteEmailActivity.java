/*
 * Lets the user write and send an email to one recipient, with optional images. The recipient
 * comes from Intent extras when replying, or from SearchUserDialog through onUserSelect, and is
 * kept as userId and role. Picked images are queued as local paths in uploadPaths and uploaded one
 * at a time by uploadImages. Each returned address goes into imageAdapter, whose list onEditClick
 * sends as a JSON array. Permissions are requested before the image picker opens.
 */
package com.renvenia.lzcu.ui.activity.user_center.email;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.entity.io.UploadImageData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.ImageAdapter;
import com.renvenia.lzcu.ui.dialog.SearchUserDialog;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.GlideUtils;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.pickerimage.PickImageHelper;
import com.melrovel.library.pickerimage.model.PhotoInfo;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.StringUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 写邮件：收件人（回复时由邮件详情带入）、标题、内容、图片
 */
public class WriteEmailActivity extends BaseTranBarActivity implements OnNavgationBarClickListener, SearchUserDialog.onUserSelectListener {

    private NavigationBarLayout navigationBarLayout;
    private CircleImageView avatar;
    private DpTextView receiver;
    private AppCompatEditText etTitle, etContent;
    private AppCompatImageView addImage;
    private BaseRecyclerView recyclerView;
    private ImageAdapter imageAdapter;

    //收件人
    private int userId, role;
    //待上传的本地图片
    private List<String> uploadPaths = new ArrayList<>();
    private PickImageHelper.PickImageOption pickImgOption;
    /**
     * Request code for the picker; onActivityResult drops results that carry any other code.
     */
    private final int SELECT_IMAGES = 0X1;
    /**
     * Storage and camera permissions are requested together; onGranted does not check its all flag
     * before opening the picker.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    public int getTranBarResID() {
        return R.layout.activity_write_email;
    }

    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_write_email);
        avatar = findViewById(R.id.avatar_receiver_write_email);
        receiver = findViewById(R.id.tv_receiver_write_email);
        etTitle = findViewById(R.id.et_title_write_email);
        etContent = findViewById(R.id.et_content_write_email);
        addImage = findViewById(R.id.img_add_image_write_email);
        recyclerView = findViewById(R.id.rv_write_email);
        recyclerView.setLayoutManager(RecyclerUtils.getStaggeredGridLayoutManager(3));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //回复邮件时带入发件人
        userId = getIntExtra("keyUserId", 0);
        // 0 is the default when an extra is missing; userId 0 means no recipient yet, and
        // onEditClick refuses to send in that state.
        role = getIntExtra("keyRole", 0);
        // Name and avatar extras are read only when an id came in, so a new email starts with an
        // empty receiver.
        if (userId != 0) {
            receiver.setText(getStringExtra("keyName"));
            GlideUtils.loadAvatar(this, avatar, getStringExtra("keyUrl"));
        }
        // Adapter data holds the image addresses returned by uploads, not the local paths.
        imageAdapter = new ImageAdapter(null);
        imageAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        receiver.setOnClickListener(this);
        addImage.setOnClickListener(this);
        //点击图片移除
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Removing a row drops its address from the list that onEditClick serializes, so
                // that image is not sent; this screen makes no call to remove the uploaded file.
                imageAdapter.getData().remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_receiver_write_email:
                SearchUserDialog userDialog = SearchUserDialog.newInstance(1);
                userDialog.setSelectListener(this);
                userDialog.show(getSupportFragmentManager(), "search_user");
                break;
            case R.id.img_add_image_write_email:
                applyPermission();
                break;
        }
    }

    @Override
    public void onUserSelect(String name, String uri, int type, int id) {
        // The dialog's type becomes role and is sent with the email, whereas PublishPostActivity
        // ignores it.
        userId = id;
        role = type;
        receiver.setText(name);
        GlideUtils.loadAvatar(this, avatar, uri);
    }

    private void applyPermission() {
        XXPermissions.with(this).permission(BASIC_PERMISSIONS).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The option object is created once and reused for later picks, with crop and
                // multi-select both off.
                if (pickImgOption == null) {
                    pickImgOption = new PickImageHelper.PickImageOption();
                    pickImgOption.crop = false;
                    pickImgOption.multiSelect = false;
                }
                PickImageHelper.pickImage(WriteEmailActivity.this, SELECT_IMAGES, pickImgOption);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                ToastUtils.showShort("未授予权限会影响您正常使用APP");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or with no Intent, are dropped.
        if (requestCode != SELECT_IMAGES || data == null) {
            return;
        }
        // The picker returns two shapes: without from_local, one path comes in file_path and an
        // empty one is skipped; with from_local, photo_list comes back and each entry's absolute
        // path is queued.
        if (!data.getBooleanExtra("from_local", false)) {
            String path = data.getStringExtra("file_path");
            if (StringUtils.isEmpty(path))
                return;
            uploadPaths.add(path);
        } else {
            for (PhotoInfo photoInfo : (List<PhotoInfo>) data.getSerializableExtra("photo_list")) {
                uploadPaths.add(photoInfo.getAbsolutePath());
            }
        }
        // One loading dialog covers the whole queue; uploadImages closes it when the queue runs
        // empty or at the first error.
        showLoadingDialog("上传中");
        uploadImages();
    }

    /**
     * 逐张上传，上传成功的图片地址加入列表
     */
    private void uploadImages() {
        // End of the chain: an empty queue stops uploading and closes the dialog.
        if (uploadPaths.isEmpty()) {
            dismissDialog();
            return;
        }
        // remove(0) takes the path at the head before the request, so the queue shrinks by one
        // each round, and each success calls uploadImages again. With three paths queued this
        // makes three requests in sequence, and after the third success the queue is empty.
        UserApiIo.getInstance().uploadImage(uploadPaths.remove(0), "8", new APIRequestCallback<UploadImageData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(UploadImageData res) {
                // Each address is added before the next upload starts, so the grid keeps the order
                // the images were picked in.
                imageAdapter.addData(res.getData().getImage_uri());
                uploadImages();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // On failure the rest of the queue is dropped, images already uploaded stay in the
                // grid, and the dialog closes.
                uploadPaths.clear();
                dismissDialog();
            }

            // The dialog is closed at the end of the chain in uploadImages and in onError, not
            // after each request.
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {
        String title = etTitle.getEditableText().toString().trim();
        String content = etContent.getEditableText().toString().trim();
        // Recipient is checked first, then title, then content; the first check that fails shows
        // its toast and stops.
        if (userId == 0) {
            ToastUtils.showShort("请选择收件人");
            return;
        }
        if (StringUtils.isEmpty(title)) {
            ToastUtils.showShort("请输入邮件标题");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入邮件内容");
            return;
        }
        showLoadingDialog("发送中");
        // The ids are sent as text, and the image list is sent as fastjson's array of the
        // adapter's strings: two addresses give a two-element JSON string array, and no images
        // give "[]".
        UserApiIo.getInstance().sendEmail(String.valueOf(userId), String.valueOf(role), title, content,
                JSONArray.toJSONString(imageAdapter.getData()), new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(StringData res) {
                        ToastUtils.showShort("发送成功");
                        // Success closes the screen; on error the draft stays open so the user can
                        // try again.
                        finish();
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
