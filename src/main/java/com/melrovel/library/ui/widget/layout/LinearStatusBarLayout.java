/*
 * Extends a LinearLayout's top padding by the status bar height, once, during construction, so its
 * children start below the status bar area.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

public class LinearStatusBarLayout extends LinearLayout {
    public LinearStatusBarLayout(Context context) {
        this(context, null);
    }

    public LinearStatusBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearStatusBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stays 0 below KitKat and in the layout editor, where the XML padding is left unchanged.
        int barHeight = 0;
        if (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT()
                && !this.isInEditMode()) {
            barHeight = ScreenSizeUtils.getStatusBarHeightWithAndroid(context);
        }
        // Adds to the XML top padding rather than replacing it: 8px set in XML plus a 24px bar
        // gives 32px.
        this.setPadding(this.getPaddingLeft(), this.getPaddingTop() + barHeight,
                this.getPaddingRight(), this.getPaddingBottom());
    }
}
