/*
 * Adds the status-bar height and a navigation-bar height dimension to a ConstraintLayout's top
 * padding, so its content starts below both bars. The padding is computed once in the constructor,
 * and a later setPadding call replaces it.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrovel.library.R;
import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

public class ConstraintStatusToolsLayout extends ConstraintLayout {
    public ConstraintStatusToolsLayout(@NonNull Context context) {
        this(context, null);
    }

    public ConstraintStatusToolsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintStatusToolsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int statusBarHeight = 0;
        // The status-bar height counts only when the version check passes and the view is not in
        // the layout editor; otherwise it stays 0.
        if (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT() && !isInEditMode()) {
            statusBarHeight = ScreenSizeUtils.getStatusBarHeightWithAndroid(context);
        }

        int navigationBarHeight = context.getResources().getDimensionPixelSize(R.dimen.height_navigation_bar);

        // The existing top padding is kept and added to: status bar 24, bar height 48 and top
        // padding 8 give 80.
        setPadding(getPaddingLeft(), statusBarHeight + navigationBarHeight + getPaddingTop(),
                getPaddingRight(), getPaddingBottom());
    }
}
