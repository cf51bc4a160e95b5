/*
 * An Application that stores itself in a static field when it is created and then runs AppConfig
 * setup.
 */
package com.renvenia.lzcu;

import android.app.Application;

import com.renvenia.lzcu.common.AppConfig;

public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before AppConfig.init, so code that init runs can already reach getInstance;
        // before onCreate, getInstance returns null.
        instance = this;
        // 存储目录、图片选择器
        AppConfig.init(this);
    }
}
