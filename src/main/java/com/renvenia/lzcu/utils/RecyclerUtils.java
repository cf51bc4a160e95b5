/*
 * Factory helpers that build RecyclerView layout managers: linear in either direction, fixed-span
 * grids, a grid whose later items take the full width, and a vertical staggered grid. Each call
 * returns a new manager, and because one manager can be attached to only one RecyclerView at a
 * time, callers need a fresh call per list.
 */
package com.renvenia.lzcu.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerUtils {

    /**
     * 获取横向列表布局管理器
     */
    public static LinearLayoutManager getHorizontalLinearLayout(Context mContext) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        // LinearLayoutManager starts out vertical, so this explicit orientation is what makes the
        // list scroll sideways.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return mLayoutManager;
    }


    public static LinearLayoutManager getVerticalLinearLayoutManager(Context mContext) {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return mLayoutManager;
    }


    /**
     * 获取列表布局管理器
     *
     * @param limitCount 限制显示合并行数,大于limit 就单独占一行
     */
    public static GridLayoutManager getMuiltGridLayout(Context mContext, int spaceCount, int limitCount) {


        // spaceCount becomes the span count and must be at least 1, since GridLayoutManager
        // rejects smaller values.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, spaceCount);

        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        final int limit = limitCount;
        final int maxCount = spaceCount;

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {


                // Positions up to and including limit take one span each; later positions take
                // every span and sit alone on a row. With spaceCount 3 and limitCount 2, positions
                // 0 to 2 share the first row and each position from 3 onward fills a row of its
                // own.
                return position > limit ? maxCount : 1;
            }
        });


        return layoutManager;
    }


    public static GridLayoutManager getVerticalGridLayout(Context mContext, int spaceCount) {

        return getGridLayout(mContext, spaceCount, GridLayoutManager.VERTICAL);

    }

    /**
     * 获取列表布局管理器
     *
     * @param spaceCount 每行个列表数
     */
    public static GridLayoutManager getGridLayout(Context mContext, int spaceCount, int orientation) {

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, spaceCount);

        // orientation decides whether spaceCount counts columns (VERTICAL) or rows (HORIZONTAL).
        layoutManager.setOrientation(orientation);

        return layoutManager;
    }

    /**
     * 瀑布流列表管理器
     */
    public static StaggeredGridLayoutManager getStaggeredGridLayoutManager(int spacecount) {

        // spacecount becomes the number of columns, and items are laid out top to bottom within
        // them.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spacecount, StaggeredGridLayoutManager.VERTICAL);

        // GAP_HANDLING_NONE stops the manager from moving items between columns to close gaps, so
        // items do not jump around while scrolling.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        return staggeredGridLayoutManager;
    }
}
