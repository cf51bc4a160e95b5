// Stand-in for the Tencent IM SDK v2 API (com.tencent.imsdk.v2), whose real SDK needs a native library and Tencent's cloud: only the members this app calls.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员查询，数据来自 V2TIMManager 内存中的群
 */
public class V2TIMGroupManager {

    // 每页最多返回的成员数
    private static final int PAGE_SIZE = 100;

    V2TIMGroupManager() {
    }

    /**
     * 分页拉取群成员，nextSeq 为本页起点（0 从头拉取）；本应用只传 filter 0（全部成员）
     */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        // filter is ignored here, so every member comes back; the Tencent SDK returns only the
        // members of the requested role.
        List<V2TIMGroupMemberFullInfo> members = V2TIMManager.groupMembers.get(groupID);
        if (members == null) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_NOT_GROUP_MEMBER, "not a group member"));
            return;
        }
        int start = (int) Math.min(nextSeq, members.size());
        int end = Math.min(start + PAGE_SIZE, members.size());
        V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult(end < members.size() ? end : 0,
                new ArrayList<>(members.subList(start, end)));
        V2TIMManager.post(() -> callback.onSuccess(result));
    }

    /**
     * 按 userID 查询群成员资料，只返回在群里的
     */
    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        List<V2TIMGroupMemberFullInfo> members = V2TIMManager.groupMembers.get(groupID);
        if (members == null) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_NOT_GROUP_MEMBER, "not a group member"));
            return;
        }
        List<V2TIMGroupMemberFullInfo> result = new ArrayList<>();
        for (String userID : memberList) {
            V2TIMGroupMemberFullInfo info = V2TIMManager.find(members, userID);
            if (info != null) {
                result.add(info);
            }
        }
        V2TIMManager.post(() -> callback.onSuccess(result));
    }
}
