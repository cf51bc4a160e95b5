/*
 * An immutable timetable entry built once from start time, end time and course name strings.
 */
package com.renvenia.lzcu.entity;

/**
 * 我的课表某天的一节课
 */
public class MyTimetableAdapterData {

    private String startTime;
    private String endTime;
    private String courseName;

    /**
     * The order is start, end, then name; all three are Strings, so a swap still compiles.
     */
    public MyTimetableAdapterData(String startTime, String endTime, String courseName) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.courseName = courseName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCourseName() {
        return courseName;
    }
}
