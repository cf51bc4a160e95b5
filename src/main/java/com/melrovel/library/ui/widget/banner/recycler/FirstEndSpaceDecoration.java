/*
 * Adds horizontal gaps to RecyclerView items: a wider dp gap before the first item and after the
 * last, and a normal gap between items, converted to pixels on each query.
 */
package com.melrovel.library.ui.widget.banner.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.library.utils.ScreenSizeUtils;

public class FirstEndSpaceDecoration extends RecyclerView.ItemDecoration {
    private int specialSpace;
    private int normalSpace;
    /**
     * Fixed at construction; it decides which position counts as last.
     */
    private int size;
    private Context mContext;

    public FirstEndSpaceDecoration(Context context, int specialSpace, int normalSpace, int size) {
        this.specialSpace = specialSpace;
        this.normalSpace = normalSpace;
        this.size = size;
        this.mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childPosition = parent.getChildLayoutPosition(view);
        if (childPosition == 0) {
            outRect.left = ScreenSizeUtils.dp2px(mContext,specialSpace);
            outRect.right = ScreenSizeUtils.dp2px(mContext, normalSpace);
        } else if (childPosition == size - 1) {
            outRect.right = ScreenSizeUtils.dp2px(mContext, specialSpace);
        } else {
            // Left stays zero here, since each gap comes from the previous item's right offset.
            outRect.right = ScreenSizeUtils.dp2px(mContext, normalSpace);
        }
    }
}
