/*
 * An event that carries only an int type, fixed at construction.
 */
package com.renvenia.lzcu.entity.event;

/**
 * 通用刷新事件，按 type 区分
 */
public class CommonEvent {

    private int type;

    public CommonEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
