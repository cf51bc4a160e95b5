/*
 * Receives clicks on a navigation bar's back and edit controls, with the clicked view.
 */
package com.melrovel.library.listener;

import android.view.View;

/**
 * 公用导航栏点击事件
 */

public interface OnNavgationBarClickListener {
    void onBackClick(View v);
    void onEditClick(View v);
}
