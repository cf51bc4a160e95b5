/*
 * Settings response model: BaseJson supplies the shared fields, and the payload under data holds a
 * term string and two int values.
 */
package com.renvenia.lzcu.entity;

public class SettingData extends BaseJson {


    private SettingBean data;

    public SettingBean getData() {
        return data;
    }

    public void setData(SettingBean data) {
        this.data = data;
    }

    public static class SettingBean {

        private String term;
        /**
         * Primitive ints default to 0 when never set, so a missing value reads the same as 0.
         */
        private int buy_hidden;
        private int live_hidden;

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public int getBuy_hidden() {
            return buy_hidden;
        }

        public void setBuy_hidden(int buy_hidden) {
            this.buy_hidden = buy_hidden;
        }

        public int getLive_hidden() {
            return live_hidden;
        }

        public void setLive_hidden(int live_hidden) {
            this.live_hidden = live_hidden;
        }
    }
}
