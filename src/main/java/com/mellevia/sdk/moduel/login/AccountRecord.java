/*
 * Plain holder for one stored account: name, uid, the password sent when it was saved (null after
 * a token login), and the reusable token.
 */
package com.mellevia.sdk.moduel.login;

/**
 * An account saved on the device by AccountStore.
 */
public class AccountRecord {
    public String account;
    public String uid;
    public String password;
    /**
     * Long-lived token from the login reply ("at"): logs the account in again without its password.
     */
    public String accessToken;
}
