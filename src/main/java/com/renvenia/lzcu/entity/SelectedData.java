/*
 * A mutable pair of name and avatar; both fields start null and are filled through setters.
 */
package com.renvenia.lzcu.entity;

/**
 * 已选的教师 / 课程
 */
public class SelectedData {

    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
