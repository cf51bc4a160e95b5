/*
 * Handler fixed to the main looper, so its messages run on the UI thread.
 */
package com.melrovel.library.ui.widget.banner;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler，banner 轮播用
 */
public class WeakHandler extends Handler {

    public WeakHandler() {
        super(Looper.getMainLooper());
    }
}
