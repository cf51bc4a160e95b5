/*
 * Receives the ViewHolder of a clicked RecyclerView item rather than a bare position.
 */
package com.melrovel.library.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Function:ItemClick接口
 */

public interface OnRecyclerItemClickListener {
    void onItemClick(RecyclerView.ViewHolder vh);
}
