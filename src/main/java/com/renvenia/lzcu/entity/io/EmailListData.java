/*
 * Holds a page of in-site messages. A DataDTO carries a count and a list of MailListDTO summaries.
 * Each summary has a string id, sender details, a title, content and two int status fields.
 * Nothing links the count to the list's length.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 站内信列表
 */
public class EmailListData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * Defaults to 0 and is set separately from mail_list, so it can differ from the list's
         * actual size.
         */
        private int count;
        private List<MailListDTO> mail_list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<MailListDTO> getMail_list() {
            return mail_list;
        }

        public void setMail_list(List<MailListDTO> mail_list) {
            this.mail_list = mail_list;
        }

        public static class MailListDTO {
            /**
             * A String id. EmailDetailData has no matching id field, so a caller moving from a
             * summary to its detail must keep mid itself.
             */
            private String mid;
            private String send_nick;
            private String send_avatar;
            private String send_time;
            private String title;
            /**
             * The full text is stored as given, and nothing here shortens it.
             */
            private String content;
            /**
             * is_read and status are ints with no constants defined here, and an unset entry reads
             * 0 for both.
             */
            private int is_read;
            private int status;

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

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

            public int getIs_read() {
                return is_read;
            }

            public void setIs_read(int is_read) {
                this.is_read = is_read;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
