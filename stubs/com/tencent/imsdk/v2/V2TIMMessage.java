// Stand-in for the Tencent IM SDK v2 API (com.tencent.imsdk.v2), whose real SDK needs a native library and Tencent's cloud: only the members this app calls.
package com.tencent.imsdk.v2;

/**
 * 一条群文本消息
 */
public class V2TIMMessage {
    final String msgID;
    final V2TIMGroupMemberInfo sender;
    private final V2TIMTextElem textElem;

    V2TIMMessage(String msgID, V2TIMGroupMemberInfo sender, String text) {
        this.msgID = msgID;
        this.sender = sender;
        this.textElem = new V2TIMTextElem(text);
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public String getNickName() {
        return sender.getNickName();
    }
}
