package com.melrovel.library.listener;

/**
 * 请求成功、错误、结束回调
 */

public interface APIRequestCallback<T, K> {
    /**
     * 请求成功
     *
     * @param response 请求响应体
     */
    void onSuccess(T response);

    /**
     * 获取错误信息
     *
     * @param errorMsg
     */
    void onError(K errorMsg);

    /**
     * 请求结束，可在此方法中关闭loading
     */
    void onComplete();
}
