/*
 * A response envelope whose data holds a title, a live_id and a nested teacher profile with uid,
 * real_name and nick strings. Every field is a String or a nested object, so any of them reads as
 * null when unset.
 */
package com.renvenia.lzcu.entity;

/**
 * 进入直播间返回
 */
public class EnterRoomData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private String title;
        private String live_id;
        /**
         * A nested object that stays null when unset, so check it before reading the teacher's
         * fields.
         */
        private TeacherProfileDTO teacher_profile;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLive_id() {
            return live_id;
        }

        public void setLive_id(String live_id) {
            this.live_id = live_id;
        }

        public TeacherProfileDTO getTeacher_profile() {
            return teacher_profile;
        }

        public void setTeacher_profile(TeacherProfileDTO teacher_profile) {
            this.teacher_profile = teacher_profile;
        }

        /**
         * A static nested class, so it can be created without an enclosing DataDTO instance.
         */
        public static class TeacherProfileDTO {
            private String uid;
            /**
             * real_name and nick are independent strings, and either may be null.
             */
            private String real_name;
            private String nick;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }
        }
    }
}
