/*
 * Holds project comments under a BaseJson subclass using one self-referencing DTO: data is a
 * single DataDTO whose list field holds further DataDTO objects. The outer DataDTO is read for its
 * list, and each element is read for username, avatar, content, rate and created. Nothing in the
 * code ties a particular level to particular fields, so every level exposes all six accessors.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 项目评价
 */
public class ProjectCommentData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * Because list is typed as List<DataDTO>, an element can carry a list of its own, and
         * getList() on an element returns null when nothing set it.
         */
        private List<DataDTO> list;
        private String username;
        private String avatar;
        private String content;
        /**
         * rate is a String, so any numeric use needs a parse. For example,
         * Double.parseDouble("4.5") gives 4.5.
         */
        private String rate;
        private String created;

        public List<DataDTO> getList() {
            return list;
        }

        public void setList(List<DataDTO> list) {
            this.list = list;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }
    }
}
