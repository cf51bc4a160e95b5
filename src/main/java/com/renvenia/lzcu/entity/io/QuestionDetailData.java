/*
 * Holds one question's detail under a BaseJson subclass. Here data is a single DataDTO with the
 * question type, score, body and analysis, the option list, the expected answer, the student's
 * answer and answered flag, the sub-items and the answer images. Options and subs share the
 * OptionsDTO shape of an order_id and a body, so one routine can read both lists.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 题目详情
 */
public class QuestionDetailData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * que_type, score and stu_is_ans are primitive ints, so each reads as 0 when unset.
         * Nothing here maps que_type values to kinds of question.
         */
        private int que_type;
        private int score;
        private String body;
        private List<OptionsDTO> options;
        /**
         * answer and stu_ans are both List<String>, so multi-part answers can be compared element
         * by element. The class does no comparison itself, and either list can be null.
         */
        private List<String> answer;
        private List<String> stu_ans;
        private int stu_is_ans;
        private String analysis;
        /**
         * subs reuses OptionsDTO rather than a question type, so each sub-item holds only an
         * order_id and a body.
         */
        private List<OptionsDTO> subs;
        /**
         * stu_ans_img is a separate list of strings kept apart from stu_ans, and nothing links the
         * position of an image to the position of an answer.
         */
        private List<String> stu_ans_img;

        public int getQue_type() {
            return que_type;
        }

        public void setQue_type(int que_type) {
            this.que_type = que_type;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public List<OptionsDTO> getOptions() {
            return options;
        }

        public void setOptions(List<OptionsDTO> options) {
            this.options = options;
        }

        public List<String> getAnswer() {
            return answer;
        }

        public void setAnswer(List<String> answer) {
            this.answer = answer;
        }

        public List<String> getStu_ans() {
            return stu_ans;
        }

        public void setStu_ans(List<String> stu_ans) {
            this.stu_ans = stu_ans;
        }

        public int getStu_is_ans() {
            return stu_is_ans;
        }

        public void setStu_is_ans(int stu_is_ans) {
            this.stu_is_ans = stu_is_ans;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public List<OptionsDTO> getSubs() {
            return subs;
        }

        public void setSubs(List<OptionsDTO> subs) {
            this.subs = subs;
        }

        public List<String> getStu_ans_img() {
            return stu_ans_img;
        }

        public void setStu_ans_img(List<String> stu_ans_img) {
            this.stu_ans_img = stu_ans_img;
        }

        public static class OptionsDTO {
            /**
             * order_id is a String, so sorting options by it compares text unless a caller parses
             * it first.
             */
            private String order_id;
            private String body;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }
        }
    }
}
