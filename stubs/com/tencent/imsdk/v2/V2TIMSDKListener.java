// Stand-in for the Tencent IM SDK v2 API (com.tencent.imsdk.v2), whose real SDK needs a native library and Tencent's cloud: only the members this app calls.
package com.tencent.imsdk.v2;

/**
 * SDK 连接状态回调
 */
public abstract class V2TIMSDKListener {
    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }
}
