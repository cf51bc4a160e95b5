/*
 * A mutable option with an order label and body text, both strings that stay null until set.
 */
package com.renvenia.lzcu.entity;

/**
 * 直播互动（提问/投票）的选项
 */
public class LiveQuestionOptionData {

    private String order;
    private String body;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
