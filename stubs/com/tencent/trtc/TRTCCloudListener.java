// Stand-in for the Tencent TRTC SDK (LiteAVSDK_TRTC), which needs native libraries and Tencent's cloud and is not served here: only the members this app calls.
package com.tencent.trtc;

import android.os.Bundle;

/**
 * 房间事件回调
 */
public abstract class TRTCCloudListener {

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    /**
     * result > 0 为进房耗时（毫秒），< 0 为错误码
     */
    public void onEnterRoom(long result) {
    }

    /**
     * reason 0 主动退房，1 被踢出，2 房间解散
     */
    public void onExitRoom(int reason) {
    }

    public void onSwitchRole(int errCode, String errMsg) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
    }

    public void onRecvSEIMsg(String userId, byte[] data) {
    }
}
