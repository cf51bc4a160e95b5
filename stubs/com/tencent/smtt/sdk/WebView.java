// Stand-in for Tencent TBS / X5 (com.tencent.smtt.sdk), whose real SDK downloads its browser core at run time: only the members this app calls.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * X5 WebView：这里直接用系统 WebView
 */
public class WebView extends android.webkit.WebView {

    /**
     * This class is an android.webkit.WebView itself, unlike X5, whose WebView is a FrameLayout
     * wrapping its own core.
     */
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
