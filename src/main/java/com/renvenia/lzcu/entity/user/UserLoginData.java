/*
 * Holds the login reply: data carries the session token next to a userinfo object describing the
 * signed-in user. Only the inner UserinfoDTO implements Serializable, so the profile can be put
 * into an Intent or Bundle on its own, while the token wrapper and the outer reply cannot be
 * serialized that way.
 */
package com.renvenia.lzcu.entity.user;

import com.renvenia.lzcu.entity.BaseJson;

import java.io.Serializable;

/**
 * 登录返回：token 与用户信息
 */
public class UserLoginData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private String token;
        private UserinfoDTO userinfo;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserinfoDTO getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoDTO userinfo) {
            this.userinfo = userinfo;
        }

        /**
         * Every field is a String, so default Java serialization covers the whole object; with no
         * serialVersionUID declared, the JVM computes one from the class shape, and adding or
         * removing fields changes it, so older serialized copies may fail to read.
         */
        public static class UserinfoDTO implements Serializable {
            /**
             * uid is a String here, while SearchUserData.DataDTO keeps uid as an int; convert one
             * side before comparing.
             */
            private String uid;
            private String stu_id;
            private String real_name;
            private String nick;
            private String avatar;
            /**
             * gender is text, not a number or enum, so its values are kept exactly as the reply
             * sends them.
             */
            private String gender;
            private String sign;
            private String phone;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getStu_id() {
                return stu_id;
            }

            public void setStu_id(String stu_id) {
                this.stu_id = stu_id;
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

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
