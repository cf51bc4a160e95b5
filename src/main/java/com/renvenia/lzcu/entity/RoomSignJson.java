/*
 * Response model with a data payload holding a user signature, a live domain and three ids, all as
 * strings; the shared response fields come from BaseJson.
 */
package com.renvenia.lzcu.entity;

public class RoomSignJson extends BaseJson {

    /**
     * Null until set, including when no data object was supplied.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {

        /**
         * Every value here, the ids included, is a String, so any numeric use needs parsing by the
         * caller.
         */
        private String user_sig;
        private String live_domain;
        private String sdk_app_id;
        private String app_id;
        private String biz_id;

        public String getUser_sig() {
            return user_sig;
        }

        public void setUser_sig(String user_sig) {
            this.user_sig = user_sig;
        }

        public String getLive_domain() {
            return live_domain;
        }

        public void setLive_domain(String live_domain) {
            this.live_domain = live_domain;
        }

        public String getSdk_app_id() {
            return sdk_app_id;
        }

        public void setSdk_app_id(String sdk_app_id) {
            this.sdk_app_id = sdk_app_id;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getBiz_id() {
            return biz_id;
        }

        public void setBiz_id(String biz_id) {
            this.biz_id = biz_id;
        }
    }
}
