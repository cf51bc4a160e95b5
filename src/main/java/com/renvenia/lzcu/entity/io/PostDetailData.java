/*
 * Carries the detail of one post beneath a BaseJson subclass. Here data holds a single DataDTO
 * rather than a list, with text fields for the publisher, title, content, name and creation time,
 * a list of image strings, and integer counters and status values. The class only stores and
 * returns values. Nothing in it validates or links the fields, so any agreement between a count
 * and its status depends on whoever fills the object.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 帖子详情
 */
public class PostDetailData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private String publisher_avatar;
        private String publisher_nick;
        private String title;
        private String content;
        private String name;
        private String created;
        /**
         * img is the only collection in DataDTO. Its getter returns the stored list itself, so a
         * caller that adds or removes entries changes this object, and the getter returns null
         * when nothing set it.
         */
        private List<String> img;
        /**
         * The three counters are primitive ints, so an unset value reads as 0 and cannot be told
         * apart from a real zero. PostListDto keeps the matching counts as Strings instead.
         */
        private int collection_count;
        private int post_reply_count;
        private int thumbs_up_count;
        /**
         * The two status fields are plain ints. This class gives no meaning to particular values
         * and just stores what the setters receive.
         */
        private int collection_status;
        private int thumbs_up_status;

        public String getPublisher_avatar() {
            return publisher_avatar;
        }

        public void setPublisher_avatar(String publisher_avatar) {
            this.publisher_avatar = publisher_avatar;
        }

        public String getPublisher_nick() {
            return publisher_nick;
        }

        public void setPublisher_nick(String publisher_nick) {
            this.publisher_nick = publisher_nick;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public int getCollection_count() {
            return collection_count;
        }

        public void setCollection_count(int collection_count) {
            this.collection_count = collection_count;
        }

        public int getPost_reply_count() {
            return post_reply_count;
        }

        public void setPost_reply_count(int post_reply_count) {
            this.post_reply_count = post_reply_count;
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

        public void setCollection_status(int collection_status) {
            this.collection_status = collection_status;
        }

        public int getThumbs_up_status() {
            return thumbs_up_status;
        }

        public void setThumbs_up_status(int thumbs_up_status) {
            this.thumbs_up_status = thumbs_up_status;
        }
    }
}
