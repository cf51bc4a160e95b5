/*
 * Holds a chapter's title, id and expansion flag, with a list of child entries attached later
 * through setChildList. Only the expansion flag and the children can change after construction.
 */
package com.renvenia.lzcu.entity;

import com.renvenia.lzcu.entity.io.ChildChapterData;

import java.util.List;

/**
 * 课程目录的一级章节（可展开）
 */
public class CourseContentParentData {

    private String text;
    private boolean isExpand;
    private String chapterId;
    /**
     * Stays null until setChildList is called, so a reader must handle a null list.
     */
    private List<ChildChapterData.DataDTO> childList;

    public CourseContentParentData(String text, boolean isExpand, String chapterId) {
        this.text = text;
        this.isExpand = isExpand;
        this.chapterId = chapterId;
    }

    public String getText() {
        return text;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * The constructor sets the first state, and this setter is the only way to change it
     * afterwards.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getChapterId() {
        return chapterId;
    }

    public List<ChildChapterData.DataDTO> getChildList() {
        return childList;
    }

    public void setChildList(List<ChildChapterData.DataDTO> childList) {
        this.childList = childList;
    }
}
