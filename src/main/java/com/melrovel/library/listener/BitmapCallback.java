/*
 * Callback pair delivering either a result of type T or an error value of type K.
 */
package com.melrovel.library.listener;

/**
 * Function:自定义BitmapCallback接口
 */

public interface BitmapCallback<T,K> {
    void onSuccess(T bitmap);
    void onError(K query);
}
