package com.renvenia.lzcu.entity;

/**
 * 请求头 base_info 的内容
 */
public class HeaderInfo {

    // 客户端类型：2 安卓
    private int client = 2;

    public int getClient() {
        return client;
    }
}
