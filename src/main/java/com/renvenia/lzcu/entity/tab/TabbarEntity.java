/*
 * Describes one bottom navigation item by Android resource ids for its label and for its normal
 * and selected icons, plus the MainTabTextView it is drawn in once attached.
 */
package com.renvenia.lzcu.entity.tab;

import com.renvenia.lzcu.ui.view.MainTabTextView;

/**
 * 底部导航的一项
 */
public class TabbarEntity {

    private int textResId;
    private int imageSrcResId;
    private int imageSelectSrcResId;
    // 中间凸起按钮的大图
    private int bigImageSrcResId;
    /**
     * Starts null and is filled only by setTabTextView, so getTabTextView returns null until a
     * view is attached.
     */
    private MainTabTextView tabTextView;

    public TabbarEntity(int textResId, int imageSrcResId, int imageSelectSrcResId) {
        this.textResId = textResId;
        this.imageSrcResId = imageSrcResId;
        this.imageSelectSrcResId = imageSelectSrcResId;
    }

    public int getTextResId() {
        return textResId;
    }

    public int getImageSrcResId() {
        return imageSrcResId;
    }

    public int getImageSelectSrcResId() {
        return imageSelectSrcResId;
    }

    public int getBigImageSrcResId() {
        return bigImageSrcResId;
    }

    public MainTabTextView getTabTextView() {
        return tabTextView;
    }

    public void setTabTextView(MainTabTextView tabTextView) {
        this.tabTextView = tabTextView;
    }
}
