/*
 * A response envelope with the student exam id and the exam status as strings. It shares its
 * simple name with entity.event.AnswerData, so a file that uses both must qualify one of them.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

/**
 * 开始/交卷后的答题状态
 */
public class AnswerData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private String stu_exam_id;
        /**
         * exam_status is a String, so compare it with equals rather than ==.
         */
        private String exam_status;

        public String getStu_exam_id() {
            return stu_exam_id;
        }

        public void setStu_exam_id(String stu_exam_id) {
            this.stu_exam_id = stu_exam_id;
        }

        public String getExam_status() {
            return exam_status;
        }

        public void setExam_status(String exam_status) {
            this.exam_status = exam_status;
        }
    }
}
