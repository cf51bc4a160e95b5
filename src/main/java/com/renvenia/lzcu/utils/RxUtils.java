/*
 * Gives a transformer for compose() that subscribes upstream on the io scheduler and delivers its
 * items and terminal events on the Android main thread.
 */
package com.renvenia.lzcu.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx 线程切换
 */
public class RxUtils {

    /**
     * 子线程执行，主线程回调
     */
    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
