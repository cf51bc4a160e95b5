/*
 * Models a weekly timetable as rows. data is a list in which each DataDTO is one period, with
 * start and end strings, a period label, and one DayDTO for each weekday from mon to sun. Each
 * DayDTO wraps a CourseDTO that holds only a course name. Reading one cell goes row, then day
 * field, then course, then name, and any of those steps can return null.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 课表，每行一节课，按星期分列
 */
public class MyTimeTableData extends BaseJson {

    /**
     * The list order is the row order, and nothing here sorts it.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * st and et are Strings, so ordering rows by them compares text, not times.
         */
        private String st;
        private String et;
        private String period;
        /**
         * Seven separate fields rather than an array, so looping over the week means calling each
         * getter in turn. Both a null DayDTO and a null course must be checked before calling
         * getName.
         */
        private DayDTO mon;
        private DayDTO tues;
        private DayDTO wed;
        private DayDTO thur;
        private DayDTO fri;
        private DayDTO sat;
        private DayDTO sun;

        public String getSt() {
            return st;
        }

        public void setSt(String st) {
            this.st = st;
        }

        public String getEt() {
            return et;
        }

        public void setEt(String et) {
            this.et = et;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public DayDTO getMon() {
            return mon;
        }

        public void setMon(DayDTO mon) {
            this.mon = mon;
        }

        public DayDTO getTues() {
            return tues;
        }

        public void setTues(DayDTO tues) {
            this.tues = tues;
        }

        public DayDTO getWed() {
            return wed;
        }

        public void setWed(DayDTO wed) {
            this.wed = wed;
        }

        public DayDTO getThur() {
            return thur;
        }

        public void setThur(DayDTO thur) {
            this.thur = thur;
        }

        public DayDTO getFri() {
            return fri;
        }

        public void setFri(DayDTO fri) {
            this.fri = fri;
        }

        public DayDTO getSat() {
            return sat;
        }

        public void setSat(DayDTO sat) {
            this.sat = sat;
        }

        public DayDTO getSun() {
            return sun;
        }

        public void setSun(DayDTO sun) {
            this.sun = sun;
        }

        public static class DayDTO {
            /**
             * Null until set, and getCourse().getName() then throws NullPointerException.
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
