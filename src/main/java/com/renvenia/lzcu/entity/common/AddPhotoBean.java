/*
 * A mutable multi-type list item; setAdapterType chooses the row kind that getItemType returns,
 * and two strings hold image locations.
 */
package com.renvenia.lzcu.entity.common;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 添加图片列表项（1 添加按钮，2 图片）
 */
public class AddPhotoBean implements MultiItemEntity {

    /**
     * Defaults to 0 until setAdapterType is called, so set it before the item reaches an adapter.
     */
    private int adapterType;
    // 本地图片路径
    private String imagePath;
    // 已上传图片地址
    private String imageUrl;

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int getItemType() {
        return adapterType;
    }
}
