/*
 * Checks push handling end to end under Robolectric. After sign-in, the device's registration ID
 * must come back as jpush_rid in the server's user info. Of the notification broadcasts, only an
 * opened one whose extras carry MessageType 1 may start an activity, and it must set
 * FLAG_ACTIVITY_NEW_TASK; the live list must then show a known title. Each broadcast uses JPush's
 * action and extra key, and the main looper is drained before any assertion.
 */
package com.renvenia.lzcu.utils.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.renvenia.lzcu.TestSupport;
import com.renvenia.lzcu.io.api.MainApiIO;
import com.renvenia.lzcu.ui.activity.home.LiveListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送：登录后向服务端登记 JPush 注册 ID；点开 MessageType 为 1 的通知进入直播列表
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Test
    public void signedInDeviceIsRegisteredForPush() {
        // 本设备独有的注册 ID，不与其他测试登记过的相同
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "push-" + System.nanoTime());
        TestSupport.signIn();
        // Read after ANDROID_ID is set above, so the polling loop below compares against the ID
        // for this run's device.
        String rid = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // One-element arrays let the anonymous callback and the polling lambda share mutable
        // state, because lambdas may only capture effectively final locals.
        String[] stored = new String[1];
        boolean[] reading = new boolean[1];
        // 反复读服务端的用户资料，直到登记的注册 ID 出现
        TestSupport.waitUntil(() -> {
            // Keeps at most one request in flight: a new poll goes out only after onComplete
            // clears the flag, whether the previous request succeeded or failed.
            if (!reading[0]) {
                reading[0] = true;
                MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/user/student/userinfo", null,
                        new APIRequestCallback<String, Tuple2<Integer, String>>() {
                            @Override
                            public void onSuccess(String res) {
                                // Only success updates stored; onError leaves the last value, so
                                // the loop simply polls again.
                                stored[0] = JSON.parseObject(res).getJSONObject("data").getString("jpush_rid");
                            }

                            @Override
                            public void onError(Tuple2<Integer, String> error) {
                            }

                            @Override
                            public void onComplete() {
                                reading[0] = false;
                            }
                        });
            }
            // rid is the receiver, so a still-null stored just means not registered yet rather
            // than an exception.
            return rid.equals(stored[0]);
        });
    }

    @Test
    public void openingLiveNotificationShowsLiveList() {
        TestSupport.signIn();
        // 到达的通知和其他类型的通知不打开页面
        notification(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"MessageType\":1}");
        notification(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"MessageType\":2}");
        // Null here means neither of the two broadcasts above started any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        notification(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"MessageType\":1}");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as a broadcast receiver.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // peekNextStartedActivity only records the intent, so the test opens the list itself.
        LiveListActivity list = TestSupport.open(LiveListActivity.class);
        TestSupport.waitUntil(() -> hasText(list.getWindow().getDecorView(), "第二章直播答疑"));
    }

    /** 像 JPush 一样发出通知广播，附加字段放在 EXTRA_EXTRA 里 */
    private static void notification(String action, String extras) {
        // setPackage limits delivery to this app's own receivers.
        Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(intent.putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // Running the main looper until idle delivers the queued broadcast before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search. It returns true at the first TextView whose text contains the string,
     * partial matches included; views that are neither TextView nor ViewGroup give false.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
