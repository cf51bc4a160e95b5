/*
 * Holds the test scores of one course as a nested tree. The outer object carries a DataDTO, which
 * carries a total count and a list of per-exam records. Each record has its names, score, credit
 * and a set of string ids. Every type is a plain mutable holder whose accessors read and write
 * fields directly, with no checks and no copies, so a list passed to a setter is the same list its
 * getter later returns.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 课程下的测试成绩
 */
public class CourseAchievementData extends BaseJson {

    /**
     * Null until set, so callers must check it before reading the count or the list.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * Stored apart from the list, and nothing here ties it to the list's size, so use the
         * list's length for the entries actually present.
         */
        private int count;
        /**
         * Null until set, while count defaults to 0, so to a caller an absent list and an empty
         * list are different states.
         */
        private List<ExamRecordCourseListDTO> exam_record_course_list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ExamRecordCourseListDTO> getExam_record_course_list() {
            return exam_record_course_list;
        }

        public void setExam_record_course_list(List<ExamRecordCourseListDTO> exam_record_course_list) {
            this.exam_record_course_list = exam_record_course_list;
        }

        public static class ExamRecordCourseListDTO {
            /**
             * A plain int with no named constants here, and 0 is also what an unset record
             * reports.
             */
            private int exam_type;
            private String exam_name;
            /**
             * Score and credit are Strings, so arithmetic needs parsing first, and
             * Integer.parseInt or Double.parseDouble throw NumberFormatException on null or
             * non-numeric text.
             */
            private String stu_total_score;
            private String credit;
            private String chapter_name;
            /**
             * All ids are held as Strings and compared as text, so "7" and "07" count as different
             * values.
             */
            private String exam_id;
            private String chapter_id;
            private String stu_exam_id;
            private String cid;
            private String pid;

            public int getExam_type() {
                return exam_type;
            }

            public void setExam_type(int exam_type) {
                this.exam_type = exam_type;
            }

            public String getExam_name() {
                return exam_name;
            }

            public void setExam_name(String exam_name) {
                this.exam_name = exam_name;
            }

            public String getStu_total_score() {
                return stu_total_score;
            }

            public void setStu_total_score(String stu_total_score) {
                this.stu_total_score = stu_total_score;
            }

            public String getCredit() {
                return credit;
            }

            public void setCredit(String credit) {
                this.credit = credit;
            }

            public String getChapter_name() {
                return chapter_name;
            }

            public void setChapter_name(String chapter_name) {
                this.chapter_name = chapter_name;
            }

            public String getExam_id() {
                return exam_id;
            }

            public void setExam_id(String exam_id) {
                this.exam_id = exam_id;
            }

            public String getChapter_id() {
                return chapter_id;
            }

            public void setChapter_id(String chapter_id) {
                this.chapter_id = chapter_id;
            }

            public String getStu_exam_id() {
                return stu_exam_id;
            }

            public void setStu_exam_id(String stu_exam_id) {
                this.stu_exam_id = stu_exam_id;
            }

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }
        }
    }
}
