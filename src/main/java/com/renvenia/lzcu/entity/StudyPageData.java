/*
 * Row model for a multi-type study page list, with getItemType returning adapterType. Each row
 * fills through setters only the list it shows: books, morning or afternoon timetable, projects or
 * courses. The other lists stay null.
 */
package com.renvenia.lzcu.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvenia.lzcu.entity.io.MyBookShelfData;
import com.renvenia.lzcu.entity.io.MyCourseData;
import com.renvenia.lzcu.entity.io.ProjectListData;
import com.renvenia.lzcu.entity.io.TodayTimeTableData;

import java.util.List;

public class StudyPageData implements MultiItemEntity {

    private int adapterType;
    /**
     * Lists are stored as passed with no copy, so changes to the caller's list show up here.
     */
    private List<MyBookShelfData.DataDTO.StudentBookListDTO> books;

    /**
     * The timetable is split into am and pm lists of the same CourseListDto type.
     */
    private List<TodayTimeTableData.DataDTO.CourseListDto> am;
    private List<TodayTimeTableData.DataDTO.CourseListDto> pm;
    private List<ProjectListData.DataDTO.ListDTO> projectList;
    private List<MyCourseData.DataDTO.ListDTO> myCourseList;

    public List<MyBookShelfData.DataDTO.StudentBookListDTO> getBooks() {
        return books;
    }

    public void setBooks(List<MyBookShelfData.DataDTO.StudentBookListDTO> books) {
        this.books = books;
    }

    public List<TodayTimeTableData.DataDTO.CourseListDto> getAm() {
        return am;
    }

    public void setAm(List<TodayTimeTableData.DataDTO.CourseListDto> am) {
        this.am = am;
    }

    public List<TodayTimeTableData.DataDTO.CourseListDto> getPm() {
        return pm;
    }

    public void setPm(List<TodayTimeTableData.DataDTO.CourseListDto> pm) {
        this.pm = pm;
    }

    public List<ProjectListData.DataDTO.ListDTO> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<ProjectListData.DataDTO.ListDTO> projectList) {
        this.projectList = projectList;
    }

    public int getAdapterType() {
        return adapterType;
    }

    public List<MyCourseData.DataDTO.ListDTO> getMyCourseList() {
        return myCourseList;
    }

    public void setMyCourseList(List<MyCourseData.DataDTO.ListDTO> myCourseList) {
        this.myCourseList = myCourseList;
    }

    /**
     * Only the type is set, and every list starts null until its setter runs, so binding code must
     * null-check the list for its row type.
     */
    public StudyPageData(int adapterType) {
        this.adapterType = adapterType;
    }


    /**
     * Same value as getAdapterType.
     */
    @Override
    public int getItemType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }
}
