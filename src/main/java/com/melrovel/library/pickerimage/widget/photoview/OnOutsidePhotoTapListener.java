/*
 * Callback for a tap that lands outside the image's drawn area; it receives the tapped view.
 */
package com.melrovel.library.pickerimage.widget.photoview;

import android.widget.ImageView;

/**
 * 点击到图片区域外
 */
public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
