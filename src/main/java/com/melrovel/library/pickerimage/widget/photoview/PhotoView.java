/*
 * An ImageView that turns single taps into one of two callbacks. A tap inside the drawn image is
 * reported as fractions of the image's displayed width and height, and any other tap is reported
 * as an outside tap. Every touch goes to a GestureDetector, and the drawable's bounds, mapped
 * through the image matrix, decide which side a tap falls on.
 */
package com.melrovel.library.pickerimage.widget.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 图片预览控件：按图片显示区域区分点击图片内/图片外
 */
public class PhotoView extends AppCompatImageView {
    private OnPhotoTapListener mPhotoTapListener;
    private OnOutsidePhotoTapListener mOutsidePhotoTapListener;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER sets the image matrix that getDisplayRect reads through getImageMatrix.
        setScaleType(ScaleType.FIT_CENTER);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is needed for the detector to receive the rest of the
                // gesture and recognize the tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.mPhotoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        this.mOutsidePhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector consumes every event and super.onTouchEvent is never called, so a click
        // listener set on this view does not fire.
        return mGestureDetector.onTouchEvent(event);
    }

    private void onTap(float x, float y) {
        RectF displayRect = getDisplayRect();
        if (displayRect != null && displayRect.contains(x, y)) {
            if (mPhotoTapListener != null) {
                // Example: with a display rect whose left is 100 and width is 400, a tap at x 300
                // gives (300 - 100) / 400 = 0.5, the horizontal middle.
                mPhotoTapListener.onPhotoTap(this, (x - displayRect.left) / displayRect.width(),
                        (y - displayRect.top) / displayRect.height());
            }
        } else if (mOutsidePhotoTapListener != null) {
            // A view with no drawable also ends up here, because getDisplayRect returns null.
            mOutsidePhotoTapListener.onOutsidePhotoTap(this);
        }
    }

    /**
     * 图片在控件中的显示区域
     */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // mapRect applies the current image matrix, and the padding offset then moves the rect
        // into view coordinates, which is where MotionEvent x and y are measured.
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }
}
