// Stand-in for the Tencent IM SDK v2 API (com.tencent.imsdk.v2), whose real SDK needs a native library and Tencent's cloud: only the members this app calls.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM 入口。没有腾讯云，登录用户、已加入的群、群成员和群消息都静态保存在内存中；
 * SDK 回调像真实 SDK 一样异步回到主线程。simulate* 方法供测试扮演群里的其他人和服务端。
 */
public class V2TIMManager {

    // 未登录
    static final int ERR_NOT_LOGGED_IN = 6014;
    // 群不存在或自己不在群里
    static final int ERR_NOT_GROUP_MEMBER = 10007;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMGroupManager groupManager = new V2TIMGroupManager();

    static String loginUserID;
    static final V2TIMUserFullInfo selfInfo = new V2TIMUserFullInfo();
    // 群 ID -> 成员
    static final Map<String, List<V2TIMGroupMemberFullInfo>> groupMembers = new HashMap<>();
    // 群 ID -> 消息
    static final Map<String, List<V2TIMMessage>> groupMessages = new HashMap<>();
    private static final List<V2TIMGroupListener> groupListeners = new ArrayList<>();
    private static final List<V2TIMSimpleMsgListener> msgListeners = new ArrayList<>();
    private static int msgSeq;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMGroupManager getGroupManager() {
        return groupManager;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Always posts onConnectSuccess and returns true, ignoring context, sdkAppID and config; the
     * real SDK has to reach Tencent's cloud and can report onConnectFailed.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        post(listener::onConnectSuccess);
        return true;
    }

    /**
     * 反初始化：清空内存中的全部状态（测试之间复位）
     */
    public void unInitSDK() {
        // The real SDK keeps groups and their messages on the server across unInitSDK, but this
        // wipes every group's members and messages, the login and all listeners.
        loginUserID = null;
        selfInfo.nickName = null;
        selfInfo.faceUrl = null;
        groupMembers.clear();
        groupMessages.clear();
        groupListeners.clear();
        msgListeners.clear();
    }

    /**
     * Any userID is accepted and userSig is ignored, so login never fails here, whereas the real
     * SDK checks the signature with the server and reports an error on a bad one.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        loginUserID = userID;
        post(callback::onSuccess);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        selfInfo.nickName = info.nickName;
        selfInfo.faceUrl = info.faceUrl;
        for (List<V2TIMGroupMemberFullInfo> members : groupMembers.values()) {
            V2TIMGroupMemberFullInfo self = find(members, loginUserID);
            if (self != null) {
                self.nickName = info.nickName;
                self.faceUrl = info.faceUrl;
            }
        }
        post(callback::onSuccess);
    }

    /**
     * members() creates the member list for a group that does not exist yet, so joining an unknown
     * group succeeds here, where the real SDK would return an error.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (loginUserID == null) {
            post(() -> callback.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        List<V2TIMGroupMemberFullInfo> members = members(groupID);
        if (find(members, loginUserID) == null) {
            members.add(member(loginUserID, selfInfo.nickName, selfInfo.faceUrl, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER));
        }
        post(callback::onSuccess);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        List<V2TIMGroupMemberFullInfo> members = groupMembers.get(groupID);
        V2TIMGroupMemberFullInfo self = members == null ? null : find(members, loginUserID);
        if (self == null) {
            post(() -> callback.onError(ERR_NOT_GROUP_MEMBER, "not a group member"));
            return;
        }
        members.remove(self);
        post(callback::onSuccess);
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        groupListeners.add(listener);
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.remove(listener);
    }

    /**
     * 发群文本消息：存入该群的消息记录，结果回给 callback（自己发的消息不会再回调给自己的监听）
     */
    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        List<V2TIMGroupMemberFullInfo> members = groupMembers.get(groupID);
        V2TIMGroupMemberFullInfo self = members == null || loginUserID == null ? null : find(members, loginUserID);
        if (self == null) {
            post(() -> callback.onError(ERR_NOT_GROUP_MEMBER, "not a group member"));
            return "";
        }
        V2TIMMessage message = addMessage(groupID, self, text);
        post(() -> callback.onSuccess(message));
        return message.msgID;
    }

    // ---------------- 测试扮演群里的其他人和服务端 ----------------

    /**
     * 有人进群：加入成员列表并通知群监听
     */
    public void simulateMemberEnter(String groupID, String userID, String nickName, int role) {
        V2TIMGroupMemberFullInfo info = member(userID, nickName, "", role);
        members(groupID).add(info);
        List<V2TIMGroupMemberInfo> list = Collections.singletonList(info);
        for (V2TIMGroupListener listener : new ArrayList<>(groupListeners)) {
            listener.onMemberEnter(groupID, list);
        }
    }

    /**
     * 有人退群：移出成员列表并通知群监听
     */
    public void simulateMemberLeave(String groupID, String userID) {
        V2TIMGroupMemberFullInfo info = find(members(groupID), userID);
        if (info == null) {
            return;
        }
        groupMembers.get(groupID).remove(info);
        for (V2TIMGroupListener listener : new ArrayList<>(groupListeners)) {
            listener.onMemberLeave(groupID, info);
        }
    }

    /**
     * 群里其他成员发来文本消息
     */
    public void simulateGroupTextMessage(String groupID, String userID, String text) {
        V2TIMMessage message = addMessage(groupID, sender(groupID, userID), text);
        for (V2TIMSimpleMsgListener listener : new ArrayList<>(msgListeners)) {
            listener.onRecvGroupTextMessage(message.msgID, groupID, message.sender, text);
        }
    }

    /**
     * 群里其他成员发来自定义消息
     */
    public void simulateGroupCustomMessage(String groupID, String userID, byte[] customData) {
        String msgID = String.valueOf(++msgSeq);
        V2TIMGroupMemberInfo sender = sender(groupID, userID);
        for (V2TIMSimpleMsgListener listener : new ArrayList<>(msgListeners)) {
            listener.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
        }
    }

    /**
     * 服务端通过 REST API 向群下发自定义数据
     */
    public void simulateRESTCustomData(String groupID, byte[] customData) {
        for (V2TIMGroupListener listener : new ArrayList<>(groupListeners)) {
            listener.onReceiveRESTCustomData(groupID, customData);
        }
    }

    // ---------------- 内部 ----------------

    private static List<V2TIMGroupMemberFullInfo> members(String groupID) {
        List<V2TIMGroupMemberFullInfo> members = groupMembers.get(groupID);
        if (members == null) {
            members = new ArrayList<>();
            groupMembers.put(groupID, members);
        }
        return members;
    }

    static V2TIMGroupMemberFullInfo find(List<V2TIMGroupMemberFullInfo> members, String userID) {
        for (V2TIMGroupMemberFullInfo info : members) {
            if (info.userID.equals(userID)) {
                return info;
            }
        }
        return null;
    }

    private static V2TIMGroupMemberFullInfo member(String userID, String nickName, String faceUrl, int role) {
        V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
        info.userID = userID;
        info.nickName = nickName;
        info.faceUrl = faceUrl;
        info.role = role;
        return info;
    }

    // 发送者：群成员用成员资料，否则只有 userID
    private static V2TIMGroupMemberInfo sender(String groupID, String userID) {
        V2TIMGroupMemberFullInfo info = find(members(groupID), userID);
        return info != null ? info : member(userID, "", "", V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
    }

    private static V2TIMMessage addMessage(String groupID, V2TIMGroupMemberInfo sender, String text) {
        V2TIMMessage message = new V2TIMMessage(String.valueOf(++msgSeq), sender, text);
        List<V2TIMMessage> messages = groupMessages.get(groupID);
        if (messages == null) {
            messages = new ArrayList<>();
            groupMessages.put(groupID, messages);
        }
        messages.add(message);
        return message;
    }
}
