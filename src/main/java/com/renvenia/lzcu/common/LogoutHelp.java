/*
 * Clears the stored login data and, when asked, restarts the app at the ID login screen with a tag
 * saying why.
 */
package com.renvenia.lzcu.common;

import android.content.Context;
import android.content.Intent;

import com.renvenia.lzcu.App;
import com.renvenia.lzcu.ui.activity.login.IdLoginActivity;
import com.renvenia.lzcu.utils.SharedPreUtils;

public class LogoutHelp {

    public static void doLogout(boolean isToLogin,int type) {
        // Without the App instance there is no context, so nothing is cleared.
        if (App.getInstance() == null) {
            return;
        }
        Context mContext = App.getInstance().getApplicationContext();
        SharedPreUtils.getInstance().clearLoginSharedPreference();
        if (isToLogin) {
            Intent mIntent = new Intent(mContext, IdLoginActivity.class);
            // NEW_TASK allows a start from an application context; CLEAR_TASK drops the existing
            // back stack.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Type 1 adds normal_logout and type 2 adds token_invalid; any other value adds no
            // keyType extra.
            if (type == 1) {
                mIntent.putExtra("keyType", "normal_logout");
            } else if (type == 2) {
                mIntent.putExtra("keyType", "token_invalid");
            }
            mContext.startActivity(mIntent);
        }
    }
}
