/*
 * Gives device facts: the public IP as the server sees it, and a guess at whether the app runs in
 * an emulator.
 */
package com.xy.group.util.device;

import android.os.Build;

import com.xy.group.http.api.HttpManager;
import com.xy.group.xysdk.model.init.MSDKInitManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 外网ip（服务器所见的请求地址），须在工作线程调用；失败返回 ""
     */
    public static String GetNetIp() {
        try {
            // Blocks until the server answers and reads data.ip from the JSON reply; a network
            // error, a non-JSON body or a missing key all end in the empty string.
            String body = HttpManager.request(MSDKInitManager.getInstance().getServerUrl() + "xy/ip", new HashMap<String, String>());
            return new JSONObject(body).getJSONObject("data").getString("ip");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 按系统构建信息判断是否模拟器
     */
    public static boolean isEmulator() {
        // Any single match counts, so a real device whose build values happen to match is also
        // reported as an emulator.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk") || Build.MANUFACTURER.contains("Genymotion");
    }
}
