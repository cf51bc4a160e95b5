/*
 * Pushes a LinearLayout's children down by the status bar height plus the height_navigation_bar
 * dimension, adding both to its top padding once during construction.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrovel.library.R;
import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

public class LinearStatusBarToolsLayout extends LinearLayout {
    public LinearStatusBarToolsLayout(Context context) {
        this(context, null);
    }

    public LinearStatusBarToolsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearStatusBarToolsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int barHeight = 0;
        if (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT()
                && !this.isInEditMode()) {
            barHeight = ScreenSizeUtils.getStatusBarHeightWithAndroid(context);
        }
        // Read on every platform and in edit mode, so the preview still shows this part of the
        // offset even when barHeight is 0.
        int navigationBarHeight = context.getResources().getDimensionPixelSize(R.dimen.height_navigation_bar);
        // For example, a 24px status bar, a 48px dimension and 0 XML padding give a top padding of
        // 72px.
        this.setPadding(this.getPaddingLeft(), barHeight + navigationBarHeight + this.getPaddingTop(),
                this.getPaddingRight(), this.getPaddingBottom());
    }
}
