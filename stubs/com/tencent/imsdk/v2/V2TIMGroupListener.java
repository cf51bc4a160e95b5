// Stand-in for the Tencent IM SDK v2 API (com.tencent.imsdk.v2), whose real SDK needs a native library and Tencent's cloud: only the members this app calls.
package com.tencent.imsdk.v2;

import java.util.List;

/**
 * 群事件回调：成员进出、服务端 REST 自定义数据
 */
public abstract class V2TIMGroupListener {
    public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
    }

    public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
    }

    public void onReceiveRESTCustomData(String groupID, byte[] customData) {
    }
}
