/*
 * An immutable event payload for one answered question: its index, the answer text, an images
 * string and the elapsed time, all fixed at construction.
 */
package com.renvenia.lzcu.entity.event;

/**
 * 单题作答事件
 */
public class AnswerData {

    // 题目索引
    private int position;
    private String answer;
    private String images;
    // 作答用时（秒）
    private int time;

    /**
     * There are no setters, so a changed answer needs a new instance.
     */
    public AnswerData(int position, String answer, String images, int time) {
        this.position = position;
        this.answer = answer;
        this.images = images;
        this.time = time;
    }

    public int getPosition() {
        return position;
    }

    public String getAnswer() {
        return answer;
    }

    public String getImages() {
        return images;
    }

    public int getTime() {
        return time;
    }
}
