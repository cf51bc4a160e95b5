/*
 * Holds the reply for the user's live courses as a flat list. Each entry keeps its identifiers and
 * display text as strings and nests a teacher profile with avatar, real name and job titles.
 */
package com.renvenia.lzcu.entity.live;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 我的直播课
 */
public class MyLivingCourse extends BaseJson {

    private List<MyLivingCourseDto> data;

    public List<MyLivingCourseDto> getData() {
        return data;
    }

    public void setData(List<MyLivingCourseDto> data) {
        this.data = data;
    }

    public static class MyLivingCourseDto {
        /**
         * All three ids are Strings, so compare them with equals() rather than ==, and parse them
         * before doing arithmetic.
         */
        private String pid;
        private String live_id;
        private String room_id;
        private String img;
        /**
         * online is a String, not a boolean or a number, so callers must compare or parse it as
         * text.
         */
        private String online;
        private String title;
        private String cls_name;
        /**
         * teacher_profile has no initializer and stays null if the reply leaves it out, so check
         * it before reading its fields.
         */
        private TeacherProfileDTO teacher_profile;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getLive_id() {
            return live_id;
        }

        public void setLive_id(String live_id) {
            this.live_id = live_id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCls_name() {
            return cls_name;
        }

        public void setCls_name(String cls_name) {
            this.cls_name = cls_name;
        }

        public TeacherProfileDTO getTeacher_profile() {
            return teacher_profile;
        }

        public void setTeacher_profile(TeacherProfileDTO teacher_profile) {
            this.teacher_profile = teacher_profile;
        }

        /**
         * Repeats three of TeachersDTO's fields but is a separate nested type without the assist
         * flag, so the two cannot be passed in place of each other.
         */
        public static class TeacherProfileDTO {
            private String avatar;
            private String real_name;
            /**
             * A list, so one teacher can hold several titles; a single label has to be built from
             * all of them.
             */
            private List<String> job_title;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public List<String> getJob_title() {
                return job_title;
            }

            public void setJob_title(List<String> job_title) {
                this.job_title = job_title;
            }
        }
    }
}
