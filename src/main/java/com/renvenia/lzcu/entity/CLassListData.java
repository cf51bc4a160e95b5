/*
 * An immutable pair of class name and time strings, set once in the constructor with no setters.
 */
package com.renvenia.lzcu.entity;

/**
 * 课表弹窗中某天的一节课
 */
public class CLassListData {

    private String className;
    private String classTime;

    public CLassListData(String className, String classTime) {
        this.className = className;
        this.classTime = classTime;
    }

    public String getClassName() {
        return className;
    }

    public String getClassTime() {
        return classTime;
    }
}
