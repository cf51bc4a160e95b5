/*
 * WebView subclass that forwards every scroll-position change to one optional listener, passing
 * the new and previous scroll offsets. The base class scroll handling runs before the listener is
 * told.
 */
package com.renvenia.lzcu.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * <pre>
 *     desc   : 可监听滚动的WebView
 * </pre>
 */
public class ScrollMonitorWebView extends WebView {



    /**
     * There is a single listener slot; setting a new listener replaces the old one, and null turns
     * notifications off.
     */
    private OnWebViewScrollListener listener;

    public void setListener(OnWebViewScrollListener listener) {
        this.listener = listener;
    }


    public interface OnWebViewScrollListener{
        void onWebViewScrolled(int l, int t, int oldl, int oldt);
    }

    public ScrollMonitorWebView(Context context) {
        super(context);
    }

    public ScrollMonitorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollMonitorWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so its scroll handling is done before the listener is called.
        super.onScrollChanged(l, t, oldl, oldt);
        if(listener!=null){
            listener.onWebViewScrolled(l,t,oldl,oldt);
        }
    }

}
