/*
 * Carries the header information for one test: a DataDTO with the test and chapter names and two
 * int codes for status and type, read and written through plain accessors with no checks.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

/**
 * 测试信息
 */
public class ExamInfoData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private String exam_name;
        private String chapter_name;
        /**
         * exam_status and exam_type both default to 0 when unset. exam_type is an int here, as in
         * the course-extra and achievement records, so values from those types can be compared
         * with ==.
         */
        private int exam_status;
        private int exam_type;

        public String getExam_name() {
            return exam_name;
        }

        public void setExam_name(String exam_name) {
            this.exam_name = exam_name;
        }

        public String getChapter_name() {
            return chapter_name;
        }

        public void setChapter_name(String chapter_name) {
            this.chapter_name = chapter_name;
        }

        public int getExam_status() {
            return exam_status;
        }

        public void setExam_status(int exam_status) {
            this.exam_status = exam_status;
        }

        public int getExam_type() {
            return exam_type;
        }

        public void setExam_type(int exam_type) {
            this.exam_type = exam_type;
        }
    }
}
