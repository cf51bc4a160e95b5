/*
 * Shows a web page in a WebView that is built in code and placed in a frame layout, with a thin
 * horizontal progress bar along its top edge. initView must run before initData, because
 * initWebView adds its views to fl_webview. The "keyType" extra from the launching Intent picks
 * one of four fixed pages. Any other type falls back to the "keyUrl" extra. onDestroy stops and
 * destroys the WebView, then empties the container before the base class tears down.
 */
package com.renvenia.lzcu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.ui.view.ScrollMonitorWebView;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;

public class WebActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {

    /**
     * These codes are the accepted values of the "keyType" extra. Any other value, including the
     * default -1, makes loadUrl fall back to the "keyUrl" extra.
     */
    public final static int INTRODUCTION = 1;       //应用简介
    public final static int DISCLAIMERS = 2;        //免责声明
    public final static int PRIMACY = 3;            //隐私协议
    public final static int SERVICE_RULE = 4;       //服务规则

    private NavigationBarLayout nav_bar_web;
    private ProgressBar proBar_web;
    private FrameLayout fl_webview;
    private ScrollMonitorWebView mWebView;

    private String mWebUrl;      //加载的Url
    private int type = -1;       //标注加载页面类型，原始数值为-1，会默认加载进入外链界面

    @Override
    public int getTranBarResID() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        // fl_webview is looked up here because initWebView later adds the WebView and progress bar
        // into it.
        nav_bar_web = findViewById(R.id.nav_bar_web);
        nav_bar_web.setNavBarEditTextVisibility(false);
        fl_webview = findViewById(R.id.fl_webview);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // mContext is set first because the WebView and progress bar are constructed with it.
        // initWebView must precede setWebData, since loadUrl dereferences mWebView.
        mContext = this;
        initWebView();
        setWebData();
    }

    @Override
    protected void initListener() {
        nav_bar_web.setOnNavgationBarClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    /**
     * 设置显示内容
     */
    private void setWebData() {
        Intent mIntent = getIntent();

        mWebUrl = mIntent.getStringExtra("keyUrl");
        // A missing extra yields -1, which loadUrl treats as an external link.
        type = mIntent.getIntExtra("keyType", -1);

        loadUrl();
    }

    private void loadUrl() {
        // For example, keyType 3 loads the fixed privacy page and ignores keyUrl. keyType 7 with
        // keyUrl set loads that URL through the default branch.
        switch (type) {
            case INTRODUCTION: //应用简介
                // Only the bundled asset page changes zoom; 200 renders its text at twice the
                // default size.
                mWebView.getSettings().setTextZoom(200);
                mWebView.loadUrl("file:///android_asset/html/app_introduction.html");
                break;
            case DISCLAIMERS: //免责声明 /noAct/disclaimers
                mWebView.loadUrl("https://portal.example/noAct/disclaimers.html");
                break;
            case PRIMACY: //隐私协议
                mWebView.loadUrl("https://console-docs.apipost.cn/preview/e2b0b46e6431b890/cdd0638242478081?target_id=fbc33686-a0f8-4fc0-aa5a-7875dcf9358e\n");
                break;

            case SERVICE_RULE: //服务规则
                mWebView.loadUrl("https://portal.example/rule/rule.html");
                break;
            default: //外链内容

                // With no recognised type and no URL, the WebView stays blank instead of being
                // asked to load null.
                if (mWebUrl == null) return;

                mWebView.loadUrl(mWebUrl);
                break;
        }
    }

    /**
     * 初始化webView
     */
    private void initWebView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // The height of 6 is in pixels, and TOP gravity pins the bar over the top edge of the
        // page.
        FrameLayout.LayoutParams paramsProgressBar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 6);
        paramsProgressBar.gravity = Gravity.TOP;

        mWebView = new ScrollMonitorWebView(mContext);
        mWebView.setBackgroundColor(Color.WHITE); // 设置背景色
        String userAgent = mWebView.getSettings().getUserAgentString();
        // The marker is appended straight onto the default user agent, with no separating space.
        mWebView.getSettings().setUserAgentString(userAgent + "tanwanApp"); // 设置UserAgent。 用于客户端web交互

        mWebView.getSettings().setUseWideViewPort(true); // 适应屏幕
        mWebView.getSettings().setJavaScriptEnabled(true); // 设置能够解析Javascript
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        // With LOAD_NO_CACHE, each load fetches from the network instead of the HTTP cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setBlockNetworkImage(false);// 允许加载网络图片

        mWebView.getSettings().setDomStorageEnabled(true);

        proBar_web = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        proBar_web.setMax(100);
        proBar_web.setProgress(0);
        proBar_web.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.progress_web));

        // The WebView is added first so the progress bar, added second, draws on top of it.
        fl_webview.addView(mWebView, params);
        fl_webview.addView(proBar_web, paramsProgressBar);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loading is stopped and the chrome client detached before destroy(). The field is
            // then nulled so the guard skips this block on any repeat call.
            mWebView.stopLoading();
            mWebView.clearHistory();
            mWebView.setWebChromeClient(null);
            mWebView.destroy();

            mWebView = null;
        }

        if (fl_webview != null) {
            // Removing all children detaches the destroyed WebView and the bar before the
            // container reference is dropped.
            fl_webview.removeAllViews();

            fl_webview = null;
        }

        super.onDestroy();
    }
}
