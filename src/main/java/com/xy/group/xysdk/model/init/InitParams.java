/*
 * Holds one set of start-up settings as public fields with plain getters and setters, and builds
 * such a set from a string-to-string map through the static inflactBean. The no-argument
 * constructor seeds only part of the fields, and inflactBean then assigns every field from the
 * map, so the constructor's defaults survive only on objects made directly. Integer flags are
 * parsed from their string values with Integer.parseInt, while string settings are copied as they
 * are, with a fixed fallback string when the key is missing. No setter checks or converts its
 * value, and the public fields can be changed by any caller after parsing.
 */
package com.xy.group.xysdk.model.init;

import android.content.Context;

import com.xy.group.util.LogUtils;

import java.util.HashMap;

public class InitParams {

    /**
     * Parsed from the "usesdk" key. The constructor and inflactBean both use 100 when no value is
     * given.
     */
    public int usesdk;
    public String refer;
    public String appid;
    public String appkey;
    /**
     * This field and the six after it are copied from the map with no fallback, and the
     * constructor does not set them, so each can be null on either kind of object.
     */
    public String merchantId;
    public String serverSeqNum;
    public String gameId;
    public String serverId;
    public String rate;
    public String gameName;
    public String channel;
    /**
     * This field and the three after it have no fallback either, so a map without their keys
     * leaves them null.
     */
    public String payid;
    public String paykey;
    public String wxAppid;
    public String wxAppkey;
    /**
     * Filled from the map key "isLandScape", not "landScape". It is 0 when that key is missing,
     * and the constructor leaves it at the int default of 0.
     */
    public int landScape;
    /**
     * The constructor does not set this, so a directly built object holds 0, while inflactBean
     * uses 1 when the "isFixed" key is missing.
     */
    public int isFixed;
    public int isTencentPayTest;//是否走腾讯渠道测试
    public int reyundebug;
    public int debug;
    public int ucDebug;
    /**
     * The constructor sets 0, but inflactBean falls back to 1, so the two ways of building an
     * object disagree when no value is given.
     */
    public int isSplashShow;
    public int silentLogin;// 静默登陆
    public String splashId;
    /**
     * The constructor sets 0 and inflactBean falls back to 1, the same mismatch as isSplashShow.
     */
    public int usePlatformExit;
    public int useSQExit;
    /**
     * Read and written through getUMDebug and setUMDebug, whose casing differs from the field
     * name.
     */
    public int umdebug;
    public int isPushDelay;
    public int isSDK202;
    public int isSDK210;
    /**
     * This field and publicKey, guangAppid and guangAppkey are not set by the constructor, so they
     * stay null until inflactBean gives them their "0" fallback.
     */
    public String mainActivityName;
    public String appSecret;
    public String guangAppid;
    public String guangAppkey;
    public String publicKey;
    public String guaranteedId;
    public String guaranteedRewordId;
    public int isPrivacy;
    public String privacyUrl;
    public String agreementUrl;
    public int loginType;
    /**
     * inflactBean fills this from the key "dataAppid" with a lowercase "id" and falls back to "1",
     * as it also does for dataChannelName.
     */
    public String dataAppId;
    public String dataChannelName;//渠道名
    /**
     * This flag and the ones after it are kept as strings rather than parsed. A constructed object
     * holds "" for them, but a parsed map with no key holds "0".
     */
    public String isPhonePermission;//是否手动请求权限
    public String isForce;
    public String isOpen;
    public String isAdOpen;
    public String isFirstApply;//首次申请
    public String tencentSdkAppId;
    public String gameH5Url;//h5游戏地址
    public String baoDiAppId;
    public String baoDiRewordId;
    public String baoDiBannerId;
    public String baoDiInterstitialVideoId;
    public String baoDiRewordName;
    public String baoDiInterstitialVideoName;

    /**
     * Only the fields listed here get values. Any other int field keeps 0 and any other String
     * field stays null, for example merchantId, splashId and mainActivityName.
     */
    public InitParams() {
        appid = "";
        appkey = "";
        appSecret = "";
        isPushDelay = 1;
        isSDK202 = 0;
        isSDK210 = 0;
        isSplashShow = 0;// 默认不展示
        refer = "";
        usePlatformExit = 0;//使用平台退出api
        useSQExit = 1;
        usesdk = 100;
        guaranteedId = "";
        guaranteedRewordId = "";
        silentLogin = 0;
        isPrivacy = 0;
        privacyUrl = "";
        agreementUrl = "";
        loginType = 1;
        dataAppId = "";
        dataChannelName = "";
        isPhonePermission = "";
        isForce = "";
        isOpen = "";
        isAdOpen = "";
        isFirstApply = "";
        tencentSdkAppId = "";
        gameH5Url = "";
        baoDiAppId = "";
        baoDiRewordId = "";
        baoDiBannerId = "";
        baoDiInterstitialVideoId = "";
        baoDiRewordName = "";
        baoDiInterstitialVideoName = "";
    }


    /**
     * Returns null and logs a warning when the map is null. Otherwise it builds a new object and
     * fills every field, using a fallback when a key is absent. A value present for an int flag
     * must be a decimal integer that Integer.parseInt accepts. Otherwise NumberFormatException
     * leaves the method and no object is returned. For example, {"usesdk":"2","isLandScape":"1"}
     * yields usesdk 2, landScape 1, isFixed 1, isSplashShow 1, splashId "0", dataAppId "1" and
     * merchantId null.
     */
    public static InitParams inflactBean(Context context, HashMap<String, String> jsonMap){
        if (jsonMap != null) {
            InitParams mInitParams = new InitParams();
            // A missing key gives 100, and a present value such as "5" gives 5. A present but
            // non-numeric value such as "" or "abc" throws instead of falling back.
            if (jsonMap.get("usesdk") == null){
                mInitParams.setUsesdk(100);
            } else {
                mInitParams.setUsesdk(Integer.parseInt(jsonMap.get("usesdk")));
            }
            // These three keep the constructor's empty-string default when absent. This differs
            // from the later string settings, which fall back to "0".
            mInitParams.setAppid(jsonMap.get("appid") == null ? "" : jsonMap.get("appid"));
            mInitParams.setAppkey(jsonMap.get("appkey") == null ? "" : jsonMap.get("appkey"));
            mInitParams.setRefer(jsonMap.get("refer") == null ? "" : jsonMap.get("refer"));
            // No null check here, so absent keys store null in the object.
            mInitParams.setMerchantId(jsonMap.get("merchantId"));
            mInitParams.setServerSeqNum(jsonMap.get("serverSeqNum"));
            mInitParams.setGameId(jsonMap.get("gameId"));
            mInitParams.setServerId(jsonMap.get("serverId"));
            mInitParams.setRate(jsonMap.get("rate"));
            mInitParams.setGameName(jsonMap.get("gameName"));
            mInitParams.setChannel(jsonMap.get("channel"));
            // The map value, or "0" when absent, is parsed. "1" gives 1, while " 1" with a leading
            // space throws NumberFormatException, because parseInt does not trim.
            String landScape = "0";
            if (jsonMap.get("isLandScape") == null){
                landScape = "0";
            } else {
                landScape = jsonMap.get("isLandScape");
            }
            mInitParams.setLandScape(Integer.parseInt(landScape));
            // The fallback is "1", unlike the "0" used for the neighbouring flags.
            String isFixed = "1";
            if (jsonMap.get("isFixed") == null){
                isFixed = "1";
            } else {
                isFixed = jsonMap.get("isFixed");
            }
            mInitParams.setIsFixed(Integer.parseInt(isFixed));
            // The same read, fall back and parse pattern repeats for each int flag below. Only the
            // fallback string changes.
            String isTencentPayTest = "0";
            if (jsonMap.get("isTencentPayTest") == null){
                isTencentPayTest = "0";
            } else {
                isTencentPayTest = jsonMap.get("isTencentPayTest");
            }
            mInitParams.setIsTencentPayTest(Integer.parseInt(isTencentPayTest));
            String debugValue = "0";
            if (jsonMap.get("debug") == null){
                debugValue = "0";
            } else {
                debugValue = jsonMap.get("debug");
            }
            mInitParams.setDebug(Integer.parseInt(debugValue));
            String ucdebug = "0";
            if (jsonMap.get("ucDebug") == null){
                ucdebug = "0";
            } else {
                ucdebug = jsonMap.get("ucDebug");
            }
            mInitParams.setUcDebug(Integer.parseInt(ucdebug));
            String umdebugValue = "0";
            if (jsonMap.get("umdebug") == null){
                umdebugValue = "0";
            } else {
                umdebugValue = jsonMap.get("umdebug");
            }
            // The "umdebug" key is stored through setUMDebug into the umdebug field.
            mInitParams.setUMDebug(Integer.parseInt(umdebugValue));
            String reyunDebug = "0";
            if (jsonMap.get("reyundebug") == null){
                reyunDebug = "0";
            } else {
                reyunDebug = jsonMap.get("reyundebug");
            }
            mInitParams.setReyunDebug(Integer.parseInt(reyunDebug));
            // The payment and wx values are copied as they are, so missing keys give null.
            mInitParams.setPayid(jsonMap.get("payid"));
            mInitParams.setPaykey(jsonMap.get("paykey"));
            mInitParams.setWxAppid(jsonMap.get("wxAppid"));
            mInitParams.setWxAppkey(jsonMap.get("wxAppkey"));

            // The fallback "1" means a map without isSplashShow leaves the flag at 1, where a
            // constructed object would hold 0.
            String isSplashShow = "1";
            if (jsonMap.get("isSplashShow") == null){
                isSplashShow = "1";
            } else {
                isSplashShow = jsonMap.get("isSplashShow");
            }
            mInitParams.setIsSplashShow(Integer.parseInt(isSplashShow));
            // The fallback "1" here overrides the constructor's 0 whenever the key is missing.
            String usePlatformExit = "1";
            if (jsonMap.get("usePlatformExit") == null){
                usePlatformExit = "1";
            } else {
                usePlatformExit = jsonMap.get("usePlatformExit");
            }
            mInitParams.setUsePlatformExit(Integer.parseInt(usePlatformExit));
            String useSQExit = "1";
            if (jsonMap.get("useSQExit") == null){
                useSQExit = "1";
            } else {
                useSQExit = jsonMap.get("useSQExit");
            }
            mInitParams.setUseSQExit(Integer.parseInt(useSQExit));

            // The fallback "1" matches the constructor's value for isPushDelay.
            String isPushDelay = "1";
            if (jsonMap.get("isPushDelay") == null){
                isPushDelay = "1";
            } else {
                isPushDelay = jsonMap.get("isPushDelay");
            }
            mInitParams.setIsPushDelay(Integer.parseInt(isPushDelay));

            String isSDK202 = "0";
            if (jsonMap.get("isSDK202") == null){
                isSDK202 = "0";
            } else {
                isSDK202 = jsonMap.get("isSDK202");
            }
            mInitParams.setIsSDK202(Integer.parseInt(isSDK202));

            String isSDK210 = "0";
            if (jsonMap.get("isSDK210") == null){
                isSDK210 = "0";
            } else {
                isSDK210 = jsonMap.get("isSDK210");
            }
            mInitParams.setIsSDK210(Integer.parseInt(isSDK210));

            // From here on, most string settings fall back to the text "0" rather than "" or null.
            // A missing splashId therefore reads as "0".
            mInitParams.setSplashId(jsonMap.get("splashId") == null ? "0" : jsonMap.get("splashId"));

            mInitParams.setMainActivityName(jsonMap.get("mainActivityName") == null ? "0" : jsonMap.get("mainActivityName"));
            mInitParams.setAppSecret(jsonMap.get("appSecret") == null ? "0" : jsonMap.get("appSecret"));

            mInitParams.setGuangAppid(jsonMap.get("guangAppid") == null ? "0" : jsonMap.get("guangAppid"));
            mInitParams.setPublicKey(jsonMap.get("publicKey") == null ? "0" : jsonMap.get("publicKey"));

            // The constructor sets these to "", but a parsed object missing the keys holds "0"
            // instead.
            mInitParams.setGuaranteedId(jsonMap.get("guaranteedId") == null ? "0" : jsonMap.get("guaranteedId"));
            mInitParams.setGuaranteedRewordId(jsonMap.get("guaranteedRewordId") == null ? "0" : jsonMap.get("guaranteedRewordId"));

            // The fallback "0" matches the constructor's value.
            String silentLogin = "0";
            if (jsonMap.get("silentLogin") == null){
                silentLogin = "0";
            } else {
                silentLogin = jsonMap.get("silentLogin");
            }
            mInitParams.setSilentLogin(Integer.parseInt(silentLogin));

            String isPrivacy = "0";
            if (jsonMap.get("isPrivacy") == null) {
                isPrivacy = "0";
            } else {
                isPrivacy = jsonMap.get("isPrivacy");
            }
            mInitParams.setIsPrivacy(Integer.parseInt(isPrivacy));
            // A missing URL becomes the string "0", not an empty string, so it is never null after
            // parsing.
            mInitParams.setPrivacyUrl(jsonMap.get("privacyUrl") == null ? "0" : jsonMap.get("privacyUrl"));
            mInitParams.setAgreementUrl(jsonMap.get("agreementUrl") == null ? "0" : jsonMap.get("agreementUrl"));

            // The fallback "1" matches the constructor's loginType.
            String loginType = "1";
            if (jsonMap.get("loginType") == null){
                loginType = "1";
            } else {
                loginType = jsonMap.get("loginType");
            }
            mInitParams.setLoginType(Integer.parseInt(loginType));
            // The map key here is "dataAppid". HashMap keys are case-sensitive, so a "dataAppId"
            // entry is not read and the field falls back to "1". dataChannelName also falls back
            // to "1", not "0".
            mInitParams.setDataAppId(jsonMap.get("dataAppid") == null ? "1" : jsonMap.get("dataAppid"));
            mInitParams.setDataChannelName(jsonMap.get("dataChannelName") == null ? "1" : jsonMap.get("dataChannelName"));

            // Stored as a string without parsing, so any text in the map is accepted unchanged.
            mInitParams.setIsPhonePermission(jsonMap.get("isPhonePermission") == null ? "0" : jsonMap.get("isPhonePermission"));

            mInitParams.setGuangAppkey(jsonMap.get("guangAppkey") == null ? "0" : jsonMap.get("guangAppkey"));

            // All six baoDi values fall back to "0" independently, so any mix of present and
            // absent keys is allowed.
            mInitParams.setBaoDiAppId(jsonMap.get("baoDiAppId") == null ? "0" : jsonMap.get("baoDiAppId"));
            mInitParams.setBaoDiBannerId(jsonMap.get("baoDiBannerId") == null ? "0" : jsonMap.get("baoDiBannerId"));
            mInitParams.setBaoDiRewordId(jsonMap.get("baoDiRewordId") == null ? "0" : jsonMap.get("baoDiRewordId"));
            mInitParams.setBaoDiInterstitialVideoId(jsonMap.get("baoDiInterstitialVideoId") == null ? "0" : jsonMap.get("baoDiInterstitialVideoId"));
            mInitParams.setBaoDiRewordName(jsonMap.get("baoDiRewordName") == null ? "0" : jsonMap.get("baoDiRewordName"));
            mInitParams.setBaoDiInterstitialVideoName(jsonMap.get("baoDiInterstitialVideoName") == null ? "0" : jsonMap.get("baoDiInterstitialVideoName"));

            // These four flags are never parsed, so values like "true" or "yes" are stored as
            // given, and a missing key gives "0".
            mInitParams.setIsForce(jsonMap.get("isForce") == null ? "0" : jsonMap.get("isForce"));
            mInitParams.setIsOpen(jsonMap.get("isOpen") == null ? "0" : jsonMap.get("isOpen"));
            mInitParams.setIsAdOpen(jsonMap.get("isAdOpen") == null ? "0" : jsonMap.get("isAdOpen"));
            mInitParams.setIsFirstApply(jsonMap.get("isFirstApply") == null ? "0" : jsonMap.get("isFirstApply"));

            mInitParams.setTencentSdkAppId(jsonMap.get("tencentSdkAppId") == null ? "0" : jsonMap.get("tencentSdkAppId"));

            // A missing key gives "0" here too, matching the other string settings.
            mInitParams.setGameH5Url(jsonMap.get("gameH5Url") == null ? "0" : jsonMap.get("gameH5Url"));
            // Reached only with a non-null map and after every int flag parsed without an
            // exception.
            return mInitParams;
        }
        // The null-map path: the warning is logged and the caller receives null rather than an
        // object with defaults.
        LogUtils.w("sys json is null");
        return null;
    }

    public String getIsPhonePermission() {
        return isPhonePermission;
    }

    public void setIsPhonePermission(String isPhonePermission) {
        this.isPhonePermission = isPhonePermission;
    }

    public String getGuangAppkey() {
        return guangAppkey;
    }

    public void setGuangAppkey(String guangAppkey) {
        this.guangAppkey = guangAppkey;
    }

    /**
     * Holds "0" after inflactBean when the key is missing, and null on a constructed object,
     * because the constructor never sets it.
     */
    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getGuangAppid() {
        return guangAppid;
    }

    public void setGuangAppid(String guangAppid) {
        this.guangAppid = guangAppid;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    /**
     * Null on a constructed object. After inflactBean it holds the map value or "0".
     */
    public String getMainActivityName() {
        return mainActivityName;
    }

    public void setMainActivityName(String mainActivityName) {
        this.mainActivityName = mainActivityName;
    }

    public int getIsSDK210() {
        return isSDK210;
    }

    public void setIsSDK210(int isSDK210) {
        this.isSDK210 = isSDK210;
    }

    public int getIsSDK202() {
        return isSDK202;
    }

    public void setIsSDK202(int isSDK202) {
        this.isSDK202 = isSDK202;
    }

    public int getIsPushDelay() {
        return isPushDelay;
    }

    public void setIsPushDelay(int isPushDelay) {
        this.isPushDelay = isPushDelay;
    }

    /**
     * Backs the "umdebug" map key. The method name's casing differs from the field name.
     */
    public int getUMDebug() {
        return umdebug;
    }

    public void setUMDebug(int umdebug) {
        this.umdebug = umdebug;
    }

    public int getUsePlatformExit() {
        return usePlatformExit;
    }

    public void setUsePlatformExit(int usePlatformExit) {
        this.usePlatformExit = usePlatformExit;
    }

    public int getUseSQExit() {
        return useSQExit;
    }

    public void setUseSQExit(int useSQExit) {
        this.useSQExit = useSQExit;
    }

    /**
     * Holds "0" when parsed without a "splashId" key, and null on an object from the constructor.
     */
    public String getSplashId() {
        return splashId;
    }

    public void setSplashId(String splashId) {
        this.splashId = splashId;
    }

    public int getIsSplashShow() {
        return isSplashShow;
    }

    public void setIsSplashShow(int isSplashShow) {
        this.isSplashShow = isSplashShow;
    }

    public int getDebug() {
        return debug;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    /**
     * Returns the reyundebug field, filled from the "reyundebug" key with fallback 0.
     */
    public int getReyunDebug() {
        return reyundebug;
    }

    public void setReyunDebug(int reyundebug) {
        this.reyundebug = reyundebug;
    }

    public String getWxAppkey() {
        return wxAppkey;
    }

    public void setWxAppkey(String wxAppkey) {
        this.wxAppkey = wxAppkey;
    }

    /**
     * Can be null after inflactBean, since "payid" has no fallback.
     */
    public String getPayid() {
        return payid;
    }

    public String getWxAppid() {
        return wxAppid;
    }

    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }

    public String getPaykey() {
        return paykey;
    }

    public void setPaykey(String paykey) {
        this.paykey = paykey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Returns the value parsed from the "isLandScape" map key.
     */
    public int getLandScape() {
        return landScape;
    }

    public int getIsTencentPayTest() {
        return isTencentPayTest;
    }


    public void setIsTencentPayTest(int isTencentPayTest) {
        this.isTencentPayTest = isTencentPayTest;
    }

    public void setLandScape(int landScape) {
        this.landScape = landScape;
    }

    /**
     * A constructed object reports 0, while a parsed map without the key reports 1.
     */
    public int getIsFixed() {
        return isFixed;
    }

    public void setIsFixed(int isFixed) {
        this.isFixed = isFixed;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getServerSeqNum() {
        return serverSeqNum;
    }

    public void setServerSeqNum(String serverSeqNum) {
        this.serverSeqNum = serverSeqNum;
    }

    /**
     * Null unless the map had a "merchantId" entry or a caller set it.
     */
    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getGuaranteedId() {
        return guaranteedId;
    }

    public void setGuaranteedId(String guaranteedId) {
        this.guaranteedId = guaranteedId;
    }

    public String getGuaranteedRewordId() {
        return guaranteedRewordId;
    }

    public void setGuaranteedRewordId(String guaranteedRewordId) {
        this.guaranteedRewordId = guaranteedRewordId;
    }

    public int getSilentLogin() {
        return silentLogin;
    }

    public void setSilentLogin(int silentLogin) {
        this.silentLogin = silentLogin;
    }

    public int getIsPrivacy() {
        return isPrivacy;
    }

    public void setIsPrivacy(int isPrivacy) {
        this.isPrivacy = isPrivacy;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    /**
     * The value is 100 when the "usesdk" key was absent or the object came from the constructor.
     */
    public int getUsesdk() {
        return usesdk;
    }

    public void setUsesdk(int usesdk) {
        this.usesdk = usesdk;
    }

    public int getUcDebug() {
        return ucDebug;
    }

    public void setUcDebug(int ucDebug) {
        this.ucDebug = ucDebug;
    }

    /**
     * Both construction paths default this to 1.
     */
    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * The value comes from the "dataAppid" key, or is "1" when that key is absent.
     */
    public String getDataAppId() {
        return dataAppId;
    }

    public void setDataAppId(String dataAppId) {
        this.dataAppId = dataAppId;
    }

    public String getDataChannelName() {
        return dataChannelName;
    }

    public void setDataChannelName(String dataChannelName) {
        this.dataChannelName = dataChannelName;
    }

    /**
     * This and the other string flags below return "" on a constructed object and "0" on a parsed
     * one when no value was given.
     */
    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getIsAdOpen() {
        return isAdOpen;
    }

    public void setIsAdOpen(String isAdOpen) {
        this.isAdOpen = isAdOpen;
    }

    public String getIsFirstApply() {
        return isFirstApply;
    }

    public void setIsFirstApply(String isFirstApply) {
        this.isFirstApply = isFirstApply;
    }

    public String getTencentSdkAppId() {
        return tencentSdkAppId;
    }

    public void setTencentSdkAppId(String tencentSdkAppId) {
        this.tencentSdkAppId = tencentSdkAppId;
    }

    /**
     * Returns the map's "gameH5Url" value, or "0" when the key was absent.
     */
    public String getGameH5Url() {
        return gameH5Url;
    }

    public void setGameH5Url(String gameH5Url) {
        this.gameH5Url = gameH5Url;
    }

    /**
     * The value is "" on a constructed object and "0" after parsing a map without the key.
     */
    public String getBaoDiAppId() {
        return baoDiAppId;
    }

    public void setBaoDiAppId(String baoDiAppId) {
        this.baoDiAppId = baoDiAppId;
    }

    public String getBaoDiBannerId() {
        return baoDiBannerId;
    }

    public void setBaoDiBannerId(String baoDiBannerId) {
        this.baoDiBannerId = baoDiBannerId;
    }

    public String getBaoDiRewordId() {
        return baoDiRewordId;
    }

    public void setBaoDiRewordId(String baoDiRewordId) {
        this.baoDiRewordId = baoDiRewordId;
    }

    public String getBaoDiInterstitialVideoId() {
        return baoDiInterstitialVideoId;
    }

    public void setBaoDiInterstitialVideoId(String baoDiInterstitialVideoId) {
        this.baoDiInterstitialVideoId = baoDiInterstitialVideoId;
    }

    public String getBaoDiRewordName() {
        return baoDiRewordName;
    }

    public void setBaoDiRewordName(String baoDiRewordName) {
        this.baoDiRewordName = baoDiRewordName;
    }

    /**
     * Like the other baoDi values, it is "" from the constructor and "0" when parsed without its
     * key.
     */
    public String getBaoDiInterstitialVideoName() {
        return baoDiInterstitialVideoName;
    }

    public void setBaoDiInterstitialVideoName(String baoDiInterstitialVideoName) {
        this.baoDiInterstitialVideoName = baoDiInterstitialVideoName;
    }


}
