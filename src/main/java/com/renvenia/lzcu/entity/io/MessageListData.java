/*
 * Holds a page of messages. A DataDTO carries a count and a list of entries. Each entry has the
 * sender's avatar and nick, content, time, its own title, and the title and id of a post. Every
 * entry field is a String that stays null until set, and count defaults to 0 with no link to the
 * list's size.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 消息列表
 */
public class MessageListData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private int count;
        /**
         * Null until set, which is a separate state from an empty list, and count says nothing
         * about which of the two applies.
         */
        private List<MessageListDTO> message_list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<MessageListDTO> getMessage_list() {
            return message_list;
        }

        public void setMessage_list(List<MessageListDTO> message_list) {
            this.message_list = message_list;
        }

        public static class MessageListDTO {
            private String send_avatar;
            private String send_nick;
            private String content;
            /**
             * post_title and title are separate fields, so setting one leaves the other unchanged,
             * and a caller has to pick which one to show.
             */
            private String post_title;
            private String title;
            private String send_time;
            /**
             * A String, like the String pid in CourseExtraData's PostDTO, so the two must be
             * compared with equals rather than ==.
             */
            private String post_id;

            public String getSend_avatar() {
                return send_avatar;
            }

            public void setSend_avatar(String send_avatar) {
                this.send_avatar = send_avatar;
            }

            public String getSend_nick() {
                return send_nick;
            }

            public void setSend_nick(String send_nick) {
                this.send_nick = send_nick;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getPost_title() {
                return post_title;
            }

            public void setPost_title(String post_title) {
                this.post_title = post_title;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSend_time() {
                return send_time;
            }

            public void setSend_time(String send_time) {
                this.send_time = send_time;
            }

            public String getPost_id() {
                return post_id;
            }

            public void setPost_id(String post_id) {
                this.post_id = post_id;
            }
        }
    }
}
