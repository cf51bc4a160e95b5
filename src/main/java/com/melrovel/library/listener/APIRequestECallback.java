package com.melrovel.library.listener;

/**
 * 请求成功错误回调
 * 需要捕获异常信息
 */
public interface APIRequestECallback<T, K> {
    /**
     * 请求成功
     *
     * @param response 请求响应体
     */
    void onSuccess(T response);

    /**
     * 返回错误信息
     *
     * @param errorMsg 错误信息
     */
    void onError(K errorMsg);

    /**
     * 请求抛出异常
     *
     * @param e 异常
     */
    void onThrowable(Throwable e);

    /**
     * 请求结束，可在此方法中关闭loading
     */
    void onComplete();
}
