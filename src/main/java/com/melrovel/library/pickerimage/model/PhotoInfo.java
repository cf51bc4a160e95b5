/*
 * Serializable holder for one selected image's absolute file path; the path stays null until the
 * setter runs.
 */
package com.melrovel.library.pickerimage.model;

import java.io.Serializable;

/**
 * 选中的图片
 */
public class PhotoInfo implements Serializable {
    private String absolutePath;

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }
}
