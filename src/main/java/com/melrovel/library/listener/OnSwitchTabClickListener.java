/*
 * Single-method callback that receives a SwitchTextTabLayout, a View and a position.
 */
package com.melrovel.library.listener;

import android.view.View;

import com.melrovel.library.ui.widget.nav.SwitchTextTabLayout;

public interface OnSwitchTabClickListener {
    void onSwitchTabClick(SwitchTextTabLayout layout, View v, int position);
}
