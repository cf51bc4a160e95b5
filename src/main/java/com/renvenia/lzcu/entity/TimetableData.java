/*
 * Groups a section title with a list of course entries from TodayTimeTableData; both are fixed at
 * construction.
 */
package com.renvenia.lzcu.entity;

import com.renvenia.lzcu.entity.io.TodayTimeTableData;

import java.util.List;

/**
 * 今日课表的上午 / 下午
 */
public class TimetableData {

    private String title;
    private List<TodayTimeTableData.DataDTO.CourseListDto> child;

    /**
     * The list is stored as it is passed, so later changes by the caller show through getChild.
     */
    public TimetableData(String title, List<TodayTimeTableData.DataDTO.CourseListDto> child) {
        this.title = title;
        this.child = child;
    }

    public String getTitle() {
        return title;
    }

    public List<TodayTimeTableData.DataDTO.CourseListDto> getChild() {
        return child;
    }
}
