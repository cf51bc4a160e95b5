/*
 * Holds the text, colors, sizes and flags that configure a dialog, and is Serializable so an
 * instance can be put into an Intent or Bundle extra. Only some fields have setters, and those
 * setters return this so calls chain. Fields without a setter keep the values they are declared
 * with: 0, null or true.
 */
package com.melrovel.library.entity;

import java.io.Serializable;

/**
 * MaterialDialog / Material2Dialog 参数
 */
public class DialogParams implements Serializable {
    private int type;
    private String params;
    private String title;
    private int titleColor;
    private float titleSize;
    /**
     * showTitle, contentCenter, sureBtnClickable, showCancel and cancelAble all start as true, so
     * a fresh instance has every flag on until one is turned off.
     */
    private boolean showTitle = true;
    private String content;
    private int contentColor;
    private float contentSize;
    private boolean contentCenter = true;
    private String sureText;
    /**
     * Stored as a color string rather than a color int, so whoever reads it must parse it, for
     * example with Color.parseColor.
     */
    private String sureBtnColor = "#333333";
    private boolean sureBtnClickable = true;
    private String cancelText;
    private boolean showCancel = true;
    private boolean cancelAble = true;

    public int getType() {
        return type;
    }

    public String getParams() {
        return params;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public float getTitleSize() {
        return titleSize;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    /**
     * Setters return this, so a dialog can be configured in one expression, e.g. new
     * DialogParams().setContent(text).setShowCancel(false).
     */
    public DialogParams setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public String getContent() {
        return content;
    }

    public DialogParams setContent(String content) {
        this.content = content;
        return this;
    }

    public int getContentColor() {
        return contentColor;
    }

    public float getContentSize() {
        return contentSize;
    }

    public boolean isContentCenter() {
        return contentCenter;
    }

    public String getSureText() {
        return sureText;
    }

    public DialogParams setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public String getSureBtnColor() {
        return sureBtnColor;
    }

    public DialogParams setSureBtnColor(String sureBtnColor) {
        this.sureBtnColor = sureBtnColor;
        return this;
    }

    public boolean isSureBtnClickable() {
        return sureBtnClickable;
    }

    public String getCancelText() {
        return cancelText;
    }

    public DialogParams setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public boolean isShowCancel() {
        return showCancel;
    }

    public DialogParams setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    public boolean isCancelAble() {
        return cancelAble;
    }
}
