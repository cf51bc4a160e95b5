/*
 * An immutable list item for a multi-type adapter. getItemType returns the adapterType given at
 * construction, and seven strings carry the display data.
 */
package com.renvenia.lzcu.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 首页排行（1 课程，2 书籍）
 */
public class HomeRankData implements MultiItemEntity {

    private int adapterType;
    private String name;
    private String id;
    private String url;
    /**
     * count is kept as a String, so any numeric use needs parsing.
     */
    private String count;
    private String projectId;
    private String desc;
    private String author;

    /**
     * The seven strings after adapterType share one type, so swapping two arguments still
     * compiles.
     */
    public HomeRankData(int adapterType, String name, String id, String url, String count, String projectId, String desc, String author) {
        this.adapterType = adapterType;
        this.name = name;
        this.id = id;
        this.url = url;
        this.count = count;
        this.projectId = projectId;
        this.desc = desc;
        this.author = author;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getCount() {
        return count;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getDesc() {
        return desc;
    }

    public String getAuthor() {
        return author;
    }

    @Override
    public int getItemType() {
        return adapterType;
    }
}
