/*
 * A View with two standard constructors and a setter that stores a quickScaleEnabled flag, which
 * starts as true; it adds no drawing or touch handling of its own.
 */
package com.melrovel.library.scaleImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 超大图预览控件（分块加载），预览页暂未设置图片源
 */
public class SubsamplingScaleImageView extends View {
    // 是否允许双击后拖动缩放
    private boolean quickScaleEnabled = true;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQuickScaleEnabled(boolean quickScaleEnabled) {
        this.quickScaleEnabled = quickScaleEnabled;
    }
}
