// Stand-in for the Tencent IM SDK v2 API (com.tencent.imsdk.v2), whose real SDK needs a native library and Tencent's cloud: only the members this app calls.
package com.tencent.imsdk.v2;

/**
 * 群消息回调（文本 / 自定义）
 */
public abstract class V2TIMSimpleMsgListener {
    public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
    }

    public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
    }
}
