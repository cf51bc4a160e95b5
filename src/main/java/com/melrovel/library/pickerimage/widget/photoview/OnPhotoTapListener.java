package com.melrovel.library.pickerimage.widget.photoview;

import android.widget.ImageView;

/**
 * 点击到图片区域内
 */
public interface OnPhotoTapListener {

    /**
     * @param x 点击位置在图片宽度上的比例 0~1
     * @param y 点击位置在图片高度上的比例 0~1
     */
    void onPhotoTap(ImageView view, float x, float y);
}
