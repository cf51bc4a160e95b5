/*
 * Holds the detail of one in-site message. A DataDTO carries the sender's nick, avatar and time,
 * the title and content, the sender's numeric id and role, and a list of image strings. All of
 * these pass through plain accessors with no checks.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 站内信详情
 */
public class EmailDetailData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private String send_nick;
        private String send_avatar;
        private String send_time;
        private String title;
        private String content;
        /**
         * Both are ints, so 0 is at once the unset value and a possible real value.
         */
        private int send_uid;
        private int send_role;
        /**
         * Null when unset. Otherwise getImg returns the very list stored here, so any change made
         * through it alters this object.
         */
        private List<String> img;

        public String getSend_nick() {
            return send_nick;
        }

        public void setSend_nick(String send_nick) {
            this.send_nick = send_nick;
        }

        public String getSend_avatar() {
            return send_avatar;
        }

        public void setSend_avatar(String send_avatar) {
            this.send_avatar = send_avatar;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getSend_uid() {
            return send_uid;
        }

        public void setSend_uid(int send_uid) {
            this.send_uid = send_uid;
        }

        public int getSend_role() {
            return send_role;
        }

        public void setSend_role(int send_role) {
            this.send_role = send_role;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }
    }
}
