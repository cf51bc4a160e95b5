/*
 * Wraps CountDownTimer so that ticks and the finish reach one optional listener. It also keeps the
 * remaining time from the latest tick, which callers can read through getCurrentLeftMillis.
 */
package com.renvenia.lzcu.utils.time;

import android.os.CountDownTimer;

/**
 * 定时器
 */

public class TimeCount extends CountDownTimer {

    // 剩余时间
    private long currentLeftMillis;
    private MCountDownListener mCountDownListener;

    /**
     * 第一个参数是总时长，第二个参数是间隔时间
     */
    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long l) {
        // This stays 0 until the first tick. onFinish does not reset it, so after the end it still
        // holds the last tick's value.
        currentLeftMillis = l;
        if (mCountDownListener != null) {
            mCountDownListener.onTimerTick(l);
        }
    }

    @Override
    public void onFinish() {
        if (mCountDownListener != null) {
            mCountDownListener.onTimerFinish();
        }
    }

    /**
     * The listener can be set or replaced at any time; with none set, ticks only update the stored
     * time.
     */
    public void setCountDownListener(MCountDownListener countDownListener) {
        this.mCountDownListener = countDownListener;
    }

    /**
     * 获取当前剩余时间
     */
    public long getCurrentLeftMillis() {
        return currentLeftMillis;
    }

    public interface MCountDownListener {

        void onTimerTick(long leftTime);

        void onTimerFinish();
    }
}
