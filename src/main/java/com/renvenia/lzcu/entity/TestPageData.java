/*
 * An immutable multi-type list item whose getItemType returns the adapterType passed in, along
 * with a title and a subtitle.
 */
package com.renvenia.lzcu.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 测试首页的一行（1 信息，2 答题按钮）
 */
public class TestPageData implements MultiItemEntity {

    private int adapterType;
    private String title;
    private String subTitle;

    /**
     * There is no setter, so the row type is fixed here for the item's lifetime.
     */
    public TestPageData(int adapterType, String title, String subTitle) {
        this.adapterType = adapterType;
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public int getItemType() {
        return adapterType;
    }
}
