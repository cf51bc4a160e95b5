/*
 * Holds the reply for the push and rec switches, each an int where the class note gives 1 as on
 * and 2 as off; a field left unset stays 0, which matches neither.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

/**
 * 系统设置（1 开，2 关）
 */
public class SystemSettingData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private int push;
        private int rec;

        public int getPush() {
            return push;
        }

        public void setPush(int push) {
            this.push = push;
        }

        public int getRec() {
            return rec;
        }

        public void setRec(int rec) {
            this.rec = rec;
        }
    }
}
