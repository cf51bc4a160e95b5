/*
 * Wraps a BaseJson subclass around a data field that is directly a list of BookData, with no
 * DataDTO level in between.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 推荐书籍
 */
public class RecommendBookData extends BaseJson {

    private List<BookData> data;

    public List<BookData> getData() {
        return data;
    }

    public void setData(List<BookData> data) {
        this.data = data;
    }
}
