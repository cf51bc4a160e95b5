/*
 * Adds the status-bar height and an optional extra offset to a FrameLayout's top padding, so its
 * children start below the status bar. Both values are read in the constructor, and the padding is
 * set once there.
 */
package com.melrovel.library.ui.widget.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.library.R;
import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

public class FrameStatusBarLayout extends FrameLayout {
    /**
     * Extra top offset read from sbs_top_pd; stays 0 when the attribute or the AttributeSet is
     * missing.
     */
    private int mTop = 0;

    public FrameStatusBarLayout(@NonNull Context context) {
        this(context, null);
    }

    public FrameStatusBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameStatusBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs is null when the view is created in code, so no attributes are read and mTop stays
        // 0.
        if (attrs != null) {
            @SuppressLint("ResourceType")
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusBarViewStyleable);
            mTop = typedArray.getDimensionPixelOffset(R.styleable.StatusBarViewStyleable_sbs_top_pd, 0);
            typedArray.recycle();
        }

        int statusBarHeight = 0;
        // Outside the layout editor, and only when the version check passes, is the real
        // status-bar height used; otherwise it adds nothing.
        if (!isInEditMode() &&
                AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT()) {
            statusBarHeight = ScreenSizeUtils.getStatusBarHeightWithAndroid(context);
        }

        // The sum is added to the existing top padding: padding 0, status bar 24 and mTop 10 give
        // a top padding of 34.
        setPadding(getPaddingLeft(), getPaddingTop() + statusBarHeight + mTop, getPaddingRight(),
                getPaddingBottom());
    }
}
