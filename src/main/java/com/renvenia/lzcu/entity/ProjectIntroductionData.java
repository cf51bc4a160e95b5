/*
 * An immutable pair of title and content, fixed at construction with no setters.
 */
package com.renvenia.lzcu.entity;

/**
 * 简介页的一段（标题 + 内容）
 */
public class ProjectIntroductionData {

    private String titleText;
    private String contentText;

    /**
     * Both arguments are Strings, and the title comes first.
     */
    public ProjectIntroductionData(String titleText, String contentText) {
        this.titleText = titleText;
        this.contentText = contentText;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getContentText() {
        return contentText;
    }
}
