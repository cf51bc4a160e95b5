/*
 * Keeps the login token and the logged-in user's info, stored as a fastjson string, in the private
 * lzcu_config preferences of the App instance, plus a generic putInt. Each call fetches the
 * preferences again from App.getInstance(), so the singleton holds no state of its own. Writes use
 * apply, which updates memory at once and writes to disk in the background.
 */
package com.renvenia.lzcu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.renvenia.lzcu.App;
import com.renvenia.lzcu.entity.user.UserLoginData;

/**
 * 本地存储：登录 token、用户信息等
 */
public class SharedPreUtils {

    private static final String SP_NAME = "lzcu_config";
    private static final String KEY_USER_TOKEN = "keyUserToken";
    private static final String KEY_USER_INFO = "keyUserInfo";

    /**
     * volatile together with the second null check inside the lock means only one instance is
     * created even when threads race on first use.
     */
    private static volatile SharedPreUtils instance;

    public static SharedPreUtils getInstance() {
        if (instance == null) {
            synchronized (SharedPreUtils.class) {
                if (instance == null) {
                    instance = new SharedPreUtils();
                }
            }
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return App.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public void saveUserToken(String token) {
        getPreferences().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    public String getUserToken() {
        // Without a saved token this gives an empty string, never null.
        return getPreferences().getString(KEY_USER_TOKEN, "");
    }

    public void saveUseInfo(UserLoginData.DataDTO.UserinfoDTO userInfo) {
        getPreferences().edit().putString(KEY_USER_INFO, JSON.toJSONString(userInfo)).apply();
    }

    /**
     * 未登录时返回空的用户信息
     */
    public UserLoginData.DataDTO.UserinfoDTO getUserInfo() {
        // The "{}" default parses to an object whose fields all hold defaults, so callers get an
        // object rather than null before login.
        return JSON.parseObject(getPreferences().getString(KEY_USER_INFO, "{}"), UserLoginData.DataDTO.UserinfoDTO.class);
    }

    /**
     * 退出登录：清除 token 与用户信息
     */
    public void clearLoginSharedPreference() {
        // Only these two keys are removed; values saved through putInt stay after logout.
        getPreferences().edit().remove(KEY_USER_TOKEN).remove(KEY_USER_INFO).apply();
    }
}
