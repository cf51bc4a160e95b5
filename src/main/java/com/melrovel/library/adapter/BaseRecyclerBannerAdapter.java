/*
 * Base RecyclerView adapter for the banner. For each view type it inflates the layout id the
 * subclass returns, hands the inflated view to the subclass to build a holder, and then lets the
 * subclass fill that holder for a position. The item click listener is read when the click
 * happens, not when the item is bound, so setting it after items are bound still reaches them.
 */
package com.melrovel.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.library.listener.OnRecyclerItemClickListener;

/**
 * RecyclerBannerLayout 的适配器基类
 */
public abstract class BaseRecyclerBannerAdapter<VH extends BaseRecyclerBannerAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    private OnRecyclerItemClickListener mOnItemClickListener;

    public BaseRecyclerBannerAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the root the parent's layout params
        // without adding it to the parent; RecyclerView attaches the view itself.
        View root = LayoutInflater.from(mContext).inflate(getViewResourceId(viewType), parent, false);
        return getViewHolder(root, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        setView(holder, position);
        // Each bind sets a new listener that replaces the one from the holder's earlier position;
        // it passes the holder, so the receiver can ask it for its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder);
                }
            }
        });
    }

    /**
     * 真实的数据条数（getItemCount 可能为了循环返回更大的值）
     */
    public abstract int getItemCountReal();

    /**
     * Subclasses supply the data and views here; getItemCountReal is kept apart from getItemCount
     * so the count shown can differ from the data count.
     */
    public abstract Object getItem(int position);

    public abstract int getViewResourceId(int viewType);

    public abstract VH getViewHolder(View root, int viewType);

    public abstract void setView(VH holder, int position);

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
