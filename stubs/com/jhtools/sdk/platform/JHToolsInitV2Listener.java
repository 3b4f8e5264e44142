/*
 * Stand-in for the JHTools channel SDK (com.jhtools.sdk), an outside channel SDK that no registry serves.
 * Not the real SDK: a plain stand-in with the members the HN669 wrappers call.
 */
package com.jhtools.sdk.platform;

import com.jhtools.sdk.JHToolsProductQueryResult;
import com.jhtools.sdk.verify.JHToolsToken;
import com.jhtools.sdk.verify.JHToolsVerify;

import java.util.List;

public interface JHToolsInitV2Listener {
    void onPreventAddictionResult(JHToolsVerify verify);

    void onInitResult(int errorCode, String message);

    void onLoginResult(int errorCode, JHToolsToken token);

    void onSwitchAccount(JHToolsToken token);

    void onLogout();

    void onPayResult(int errorCode, String message);

    void onProductQueryResult(List<JHToolsProductQueryResult> productQueryResultList);
}
