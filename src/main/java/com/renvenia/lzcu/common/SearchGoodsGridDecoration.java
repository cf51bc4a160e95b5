/*
 * Adds even spacing to items of a grid or staggered-grid RecyclerView, using one formula for both:
 * outer edges and inner gaps equal the space, and each item gets the space on top. A grid is
 * spaced only when it has exactly two spans, full-span staggered items get nothing, and any other
 * layout manager is left alone.
 */
package com.renvenia.lzcu.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melrovel.library.utils.ScreenSizeUtils;

public class SearchGoodsGridDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    /**
     * Private, so instances come from getItemDPDecoration, which turns dp into pixels with the
     * given context.
     */
    private SearchGoodsGridDecoration(int space) {
        this.mSpace = space;
    }

    public static SearchGoodsGridDecoration getItemDPDecoration(Context context,int space){
        int resultSpace = ScreenSizeUtils.dp2px(context,space);
        return new SearchGoodsGridDecoration(resultSpace);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int totalSum = manager.getSpanCount();
            // With any other span count the rect is not set here, so this decoration adds no
            // spacing.
            if (totalSum == 2) {
                int currentPosition = layoutParams.getSpanIndex();
                float leftRatio = (totalSum - currentPosition) / (float) totalSum;
                outRect.left = (int) (leftRatio * mSpace);
                // For two spans and 16px, span 0 gets left 16 and right 24-16=8, and span 1 gets
                // left 8 and right 16, so both edges are 16px and the middle gap is 16px.
                outRect.right = (int) ((float) mSpace * (totalSum + 1) / totalSum - outRect.left);
                outRect.top = mSpace;
                outRect.bottom = 0;
            }

        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) parent.getLayoutManager();
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int totalSum = manager.getSpanCount();
            // Full-span items stretch across the row, so they get no offsets.
            if (!layoutParams.isFullSpan()){
                int position = layoutParams.getSpanIndex();
                // Same split as the grid branch but for any span count: with 3 spans and 30px, the
                // left/right pairs are 30/10, 20/20 and 10/30.
                float leftRatio = (totalSum - position) / (float) totalSum;
                outRect.left = (int) (leftRatio * mSpace);
                outRect.right = (int) ((float) mSpace * (totalSum + 1) / totalSum - outRect.left);
                outRect.top = mSpace;
                outRect.bottom = 0;
            }
        }
    }
}
