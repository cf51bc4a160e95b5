// Stand-in for BRVAH v2 (com.github.CymChad:BaseRecyclerViewAdapterHelper 2.x), which no registry here serves: only the members this app calls.
package com.chad.library.adapter.base.entity;

/**
 * 多布局条目：由条目类型决定使用哪个布局
 */
public interface MultiItemEntity {
    int getItemType();
}
