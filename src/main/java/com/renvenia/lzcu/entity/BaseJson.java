/*
 * Holds the response fields shared by every envelope here, a numeric code and a message; each
 * subclass adds its own data field and accessors.
 */
package com.renvenia.lzcu.entity;

/**
 * 接口返回的公共字段，data 由子类声明
 */
public class BaseJson {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
