/*
 * Lists the user's scores per course. A DataDTO holds a list of records, each with a course name,
 * exam count, average score, total credit, and the course's cid and pid. Every value is a String,
 * including the count and the average, so callers must parse before doing any math.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 我的成绩
 */
public class MyAchievementData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private List<ExamRecordListDTO> exam_record_list;

        public List<ExamRecordListDTO> getExam_record_list() {
            return exam_record_list;
        }

        public void setExam_record_list(List<ExamRecordListDTO> exam_record_list) {
            this.exam_record_list = exam_record_list;
        }

        public static class ExamRecordListDTO {
            private String course_name;
            /**
             * A String rather than an int, so summing counts needs Integer.parseInt, which throws
             * NumberFormatException on null or non-digit text.
             */
            private String exam_count;
            /**
             * Held as text, so sorting records by it compares character by character, which puts
             * "9" after "10".
             */
            private String score_avg;
            private String total_credit;
            /**
             * cid and pid have the same names and String type as the fields in
             * CourseAchievementData's per-exam records, so a summary row and those records can be
             * matched with equals.
             */
            private String cid;
            private String pid;

            public String getCourse_name() {
                return course_name;
            }

            public void setCourse_name(String course_name) {
                this.course_name = course_name;
            }

            public String getExam_count() {
                return exam_count;
            }

            public void setExam_count(String exam_count) {
                this.exam_count = exam_count;
            }

            public String getScore_avg() {
                return score_avg;
            }

            public void setScore_avg(String score_avg) {
                this.score_avg = score_avg;
            }

            public String getTotal_credit() {
                return total_credit;
            }

            public void setTotal_credit(String total_credit) {
                this.total_credit = total_credit;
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
