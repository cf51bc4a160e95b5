/*
 * Holds one message's text, text size, colour and spacing in pixels for DanMuView, plus a priority
 * that orders its queue; displayType has a setter but no getter.
 */
package com.renvenia.lzcu.ui.view.danmu.model;

/**
 * 一条弹幕
 */
public class DanMuModel {
    public String text;
    public int textSize;
    public int textColor;
    //弹幕之间的间隔
    public int marginLeft;
    public int paddingLeft;
    public int paddingRight;

    //显示方式，1：从右向左（DanMuView只支持这一种）
    private int displayType;
    //优先级，数值大的先显示
    private int priority;

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
