/*
 * Shows centred toasts through one shared Toast that is created lazily from the application
 * context. Each call reuses that instance, updating its duration and text before show(), so a new
 * message replaces the one on screen instead of queueing behind it. Calls need a thread with a
 * Looper, as Toast.makeText does.
 */
package com.renvenia.lzcu.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.renvenia.lzcu.App;

public class ToastUtils {

    /**
     * Shared by every method and built from the application context, so it does not hold on to an
     * Activity.
     */
    private static Toast toast;

    public static void showShort(CharSequence message) {
        // Null messages are ignored, and App.getInstance() must already return an instance because
        // it is dereferenced here.
        if (message != null && App.getInstance().getApplicationContext() != null) {
            if (toast == null) {
                // Created with empty text because the real message is set just below, which lets
                // the create and reuse paths share the same final steps.
                toast = Toast.makeText(App.getInstance().getApplicationContext(), "", Toast.LENGTH_SHORT);
            } else {
                // On reuse only the duration is reset, since an earlier call may have left it long
                // or custom.
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.setText(message);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showShort(int resId) {
        // Valid resource IDs are positive, so zero or a negative value is ignored.
        if (resId > 0 && App.getInstance().getApplicationContext() != null) {
            if (toast == null) {
                toast = Toast.makeText(App.getInstance().getApplicationContext(), "", Toast.LENGTH_SHORT);
            } else {
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.setText(resId);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showLong(CharSequence message) {
        if (message != null && App.getInstance().getApplicationContext() != null) {
            if (toast == null) {
                toast = Toast.makeText(App.getInstance().getApplicationContext(), "", Toast.LENGTH_LONG);
            } else {
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.setText(message);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * duration is passed straight to Toast, which works with LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showPrivateTime(CharSequence message,int duration) {
        if (message != null && App.getInstance().getApplicationContext() != null) {
            if (toast == null) {
                toast = Toast.makeText(App.getInstance().getApplicationContext(), "", duration);
            } else {
                toast.setDuration(duration);
            }
            toast.setText(message);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showLong(int resId) {
        if (resId > 0 && App.getInstance().getApplicationContext() != null) {
            if (toast == null) {
                toast = Toast.makeText(App.getInstance().getApplicationContext(), null, Toast.LENGTH_LONG);
            } else {
                // Forces the long duration onto an instance that a short or custom call may have
                // created.
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.setText(resId);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
