/*
 * Gives a CollapsingToolbarLayout a minimum height equal to a navigation-bar height dimension plus
 * the status-bar height. A parent AppBarLayout using exitUntilCollapsed stops collapsing it at
 * that minimum.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melrovel.library.R;
import com.melrovel.library.utils.ScreenSizeUtils;

public class CollapsingMiniHeightToolbarLayout extends CollapsingToolbarLayout {
    public CollapsingMiniHeightToolbarLayout(@NonNull Context context) {
        this(context, null);
    }

    public CollapsingMiniHeightToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsingMiniHeightToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor the status-bar lookup is skipped and no minimum height is set.
        if (!isInEditMode()) {
            setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.height_navigation_bar) + ScreenSizeUtils.getStatusBarHeightWithAndroid(context));
        }
    }
}
