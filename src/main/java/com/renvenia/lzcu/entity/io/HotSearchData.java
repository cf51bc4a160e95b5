/*
 * Holds the hot search terms. Unlike most sibling types, data here is a list itself rather than an
 * object wrapping one, and each element holds one keyword string.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 热门搜索
 */
public class HotSearchData extends BaseJson {

    /**
     * Null until set, so check it before calling size() or looping over it.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        private String keyword;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
