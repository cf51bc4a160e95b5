/*
 * Previews pictures through the base preview activity and lets the user swap the image for a
 * single one picked from the album. The pick is returned to the caller with result code 100, under
 * "file_path" for one image or "photo_list" for several. A handler turns save-outcome messages
 * into toasts, and on success it broadcasts a media scan of the saved file. Back key and back
 * press both just finish. Pending handler messages are cleared on destroy.
 */
package com.renvenia.lzcu.ui.activity.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.pickerimage.PickImageHelper;
import com.melrovel.library.pickerimage.activity.BasePicturePreviewActivity;
import com.melrovel.library.pickerimage.model.PhotoInfo;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicturePreviewActivity extends BasePicturePreviewActivity {

    //图片保存成功/失败
    private final int MSG_WHAT_SAVE_BITMAP_OK = 0x01; //图片保存成功
    private final int MSG_WHAT_SAVE_BITMAP_FAIL = 0x02; //图片保存失败

    /**
     * Request code passed to the album picker and matched again in onActivityResult.
     */
    private final int RESELECT_IMAGE = 3; //重新选择图片

    /**
     * 图片保存
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissDialog();
            if (msg.what == MSG_WHAT_SAVE_BITMAP_OK) {

                ToastUtils.showShort(R.string.text_save_local_success);

                //通知系统图库更新
                if (msg.obj instanceof String) {
                    // msg.obj must hold the saved file's path for the gallery scan to be
                    // requested.
                    PicturePreviewActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File((String) msg.obj))));
                }

            } else {

                // A String in obj is shown as the failure text; otherwise the default save-failed
                // string is used.
                ToastUtils.showShort(msg.obj instanceof String ? (String) msg.obj : getString(R.string.text_save_fail));
            }
        }
    };

    @Override
    protected void doPreviewPictureSave(String mPicUrl) {

    }

    @Override
    protected void doPreviewPictureDeleteDone(int position) {

    }

    @Override
    protected void onBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the system does not also handle it after onBack
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void doImageReSelect() {

        //重新选择图片，单选且不剪切
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        // Single select, capped at one image and without cropping.
        option.multiSelect = false; //图片多选
        option.crop = false; //是否剪切
        option.multiSelectMaxCount = 1;

        PickImageHelper.pickImageFromAlbum(this, RESELECT_IMAGE, option);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //图片重新选择
        if (requestCode == RESELECT_IMAGE && data != null) {

            ArrayList<PhotoInfo> mSelectImageList = new ArrayList<>();

            // Two result shapes are accepted. When "from_local" is false, a single path arrives in
            // "file_path"; when true, a PhotoInfo list arrives in "photo_list".
            if (!data.getBooleanExtra("from_local", false)) {

                String path = data.getStringExtra("file_path");

                if (StringUtils.isEmpty(path)) {
                    // An empty path returns without finishing, so the preview stays open and super
                    // is skipped.
                    return;
                }

                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setAbsolutePath(path);

                mSelectImageList.add(photoInfo);

            } else {
                mSelectImageList.addAll((List<PhotoInfo>) data.getSerializableExtra("photo_list"));
            }

            if (CommonUtils.isEmptyList(mSelectImageList)) return;

            Intent intent = new Intent();

            // For example, one picked image is returned as its path under "file_path", while two
            // images go back as the whole list under "photo_list".
            if (mSelectImageList.size() == 1) {
                intent.putExtra("file_path", mSelectImageList.get(0).getAbsolutePath());
            } else {
                intent.putExtra("photo_list", mSelectImageList);
            }

            setResult(100, intent);
            finish();
        }

        // Reached for other request codes and after finish(), but not after either early return
        // above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // A null token removes every pending callback and message, so no toast or broadcast
            // fires after destroy. The field is then nulled, which the guard checks.
            mHandler.removeCallbacksAndMessages(null);

            mHandler = null;
        }

        super.onDestroy();
    }
}
