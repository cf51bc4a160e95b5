/*
 * Group of a timetable list: a name, its CLassListData entries and an isExpand flag, with plain
 * getters and setters.
 */
package com.renvenia.lzcu.entity;

import java.util.List;

public class TimetableListData {

    private String timetableName;
    private List<CLassListData> dataList;
    /**
     * Defaults to false until setExpand(true) is called.
     */
    private boolean isExpand;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getTimetableName() {
        return timetableName;
    }

    public void setTimetableName(String timetableName) {
        this.timetableName = timetableName;
    }

    public List<CLassListData> getDataList() {
        return dataList;
    }

    public void setDataList(List<CLassListData> dataList) {
        this.dataList = dataList;
    }
}
