/*
 * Base for API callers: each instance holds one HashMap of request parameters that is reused from
 * request to request.
 */
package com.renvenia.lzcu.io.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求基类，子类每次请求前 clear 后填入参数
 */
public abstract class BaseApiIO {

    protected Map<String, String> paramsMap = new HashMap<>();
}
