/*
 * Carries one code string, fixed at construction because there is no setter.
 */
package com.renvenia.lzcu.entity.event;

/**
 * 微信授权登录返回的 code
 */
public class WXLoginEvent {

    private String code;

    public WXLoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
