/*
 * Models a list of posts the student has saved. getData returns a DataDTO with a count and
 * stu_collection_list, and each StuCollectionListDTO is a plain bean holding a post's ids, title,
 * content, images, publisher details, timestamps as strings, counters and two status flags. Every
 * accessor stores or returns its value unchanged, so a flag and its related counter are not kept
 * in step; callers that change one must update the other.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

public class FavouriteListData extends BaseJson{

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * Stored apart from stu_collection_list and never checked against its size; use the list's
         * own size when iterating.
         */
        private int count;
        /**
         * Can be null as well as empty, so check for null before iterating.
         */
        private List<StuCollectionListDTO> stu_collection_list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<StuCollectionListDTO> getStu_collection_list() {
            return stu_collection_list;
        }

        public void setStu_collection_list(List<StuCollectionListDTO> stu_collection_list) {
            this.stu_collection_list = stu_collection_list;
        }

        /**
         * One saved post. Its int fields read 0 when never set and its String and List fields read
         * null, so missing data shows up as zero or null.
         */
        public static class StuCollectionListDTO {
            private String cid;
            private String name;
            private int thumbs_up_count;
            /**
             * An int status, not a boolean; no allowed values are checked here, so any int is
             * accepted.
             */
            private int collection_status;
            private int post_type;
            /**
             * pid and cid are strings while publisher_uid is an int, so the ids have to be
             * compared in different ways.
             */
            private String pid;
            private String title;
            private String content;
            private int publisher_uid;
            private int publisher_role;
            private String created;
            /**
             * Held apart from collection_status, so changing one does not change the other.
             */
            private int collection_count;
            private String publisher_nick;
            private String publisher_avatar;
            /**
             * Read back exactly as stored; nothing here counts the replies.
             */
            private int reply_count;
            private String last_update_time;
            /**
             * Like collection_status, any int is accepted, and thumbs_up_count is not changed when
             * this flag changes.
             */
            private int thumbs_up_status;
            /**
             * Can be null or empty, so check it before showing images.
             */
            private List<String> img;

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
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

            public List<String> getImg() {
                return img;
            }

            public void setImg(List<String> img) {
                this.img = img;
            }

            public int getPublisher_uid() {
                return publisher_uid;
            }

            public void setPublisher_uid(int publisher_uid) {
                this.publisher_uid = publisher_uid;
            }

            public int getPublisher_role() {
                return publisher_role;
            }

            public void setPublisher_role(int publisher_role) {
                this.publisher_role = publisher_role;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPost_type() {
                return post_type;
            }

            public void setPost_type(int post_type) {
                this.post_type = post_type;
            }

            public String getLast_update_time() {
                return last_update_time;
            }

            public void setLast_update_time(String last_update_time) {
                this.last_update_time = last_update_time;
            }

            public String getPublisher_nick() {
                return publisher_nick;
            }

            public void setPublisher_nick(String publisher_nick) {
                this.publisher_nick = publisher_nick;
            }

            public String getPublisher_avatar() {
                return publisher_avatar;
            }

            public void setPublisher_avatar(String publisher_avatar) {
                this.publisher_avatar = publisher_avatar;
            }

            public int getReply_count() {
                return reply_count;
            }

            public void setReply_count(int reply_count) {
                this.reply_count = reply_count;
            }

            public int getCollection_count() {
                return collection_count;
            }

            public void setCollection_count(int collection_count) {
                this.collection_count = collection_count;
            }

            public int getThumbs_up_count() {
                return thumbs_up_count;
            }

            public void setThumbs_up_count(int thumbs_up_count) {
                this.thumbs_up_count = thumbs_up_count;
            }

            public int getCollection_status() {
                return collection_status;
            }

            /**
             * Changes only the flag; collection_count is left as it was.
             */
            public void setCollection_status(int collection_status) {
                this.collection_status = collection_status;
            }

            public int getThumbs_up_status() {
                return thumbs_up_status;
            }

            /**
             * Changes only the flag; thumbs_up_count is left as it was.
             */
            public void setThumbs_up_status(int thumbs_up_status) {
                this.thumbs_up_status = thumbs_up_status;
            }

        }
    }
}
