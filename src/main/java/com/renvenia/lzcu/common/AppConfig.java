/*
 * Sets up the storage and image-picker helpers. The one-argument init points StorageUtils at
 * getAppCacheDir's path, then starts the picker; the two-argument overload sets up storage only.
 */
package com.renvenia.lzcu.common;

import android.content.Context;

import com.renvenia.lzcu.App;
import com.melrovel.library.Constants;
import com.melrovel.library.pickerimage.PickImageApplication;
import com.melrovel.library.utils.storage.StorageUtils;

public class AppConfig {


    public static void init(Context context) {
        StorageUtils.init(context, getAppCacheDir(context));
        // Uses the App singleton's context rather than the argument, so App must exist before this
        // call.
        PickImageApplication.init(App.getInstance().getApplicationContext());
    }



    public static void init(Context context, String appPrefixOrDir) {
        StorageUtils.init(context, appPrefixOrDir);
    }

    public static String getAppCacheDir(Context context) {
        // The context is ignored; the result is always Constants.RootFile.
        return Constants.RootFile;
    }



}
