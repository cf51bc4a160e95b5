/*
 * One live-room member, set only through the constructor with no setters; identity is stored but
 * has no getter, so only userId, nickName and role can be read back.
 */
package com.renvenia.lzcu.entity.live;

/**
 * 直播间成员
 */
public class LiveMemberData {

    private String userId;
    private String nickName;
    // 身份说明，如"教师"
    private String identity;
    private int role;

    public LiveMemberData(String userId, String nickName, String identity, int role) {
        this.userId = userId;
        this.nickName = nickName;
        this.identity = identity;
        this.role = role;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRole() {
        return role;
    }
}
