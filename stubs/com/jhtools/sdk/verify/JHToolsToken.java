/*
 * Stand-in for the JHTools channel SDK (com.jhtools.sdk), an outside channel SDK that no registry serves.
 * Not the real SDK: a plain stand-in with the members the HN669 wrappers call.
 */
package com.jhtools.sdk.verify;

public class JHToolsToken {
    private boolean success;
    private String appId;
    private String channelID;
    private String userId;
    private String name;
    private String token;
    private String createTime;
    private Long lastLoginTime;

    public JHToolsToken() {
    }

    /** A successful login of the account named by userId and name. */
    public JHToolsToken(String appId, String channelID, String userId, String name, String token, long loginTime) {
        this.success = true;
        this.appId = appId;
        this.channelID = channelID;
        this.userId = userId;
        this.name = name;
        this.token = token;
        this.createTime = String.valueOf(loginTime);
        this.lastLoginTime = loginTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelID() {
        return channelID;
    }

    public String getChannelUserID() {
        return userId;
    }

    public String getChannelUserName() {
        return name;
    }

    public String getChannelUserNick() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Long getLastLoginTime() {
        return lastLoginTime;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
