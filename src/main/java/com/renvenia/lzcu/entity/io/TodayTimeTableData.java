/*
 * Holds today's timetable reply, split into morning (am) and afternoon (pm) lists. Each entry
 * wraps a course object that carries only a name, so reading a course name goes data, then am or
 * pm, then an entry's course, then getName.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 今日课表
 */
public class TodayTimeTableData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private List<CourseListDto> am;
        private List<CourseListDto> pm;

        public List<CourseListDto> getAm() {
            return am;
        }

        public void setAm(List<CourseListDto> am) {
            this.am = am;
        }

        public List<CourseListDto> getPm() {
            return pm;
        }

        public void setPm(List<CourseListDto> pm) {
            this.pm = pm;
        }

        public static class CourseListDto {
            /**
             * course has no initializer, so it stays null when the reply leaves it out; check it
             * before calling getName.
             */
            private CourseDTO course;

            public CourseDTO getCourse() {
                return course;
            }

            public void setCourse(CourseDTO course) {
                this.course = course;
            }

            public static class CourseDTO {
                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
