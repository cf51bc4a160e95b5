// Stand-in for the JPush SDK (cn.jpush.android), which no registry here serves and whose push service is Jiguang's cloud: only the members this app calls.
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class JPushInterface {

    // 通知到达 / 被点击的广播
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    // 附加字段（JSON）
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /**
     * 设备注册 ID：由包名和 ANDROID_ID 生成，同一设备同一应用不变
     */
    public static String getRegistrationID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + androidId;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
