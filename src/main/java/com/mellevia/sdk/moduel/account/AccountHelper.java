/*
 * Small static helpers with no state: phone masking for display, and launching QQ chat, a QQ group
 * page or WeChat from any Context. The QQ methods build a custom-scheme URI and pass it to
 * startView, which reports whether anything could open it. openWxApp looks up the WeChat launch
 * intent instead and only logs when it is missing.
 */
package com.mellevia.sdk.moduel.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mellevia.sdk.utils.LogUtil;

/**
 * 账号相关的小工具：手机号打码、打开QQ/QQ群/微信
 */
public class AccountHelper {

    private static final String TAG = "AccountHelper";

    /**
     * 13812341234 -> 138****1234
     */
    public static String maskPhone(String phone) {
        // Null, empty or shorter than 7 is returned unchanged; otherwise the first three and last
        // four characters are kept, e.g. 13812341234 becomes 138****1234.
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 打开与该QQ号的会话，打开了返回true
     */
    public static boolean openQqChat(Context context, String qq) {
        // qq is appended as given; the result is false when no installed app handles the mqqwpa
        // scheme.
        return startView(context, "mqqwpa://im/chat?chat_type=wpa&uin=" + qq);
    }

    /**
     * 打开加入QQ群页面，打开了返回true
     */
    public static boolean openQqGroup(Context context, String groupKey) {
        // groupKey is appended after the already percent-encoded query, so it ends up as the last
        // parameter of the embedded URL.
        return startView(context, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + groupKey);
    }

    /**
     * 打开微信
     */
    public static void openWxApp(Context context) {
        // A null launch intent means the package is not installed or has no launcher activity; the
        // caller gets no result either way.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            LogUtil.debug(TAG, "openWxApp: 未安装微信");
            return;
        }
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean startView(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Resolving first avoids ActivityNotFoundException when no app handles the scheme, and
        // turns that case into a false return.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
