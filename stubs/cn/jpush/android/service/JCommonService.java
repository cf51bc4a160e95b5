// Stand-in for the JPush SDK (cn.jpush.android), which no registry here serves and whose push service is Jiguang's cloud: only the members this app calls.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送常驻服务；没有推送通道，不提供绑定
 */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
