/*
 * Holds SDK state for the whole process in one object, created by the synchronized getInstance and
 * shared by every caller. init stores the activity as context and sets the app id and key; later
 * setters fill in device ids, document and customer-service links from server replies, and the
 * session after login. clearLogin ends the session but keeps the app, device, account name,
 * documents, role and coupons. Several getters are aliases of one field, and the get…Config
 * methods return this same object.
 */
package com.mellevia.sdk.local;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.moduel.account.AccountInfo;
import com.mellevia.sdk.moduel.game.RoleInfo;
import com.mellevia.sdk.moduel.init.BaseInitTask;
import com.mellevia.sdk.moduel.login.AccountRecord;
import com.mellevia.sdk.moduel.login.UserProfile;
import com.mellevia.sdk.moduel.pay.CouponGroup;
import com.mellevia.sdk.utils.LogUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's state for this process: app, device, documents, customer service, and the logged-in
 * account. One instance, created on first use; init only updates it.
 */
public class LocalConfig {
    /**
     * Returned by getVersion and sent by HttpRequest as the version param.
     */
    private static final String VERSION = "1.0";
    /**
     * What Android 6 and later report for a MAC address.
     */
    private static final String MAC = "02:00:00:00:00:00";
    /**
     * Set once, on the first getInstance call, and never reset.
     */
    private static LocalConfig instance;

    /**
     * The latest activity given to init or setCurrentActivity; each call replaces the previous
     * one.
     */
    private Context context;
    private int appId;
    private String appKey;
    private String deviceId;
    private String deviceNo;
    /**
     * Starts empty; setAccountList replaces the reference with the given list.
     */
    private List<AccountRecord> accountList = new ArrayList<>();

    private String userAgreementUrl;
    private String privacyPolicyUrl;
    private String sdkInfoUrl;
    private String kefuQq;
    private String kefuGzh;
    private String kefuUrl;

    private boolean loggedIn;
    private String uid;
    private String account;
    private String token;
    private UserProfile userProfile;
    private boolean phoneBound;
    private boolean realNameRequired;
    private boolean realNameVerified;
    /**
     * 0x10 Toutiao/AppLog reports, 0x20 GDT reports.
     */
    private int flags;
    private String payIdentityType;
    private RoleInfo roleInfo;
    /**
     * Final, so one coupon group serves the whole process, and clearLogin leaves it untouched.
     */
    private final CouponGroup couponGroup = new CouponGroup();

    public static synchronized LocalConfig getInstance() {
        // The check and the creation run under the class lock, so two threads still get the same
        // instance.
        if (instance == null) {
            instance = new LocalConfig();
        }
        return instance;
    }

    /**
     * Takes the activity as context and the app id and key, the manifest's FJD_AppID / FJD_AppKey
     * before the given id, so that the first requests are already signed.
     */
    public static void init(Activity activity, int appId) {
        LocalConfig config = getInstance();
        config.context = activity;
        // The given id stands unless the manifest holds one.
        config.appId = appId;
        try {
            Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.get(BaseInitTask.APP_ID_KEY) != null) {
                // E.g. meta-data 1001 becomes "1001" and then 1001; a value that is not a number
                // throws here, which also skips the key lookup below and keeps the given id.
                config.appId = Integer.parseInt(String.valueOf(meta.get(BaseInitTask.APP_ID_KEY)));
            }
            if (meta != null && meta.get(BaseInitTask.APP_KEY_KEY) != null) {
                config.appKey = String.valueOf(meta.get(BaseInitTask.APP_KEY_KEY));
            }
        } catch (Exception e) {
            // A failure is only logged; the context and the id set before the try stay.
            LogUtil.error("LocalConfig", "meta-data: " + e);
        }
    }

    public static void init(Activity activity) {
        // Changes only the context; app id and key stay as they are.
        getInstance().context = activity;
    }

    public static void setCurrentActivity(Activity activity) {
        getInstance().context = activity;
    }

    public Context getContext() {
        return context;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getVersion() {
        return VERSION;
    }

    public String getMac() {
        return MAC;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    /**
     * Saved accounts, the last one to log in first.
     */
    public List<AccountRecord> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<AccountRecord> accountList) {
        this.accountList = accountList;
    }

    /**
     * The account that logged in last becomes the current account name until the next login.
     */
    public void setAccountInfo(AccountInfo accountInfo) {
        // A null account is ignored, and only the account name is taken, not its uid or token.
        if (accountInfo != null) {
            account = accountInfo.account;
        }
    }

    // Documents (reply keys user / private / collect of "doc").
    public void setUserDocument(String url) {
        userAgreementUrl = url;
    }

    public void setPrivateDocument(String url) {
        privacyPolicyUrl = url;
    }

    public void setCollectDocument(String url) {
        sdkInfoUrl = url;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getSdkInfoUrl() {
        return sdkInfoUrl;
    }

    /**
     * Stores the documents of a "doc" reply.
     */
    public ResultListener<JSONObject> getDocumentListener() {
        return new ResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Each key is checked with has, so a reply without it keeps the earlier URL.
                if (result.has("private")) {
                    setPrivateDocument(result.optString("private"));
                }
                if (result.has("user")) {
                    setUserDocument(result.optString("user"));
                }
                if (result.has("collect")) {
                    setCollectDocument(result.optString("collect"));
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // A failed request only logs, and the earlier document links stay.
                LogUtil.debug("LocalConfig", "doc failed: " + errorMsg);
            }
        };
    }

    // Customer-service contacts (reply keys qq / gzh / link of "kefu").
    public void setServiceQq(String qq) {
        kefuQq = qq;
    }

    public void setServiceOfficialAccount(String gzh) {
        kefuGzh = gzh;
    }

    public void setServiceLink(String link) {
        kefuUrl = link;
    }

    public String getKefuQq() {
        return kefuQq;
    }

    public String getKefuGzh() {
        return kefuGzh;
    }

    public String getKefuUrl() {
        return kefuUrl;
    }

    // The logged-in account.
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountName() { return getAccount(); }

    public String getCurrentAccount() { return getAccount(); }

    public String getLoginKey() { return getAccount(); }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void saveUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public boolean isPhoneBound() {
        return phoneBound;
    }

    /**
     * "1" means bound.
     */
    public void setPhoneBound(String bound) {
        // Anything but "1", null included, counts as not bound.
        phoneBound = "1".equals(bound);
    }

    public boolean isRealNameRequired() {
        return realNameRequired;
    }

    public void setRealNameRequired(boolean realNameRequired) {
        this.realNameRequired = realNameRequired;
    }

    public boolean isRealNameVerified() {
        return realNameVerified;
    }

    public boolean isIdentified() { return isRealNameVerified(); }

    public void setRealNameVerified(boolean realNameVerified) {
        this.realNameVerified = realNameVerified;
    }

    /**
     * One set of report switches, read under several names.
     */
    public int getFlags() {
        return flags;
    }

    public int getReportFlags() { return getFlags(); }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public LocalConfig getSdkConfig() { return this; }

    public LocalConfig getControlConfig() { return this; }

    public LocalConfig getUserInfo() { return this; }

    public LocalConfig getReportConfig() { return this; }

    public void setPayIdentityType(String payIdentityType) {
        this.payIdentityType = payIdentityType;
    }

    public CouponGroup getCouponGroup() {
        return couponGroup;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void saveRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) { saveRoleInfo(roleInfo); }

    /**
     * Logout: the session ends; the account name stays for the exit report and the next login.
     */
    public void clearLogin() {
        // App, device, document and service fields, the role and the coupons are kept; only the
        // session state below goes back to its start values.
        loggedIn = false;
        uid = null;
        token = null;
        userProfile = null;
        phoneBound = false;
        realNameRequired = false;
        realNameVerified = false;
        flags = 0;
    }
}
