/*
 * Adapts a JHToolsToken to the HN669 type so that login, account-switch and SDK token results can
 * be handed to game code. Each overridden getter reads from the wrapped token when one is set, and
 * otherwise from this object's inherited JHToolsToken implementation. The wrapped reference is
 * final and is set only in the constructor, so the choice of source never changes after
 * construction.
 */
package com.hn669.sdk.verify;

import com.jhtools.sdk.verify.JHToolsToken;

/**
 * 通用版 Token
 */
public class HN669Token extends JHToolsToken {
    /**
     * Null when the no-argument constructor is used or a caller passes null, as
     * HN669SDK.getHN669Token does if getJHToolsToken returns null.
     */
    private final JHToolsToken instance;

    public HN669Token() {
        this(null);
    }

    public HN669Token(JHToolsToken instance) {
        this.instance = instance;
    }

    /**
     * Example: for new HN669Token(t), isSuccess() returns t.isSuccess(); for new HN669Token(), it
     * returns what the inherited JHToolsToken implementation gives for this object.
     */
    @Override
    public boolean isSuccess() {
        if (instance != null) {
            return instance.isSuccess();
        }
        return super.isSuccess();
    }

    @Override
    public String getAppId() {
        if (instance != null) {
            return instance.getAppId();
        }
        return super.getAppId();
    }

    @Override
    public String getChannelID() {
        if (instance != null) {
            return instance.getChannelID();
        }
        return super.getChannelID();
    }

    @Override
    public String getChannelUserID() {
        if (instance != null) {
            return instance.getChannelUserID();
        }
        return super.getChannelUserID();
    }

    @Override
    public String getChannelUserName() {
        if (instance != null) {
            return instance.getChannelUserName();
        }
        return super.getChannelUserName();
    }

    @Override
    public String getChannelUserNick() {
        if (instance != null) {
            return instance.getChannelUserNick();
        }
        return super.getChannelUserNick();
    }

    @Override
    public String getCreateTime() {
        if (instance != null) {
            return instance.getCreateTime();
        }
        return super.getCreateTime();
    }

    /**
     * The boxed Long is returned from whichever source is chosen and is not unboxed here.
     */
    @Override
    public Long getLastLoginTime() {
        if (instance != null) {
            return instance.getLastLoginTime();
        }
        return super.getLastLoginTime();
    }

    @Override
    public String getName() {
        if (instance != null) {
            return instance.getName();
        }
        return super.getName();
    }

    @Override
    public String getToken() {
        if (instance != null) {
            return instance.getToken();
        }
        return super.getToken();
    }

    @Override
    public String getUserId() {
        if (instance != null) {
            return instance.getUserId();
        }
        return super.getUserId();
    }
}
