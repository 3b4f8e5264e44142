/*
 * Sends form-encoded POST requests to the aggregate SDK server. post adds the shared fields, then
 * a new thread signs the map with httpUtils, sends it with request and parses the body into
 * ResponseData. The result is posted back to the main thread. Callers get onSuccess for any reply
 * that parsed, whatever its code, and onFail only for network or parse errors. The role, update
 * and order methods each build a parameter map and go through post.
 */
package com.xy.group.http.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.xy.group.http.client.OpenCallBack;
import com.xy.group.util.LogUtils;
import com.xy.group.xysdk.login.LoginDataConfig;
import com.xy.group.xysdk.model.init.MSDKInitManager;
import com.xy.group.xysdk.model.init.SDKDataConfig;
import com.xy.group.xysdk.pay.MPayInfo;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 聚合SDK服务器接口：表单POST，公共字段 appid、cchid、device_id、tm（秒）与签名 sign；应答在主线程回调
 */
public class HttpManager {
    /**
     * Bound to the main looper, so every callback runs on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context mContext;

    public HttpManager(Context context) {
        // The application context is kept, so an activity passed in is not held by pending
        // requests.
        mContext = context.getApplicationContext();
    }

    /**
     * 上报角色信息，action：create / enter / update / up_level
     */
    public void roleInfoPost(final String action, HashMap<String, String> map) {
        // Copied so that the fields post adds do not land in the caller's map.
        HashMap<String, String> params = new HashMap<>(map);
        params.put("action", action);
        params.put("access_token", LoginDataConfig.getLoginToken(mContext));
        post("xy/role", params, new OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                LogUtils.d("roleInfoPost " + action + " --- code: " + data.getCode() + ", msg: " + data.getMsg());
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.e("roleInfoPost " + action + " --- fail: " + msg);
            }
        });
    }

    /**
     * 检查新版本，应答 data：update、update_desc、update_url
     */
    public void checkAppUpdate(OpenCallBack callBack) {
        // Stays 0 when the package lookup fails, and 0 is then sent.
        int versionCode = 0;
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("version_code", String.valueOf(versionCode));
        post("xy/checkApp", params, callBack);
    }

    /**
     * 下单，成功（200）时 data：m_order_no、pay_way；-999 为防沉迷限制消费
     */
    public void payOrderRequest(MPayInfo info, OpenCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", info.getAccess_token());
        // The amount is sent as the text of getDmoney.
        params.put("order_amt", String.valueOf(info.getDmoney()));
        params.put("product_id", info.getProductId());
        params.put("product_name", info.getProductName());
        params.put("product_num", String.valueOf(info.getProductNum()));
        params.put("product_desc", info.getProductDesc());
        params.put("ext", info.getDext());
        post("xy/pay/order", params, callBack);
    }

    /**
     * 签名后在工作线程请求 path（相对服务器地址），应答回到主线程
     */
    public void post(final String path, final HashMap<String, String> params, final OpenCallBack callBack) {
        // Caller-supplied appid, cchid and device_id are kept, and only missing ones are filled
        // from the config. The map passed in is changed in place.
        putDefault(params, "appid", SDKDataConfig.getAppID(mContext));
        putDefault(params, "cchid", SDKDataConfig.getCCHID(mContext));
        putDefault(params, "device_id", SDKDataConfig.getDeviceID(mContext));
        // tm is always overwritten, in whole seconds, so 12345678 ms becomes 12345.
        params.put("tm", String.valueOf(System.currentTimeMillis() / 1000));
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseData data = null;
                String error = null;
                try {
                    // The sign is computed after tm and the defaults are in, and it is added last,
                    // so it covers every other field but not itself. The map is read on this
                    // worker thread, so the caller must not change it after calling post.
                    params.put("sign", httpUtils.getKey(params, mContext));
                    data = new ResponseData(request(MSDKInitManager.getInstance().getServerUrl() + path, params));
                } catch (IOException | JSONException e) {
                    error = String.valueOf(e);
                }
                final ResponseData result = data;
                final String failMsg = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callBack.onSuccess(result);
                        } else {
                            LogUtils.e("HttpManager " + path + " --- " + failMsg);
                            // Every failure reaches the caller as code -1 with one fixed message,
                            // and the cause is only logged.
                            callBack.onFail(-1, "网络异常，请稍后重试");
                        }
                    }
                });
            }
        }).start();
    }

    private static void putDefault(HashMap<String, String> params, String key, String value) {
        // A key that is present with a null value is also treated as missing.
        if (params.get(key) == null) {
            params.put(key, value);
        }
    }

    /**
     * 同步表单POST，返回应答正文
     */
    public static String request(String url, HashMap<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows 10 s each to connect and to read.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        OutputStream out = conn.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        // Error statuses still return their body, read from the error stream.
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which stops the loop.
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        in.close();
        conn.disconnect();
        return body.toString("UTF-8");
    }
}
