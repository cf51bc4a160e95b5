/*
 * A response envelope for comments. Its data holds a total count and a list of comments, and each
 * comment carries the author's avatar and nick, its text, creation time, reply and like counts, a
 * like status and a nested list of replies. Each reply holds two nick strings and its content. Int
 * fields read as 0 when unset, and String or list fields read as null.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 帖子评论列表
 */
public class CommentListData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * count is its own int and is not computed from comment_list, so it need not equal the
         * list's size.
         */
        private int count;
        /**
         * Null when unset; CommonUtils.getListSize returns 0 for null, which makes it safe to use
         * in size checks.
         */
        private List<CommentListDTO> comment_list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<CommentListDTO> getComment_list() {
            return comment_list;
        }

        public void setComment_list(List<CommentListDTO> comment_list) {
            this.comment_list = comment_list;
        }

        /**
         * A static nested class, so an instance needs no enclosing DataDTO.
         */
        public static class CommentListDTO {
            private String id;
            private String comment_avatar;
            private String comment_nick;
            /**
             * created is a raw String, and no date parsing happens in this class.
             */
            private String created;
            private String content;
            /**
             * reply_count is stored apart from reply_list and is not tied to that list's size.
             */
            private int reply_count;
            private int thumbs_up_count;
            /**
             * An int whose codes are not defined here; unset reads as 0.
             */
            private int thumbs_up_status;
            /**
             * Nested replies stay null when absent, so check before iterating.
             */
            private List<ReplyListDTO> reply_list;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getComment_avatar() {
                return comment_avatar;
            }

            public void setComment_avatar(String comment_avatar) {
                this.comment_avatar = comment_avatar;
            }

            public String getComment_nick() {
                return comment_nick;
            }

            public void setComment_nick(String comment_nick) {
                this.comment_nick = comment_nick;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getReply_count() {
                return reply_count;
            }

            /**
             * Stores the number alone and leaves reply_list unchanged.
             */
            public void setReply_count(int reply_count) {
                this.reply_count = reply_count;
            }

            public int getThumbs_up_count() {
                return thumbs_up_count;
            }

            /**
             * Stores the number alone; thumbs_up_status is not adjusted here.
             */
            public void setThumbs_up_count(int thumbs_up_count) {
                this.thumbs_up_count = thumbs_up_count;
            }

            public int getThumbs_up_status() {
                return thumbs_up_status;
            }

            /**
             * Stores the status alone and does not adjust thumbs_up_count, so a local like toggle
             * must set both fields.
             */
            public void setThumbs_up_status(int thumbs_up_status) {
                this.thumbs_up_status = thumbs_up_status;
            }

            public List<ReplyListDTO> getReply_list() {
                return reply_list;
            }

            public void setReply_list(List<ReplyListDTO> reply_list) {
                this.reply_list = reply_list;
            }

            /**
             * Replies sit three levels inside the envelope and are reached through
             * getData().getComment_list(), then through each comment's getReply_list().
             */
            public static class ReplyListDTO {
                private String id;
                private String reply_nick;
                /**
                 * to_reply_nick and reply_nick are independent strings, and either may be null.
                 */
                private String to_reply_nick;
                /**
                 * content is raw text, and no formatting is applied here.
                 */
                private String content;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getReply_nick() {
                    return reply_nick;
                }

                public void setReply_nick(String reply_nick) {
                    this.reply_nick = reply_nick;
                }

                public String getTo_reply_nick() {
                    return to_reply_nick;
                }

                public void setTo_reply_nick(String to_reply_nick) {
                    this.to_reply_nick = to_reply_nick;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }
    }
}
