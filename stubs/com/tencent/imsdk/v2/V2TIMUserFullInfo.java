// Stand-in for the Tencent IM SDK v2 API (com.tencent.imsdk.v2), whose real SDK needs a native library and Tencent's cloud: only the members this app calls.
package com.tencent.imsdk.v2;

/**
 * 自己的资料：昵称、头像
 */
public class V2TIMUserFullInfo {
    String nickName;
    String faceUrl;

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
