/*
 * Receives the clicked view and its list position when a list item is clicked.
 */
package com.melrovel.library.listener;

import android.view.View;

/**
 * ListView item COMMON事件监听器
 */

public interface OnListItemClickListener {
    void onItemClick(View v, int position);
}
