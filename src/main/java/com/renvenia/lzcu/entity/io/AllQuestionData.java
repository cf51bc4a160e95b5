/*
 * A response envelope whose data is a list of per-question entries, each with an id, type,
 * answered flag, answer, images and time. The entry class implements Serializable, so a list of
 * entries can go through Java serialization. Int fields read as 0 when unset, and String fields
 * read as null.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷全部题目（题号、题型、作答状态）
 */
public class AllQuestionData extends BaseJson {

    /**
     * data is a list here, unlike BuyResultJson's single object, so it is iterated and not read
     * through one nested getter.
     */
    private List<DataDto> data;

    public List<DataDto> getData() {
        return data;
    }

    public void setData(List<DataDto> data) {
        this.data = data;
    }

    /**
     * All fields are Strings or ints, which are serializable themselves, so the entry needs no
     * custom serialization code.
     */
    public static class DataDto implements Serializable {
        private String que_id;
        private int que_type;
        /**
         * is_ans is an int, so an absent value reads as 0.
         */
        private int is_ans;
        private String answer;
        private String images;
        private int time;

        public String getQue_id() {
            return que_id;
        }

        public void setQue_id(String que_id) {
            this.que_id = que_id;
        }

        public int getQue_type() {
            return que_type;
        }

        public void setQue_type(int que_type) {
            this.que_type = que_type;
        }

        public int getIs_ans() {
            return is_ans;
        }

        public void setIs_ans(int is_ans) {
            this.is_ans = is_ans;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
