/*
 * Receives the ViewHolder of a long-pressed RecyclerView item and returns a boolean to its caller.
 */
package com.melrovel.library.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnRecyclerItemLongClickListener {
    boolean onItemLongClick(RecyclerView.ViewHolder vh);
}
