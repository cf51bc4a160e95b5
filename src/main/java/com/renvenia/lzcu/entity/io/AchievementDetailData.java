/*
 * Models a response holding one student's results for an exam. getData returns a DataDTO with exam
 * metadata, several rate, lead and analysis values kept as strings, three AchievementDto groups
 * and one StuFinishInfoDTO; the last two types split their figures into the same four named parts.
 * Callers read getData() and then go down into the nested types. Every nested type is a plain bean
 * with getter and setter pairs, so nothing is computed or validated here.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

public class AchievementDetailData extends BaseJson{

    /**
     * Null until setData is called, so callers must check it before reading any nested field.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Values such as comprehensive_rate, score_lead and wrong_analysis are Strings, so any numeric
     * use must parse them first and handle null or non-numeric text.
     */
    public static class DataDTO {
        private String comprehensive_rate;
        private ExamDTO exam;
        private String finish_rate;
        private String right_rate;
        private String score_lead;
        private String score_rate;
        /**
         * stu_ans_time, stu_right_rate and stu_score_info share the AchievementDto type, so one
         * routine that reads the four parts can handle any of them.
         */
        private AchievementDto stu_ans_time;
        private String stu_ans_time_rate;
        /**
         * Unlike the AchievementDto fields, this one holds a list of integers for each part
         * instead of a single string.
         */
        private StuFinishInfoDTO stu_finish_info;
        private AchievementDto stu_right_rate;
        private AchievementDto stu_score_info;
        private String wrong_analysis;

        /**
         * May return null; the exam's fields can only be reached through it, so check it first.
         */
        public ExamDTO getExam() {
            return exam;
        }

        public void setExam(ExamDTO exam) {
            this.exam = exam;
        }

        public StuFinishInfoDTO getStu_finish_info() {
            return stu_finish_info;
        }

        public void setStu_finish_info(StuFinishInfoDTO stu_finish_info) {
            this.stu_finish_info = stu_finish_info;
        }

        public AchievementDto getStu_right_rate() {
            return stu_right_rate;
        }

        public void setStu_right_rate(AchievementDto stu_right_rate) {
            this.stu_right_rate = stu_right_rate;
        }

        public AchievementDto getStu_ans_time() {
            return stu_ans_time;
        }

        public void setStu_ans_time(AchievementDto stu_ans_time) {
            this.stu_ans_time = stu_ans_time;
        }

        public AchievementDto getStu_score_info() {
            return stu_score_info;
        }

        public void setStu_score_info(AchievementDto stu_score_info) {
            this.stu_score_info = stu_score_info;
        }

        public String getScore_rate() {
            return score_rate;
        }

        public void setScore_rate(String score_rate) {
            this.score_rate = score_rate;
        }

        public String getStu_ans_time_rate() {
            return stu_ans_time_rate;
        }

        public void setStu_ans_time_rate(String stu_ans_time_rate) {
            this.stu_ans_time_rate = stu_ans_time_rate;
        }

        public String getRight_rate() {
            return right_rate;
        }

        public void setRight_rate(String right_rate) {
            this.right_rate = right_rate;
        }

        public String getFinish_rate() {
            return finish_rate;
        }

        public void setFinish_rate(String finish_rate) {
            this.finish_rate = finish_rate;
        }

        public String getComprehensive_rate() {
            return comprehensive_rate;
        }

        public void setComprehensive_rate(String comprehensive_rate) {
            this.comprehensive_rate = comprehensive_rate;
        }

        public String getScore_lead() {
            return score_lead;
        }

        public void setScore_lead(String score_lead) {
            this.score_lead = score_lead;
        }

        public String getWrong_analysis() {
            return wrong_analysis;
        }

        public void setWrong_analysis(String wrong_analysis) {
            this.wrong_analysis = wrong_analysis;
        }

        /**
         * Holds four strings, sc, is_, an_ and all, which come back exactly as stored; none is
         * derived from another, so all is not checked against the other three.
         */
        public static class AchievementDto{
            private String sc;
            private String is_;
            private String an_;
            private String all;

            public String getSc() {
                return sc;
            }

            public void setSc(String sc) {
                this.sc = sc;
            }

            public String getIs_() {
                return is_;
            }

            public void setIs_(String is_) {
                this.is_ = is_;
            }

            public String getAn_() {
                return an_;
            }

            public void setAn_(String an_) {
                this.an_ = an_;
            }

            public String getAll() {
                return all;
            }

            public void setAll(String all) {
                this.all = all;
            }
        }
        /**
         * Uses the same four part names as AchievementDto, but each part is a List<Integer>. Any
         * list is null if never set, and nothing ties the list sizes to each other.
         */
        public static class StuFinishInfoDTO {
            private List<Integer> sc;
            private List<Integer> is_;
            private List<Integer> an_;
            private List<Integer> all;

            public List<Integer> getSc() {
                return sc;
            }

            public void setSc(List<Integer> sc) {
                this.sc = sc;
            }

            public List<Integer> getIs_() {
                return is_;
            }

            public void setIs_(List<Integer> is_) {
                this.is_ = is_;
            }

            public List<Integer> getAn_() {
                return an_;
            }

            public void setAn_(List<Integer> an_) {
                this.an_ = an_;
            }

            public List<Integer> getAll() {
                return all;
            }

            public void setAll(List<Integer> all) {
                this.all = all;
            }
        }

        /**
         * Exam metadata in which id, exam_type and is_score are ints that read 0 when never set,
         * while chapter_id and exam_time stay strings.
         */
        public static class ExamDTO {
            private int id;
            private int exam_type;
            private String name;
            private String chapter_id;
            /**
             * Declared as an int, not a boolean, so callers test it by comparing it with a number.
             */
            private int is_score;
            private String exam_time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getExam_type() {
                return exam_type;
            }

            public void setExam_type(int exam_type) {
                this.exam_type = exam_type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getChapter_id() {
                return chapter_id;
            }

            public void setChapter_id(String chapter_id) {
                this.chapter_id = chapter_id;
            }

            public int getIs_score() {
                return is_score;
            }

            public void setIs_score(int is_score) {
                this.is_score = is_score;
            }

            public String getExam_time() {
                return exam_time;
            }

            public void setExam_time(String exam_time) {
                this.exam_time = exam_time;
            }
        }
    }
}
