/*
 * Generic callback pair: onSuccess carries a T result and onError carries a K value.
 */
package com.melrovel.library.listener;

/**
 * 通用成功、错误回调
 */

public interface Callback <T,K>{

    void onSuccess(T query);
    void onError(K query);
}
