/*
 * Pairs an answer-card index with a student answer state so a receiver can update the one card at
 * that index. Both values come from the constructor and can be changed later through the setters.
 */
package com.renvenia.lzcu.entity.event;

/**
 * 模考UI更新事件
 */
public class AnswerStateEvent {

    public AnswerStateEvent(int position, int stu_answer_state) {
        this.position = position;
        this.stu_answer_state = stu_answer_state;
    }

    // 答题卡的索引
    private int position;

    /**
     * Stored and returned as given; nothing here checks which state values are allowed.
     */
    private int stu_answer_state;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStu_answer_state() {
        return stu_answer_state;
    }

    public void setStu_answer_state(int stu_answer_state) {
        this.stu_answer_state = stu_answer_state;
    }
}
