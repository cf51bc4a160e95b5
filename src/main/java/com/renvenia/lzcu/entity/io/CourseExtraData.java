/*
 * Bundles the extras shown with a course video. A DataDTO holds a list of tests, a list of course
 * materials and a single discussion post. Because tests and materials are lists but the post is
 * one object, a caller reaches at most one post per response through this type. Every type is a
 * plain mutable holder, and its fields stay null, or 0 for the int, until they are set.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 视频页的测试、课件、讨论
 */
public class CourseExtraData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private List<ExamDTO> exam;
        private List<MaterialDTO> material;
        /**
         * A single object rather than a list, unlike exam and material, so a null here and an
         * empty list there must be checked in different ways.
         */
        private PostDTO post;

        public List<ExamDTO> getExam() {
            return exam;
        }

        public void setExam(List<ExamDTO> exam) {
            this.exam = exam;
        }

        public List<MaterialDTO> getMaterial() {
            return material;
        }

        public void setMaterial(List<MaterialDTO> material) {
            this.material = material;
        }

        public PostDTO getPost() {
            return post;
        }

        public void setPost(PostDTO post) {
            this.post = post;
        }

        public static class ExamDTO {
            private String id;
            private String name;
            private String chapter_name;
            /**
             * An int, like exam_type in the achievement and exam-info records, so values from
             * those types can be compared directly with ==.
             */
            private int exam_type;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getChapter_name() {
                return chapter_name;
            }

            public void setChapter_name(String chapter_name) {
                this.chapter_name = chapter_name;
            }

            public int getExam_type() {
                return exam_type;
            }

            public void setExam_type(int exam_type) {
                this.exam_type = exam_type;
            }
        }

        public static class MaterialDTO {
            private String name;
            /**
             * Kept as a raw String with no parsing or validation here, so a malformed value only
             * fails when a caller turns it into a URI.
             */
            private String uri;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUri() {
                return uri;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }
        }

        public static class PostDTO {
            private String pid;
            private String title;
            private String publisher_nick;
            private String publisher_avatar;
            /**
             * A String, not a date type, so sorting posts by it compares text, and that matches
             * time order only when every value uses the same fixed-width format.
             */
            private String created;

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

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }
        }
    }
}
