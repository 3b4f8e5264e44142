/*
 * Offers device ids in falling order of preference: the Android secure id, the build serial, a
 * hash of build fields, then a random UUID. Each step returns null when its source is unusable, so
 * a caller can move on to the next. The class also makes device numbers and maps the SIM operator
 * to a carrier type.
 */
package com.mellevia.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device ids, from the best source to the last resort.
 */
public final class DeviceInfo {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // One fixed id value is treated as unusable and gives null.
        return "9774d56d682e549c".equals(id) ? null : id;
    }

    public static String getFallbackDeviceId() {
        String serial = Build.SERIAL;
        // Build.SERIAL reads UNKNOWN when the serial cannot be had, and that gives null.
        return Build.UNKNOWN.equals(serial) ? null : serial;
    }

    /**
     * Built from the build's fields, the same on every start of the same device model and build.
     */
    public static String getSecondFallbackDeviceId() {
        String fields = Build.BRAND + Build.MODEL + Build.DEVICE + Build.PRODUCT + Build.FINGERPRINT;
        // The result is not unique per device: every device of the same model and build yields the
        // same hash.
        return TextUtils.isEmpty(fields) ? null : CryptoUtils.md5(fields);
    }

    public static String getLastFallbackDeviceId() {
        // A new value comes back on every call, so a caller must store it to keep the id stable.
        return UUID.randomUUID().toString();
    }

    public static String createDeviceNo(Context context) {
        // Gives 32 hex characters, a random UUID with its four dashes taken out, new on each call.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 0 unknown, 1 China Mobile, 2 China Unicom, 3 China Telecom.
     */
    public static int getSimOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the MCC followed by the MNC digits; with no SIM or no telephony
        // service the result is 0.
        String op = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(op)) {
            return 0;
        }
        if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
            return 1;
        }
        if (op.equals("46001") || op.equals("46006")) {
            return 2;
        }
        if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return 3;
        }
        // Any code not listed, including codes from other countries, gives 0.
        return 0;
    }
}
