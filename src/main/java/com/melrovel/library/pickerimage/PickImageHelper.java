/*
 * Entry points for picking images. pickImage shows a two-item action sheet for camera or album,
 * and pickImageFromAlbum goes straight to the album. Both start PickImageActivity for a result
 * with the caller's request code and options, so the answer arrives in the caller's
 * onActivityResult.
 */
package com.melrovel.library.pickerimage;

import android.app.Activity;
import android.content.Context;

import com.melrovel.library.pickerimage.activity.PickImageActivity;
import com.melrovel.library.ui.widget.dialog.ActionSheetDialog;

/**
 * 图片选择入口：拍照或从相册选择，结果在调用方 onActivityResult 中返回
 * <p>
 * 单张：data 中 "file_path" 为图片路径；多张："from_local" 为 true，"photo_list" 为 ArrayList&lt;PhotoInfo&gt;
 */
public class PickImageHelper {

    /**
     * Plain option holder. PickImageActivity.start copies every field into Intent extras. The
     * defaults allow up to 9 images in a multi-select, with no cropping.
     */
    public static class PickImageOption {
        // 是否多选
        public boolean multiSelect = true;
        // 多选时最多张数
        public int multiSelectMaxCount = 9;
        // 是否裁剪（单张时有效）
        public boolean crop = false;
        // 裁剪输出宽高
        public int cropOutputImageWidth = 720;
        /**
         * Crop size in pixels; the default gives a 720 by 720 JPEG.
         */
        public int cropOutputImageHeight = 720;
    }

    /**
     * 弹出选择：拍照 / 从相册选择
     */
    public static void pickImage(final Context context, final int requestCode, final PickImageOption option) {
        new ActionSheetDialog(context).builder()
                .addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // context is cast to Activity, so pickImage needs an Activity context; any
                        // other Context throws ClassCastException when an item is tapped.
                        PickImageActivity.start((Activity) context, requestCode, PickImageActivity.FROM_CAMERA, option);
                    }
                })
                .addSheetItem("从相册选择", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PickImageActivity.start((Activity) context, requestCode, PickImageActivity.FROM_LOCAL, option);
                    }
                })
                .show();
    }

    /**
     * 直接从相册选择
     */
    public static void pickImageFromAlbum(Activity activity, int requestCode, PickImageOption option) {
        // Skips the action sheet, so any Activity works here and no dialog is shown.
        PickImageActivity.start(activity, requestCode, PickImageActivity.FROM_LOCAL, option);
    }
}
