/*
 * Spaces the items of a grid RecyclerView so that each column gets the same outer margin and inner
 * gap, with a fixed gap above every item.
 */
package com.renvenia.lzcu.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvenia.lzcu.App;
import com.melrovel.library.utils.ScreenSizeUtils;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    private int leftRightSpace;

    public GridItemDecoration(int space,int leftRightSpace) {
        this.mSpace = space;
        this.leftRightSpace = leftRightSpace;

    }

    /**
     * Both dp values become pixels through the App singleton's context, so App must already be
     * created.
     */
    public static GridItemDecoration getItemDPDecoration(int space, int leftRightSpace){
        int resultSpace = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(),space);
        int resultLeftRightSpace = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(),leftRightSpace);
        return new GridItemDecoration(resultSpace,resultLeftRightSpace);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both casts need a GridLayoutManager and its layout params; any other layout manager
        // throws ClassCastException.
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int totalSum = manager.getSpanCount();
        int currentPosition = layoutParams.getSpanIndex();
        float leftRatio = (totalSum - currentPosition) / (float) totalSum;
        outRect.left = (int) (leftRatio * leftRightSpace);
        // Each item gets space*(n+1)/n in total, so all widths stay equal: with 2 spans and 20px,
        // span 0 gets left 20 and right 10, span 1 gets left 10 and right 20.
        outRect.right = (int) ((float) leftRightSpace * (totalSum + 1) / totalSum - outRect.left);
        outRect.top = mSpace;
        outRect.bottom = 0;
    }
}
