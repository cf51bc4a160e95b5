/*
 * An immutable message row that holds text and a sender nickname, both fixed at construction.
 */
package com.renvenia.lzcu.entity;

/**
 * 直播讨论消息
 */
public class LiveDiscussData {

    private String text;
    private String nickName;

    public LiveDiscussData(String text, String nickName) {
        this.text = text;
        this.nickName = nickName;
    }

    public String getText() {
        return text;
    }

    public String getNickName() {
        return nickName;
    }
}
