/*
 * A PopupWindow subclass whose only constructor passes the content view, width, height and
 * focusability straight to PopupWindow.
 */
package com.melrovel.library.ui.widget.pop;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗口
 */
public class Dialog extends PopupWindow {

    public Dialog(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
