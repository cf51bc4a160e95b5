/*
 * Static holder for the application Context. init must run before getInstance, which returns null
 * until then, and each call to init replaces the instance.
 */
package com.melrovel.library.pickerimage;

import android.content.Context;

/**
 * 图片选择模块持有的 Application Context
 */
public class PickImageApplication {
    private static PickImageApplication sInstance;
    private final Context mContext;

    private PickImageApplication(Context context) {
        // Keeping the application context instead of the one passed in means the static field
        // never holds an Activity.
        this.mContext = context.getApplicationContext();
    }

    public static void init(Context context) {
        sInstance = new PickImageApplication(context);
    }

    public static PickImageApplication getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }
}
