/*
 * Reply whose data is one string; the activities here only check that the call succeeded and never
 * read the string.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

/**
 * data 为字符串（或无内容）的返回
 */
public class StringData extends BaseJson {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
