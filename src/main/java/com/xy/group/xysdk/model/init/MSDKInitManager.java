/*
 * Loads the SDK's key/value configuration from a JSON file in assets, caches it, and serves parts
 * of it: init parameters, event settings, the full game config and the server address. init
 * registers the device with the server at xy/init. On a 200 reply it stores the returned ids
 * through SDKDataConfig before calling back. getInstance hands out one shared instance that holds
 * the cache. Selecting another file through getMultiConfig drops the cache, so the next read loads
 * that file.
 */
package com.xy.group.xysdk.model.init;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.xy.group.http.api.HttpManager;
import com.xy.group.http.api.ResponseData;
import com.xy.group.http.client.OpenCallBack;
import com.xy.group.util.LogUtils;
import com.xy.group.xysdk.callback.XYResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

/**
 * SDK配置与初始化：读取 assets 中的配置（sys json），向服务器初始化
 */
public class MSDKInitManager {
    /**
     * Created lazily in getInstance; the synchronized method keeps two threads from creating two
     * instances.
     */
    private static MSDKInitManager instance;
    //当前选用的配置文件，默认为渠道配置
    private String configName = "xy_config.json";
    /**
     * Parsed config cache. null means not yet read or cleared by getMultiConfig; readSysJson
     * refills it.
     */
    private HashMap<String, String> sysJson;
    /**
     * Copied from the config's serverUrl key when the file is read. It stays null until
     * readSysJson has run, so getServerUrl depends on a prior read unless the system property is
     * set.
     */
    private String serverUrl;

    public static synchronized MSDKInitManager getInstance() {
        if (instance == null) {
            instance = new MSDKInitManager();
        }
        return instance;
    }

    /**
     * 读取配置；name 非空时选用 assets 中该名字的配置文件（此后沿用），"" 沿用当前选用的文件
     */
    public InitParams getMultiConfig(Context context, String name) {
        // Clearing sysJson forces the newly named file to be read; without it, the previous file's
        // values would keep being served.
        if (!TextUtils.isEmpty(name)) {
            configName = name;
            sysJson = null;
        }
        try {
            return InitParams.inflactBean(context, readSysJson(context));
        } catch (IOException e) {
            LogUtils.e("读取配置失败: " + configName + " " + e);
            // On a read or parse failure the error is logged and inflactBean gets null instead of
            // a map.
            return InitParams.inflactBean(context, null);
        }
    }

    /**
     * Reads the asset only once per selected file: it copies the whole stream through a 4 KB
     * buffer, decodes it as UTF-8, and stores each top-level key as a string. Later calls return
     * the cached map.
     */
    public HashMap<String, String> readSysJson(Context context) throws IOException {
        if (sysJson == null) {
            InputStream in = context.getAssets().open(configName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            HashMap<String, String> map = new HashMap<>();
            try {
                JSONObject json = new JSONObject(out.toString("UTF-8"));
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // getString turns non-string values into text, e.g. a number 5 is stored as
                    // "5", so all values come back as strings.
                    map.put(key, json.getString(key));
                }
            } catch (JSONException e) {
                // Bad JSON is rethrown as IOException so callers catch one type; sysJson stays
                // null, so the next call tries again.
                throw new IOException(e);
            }
            serverUrl = map.get("serverUrl");
            sysJson = map;
        }
        return sysJson;
    }

    /**
     * 服务器地址：系统属性 gamesdk.server 设置时用它，否则用配置中的 serverUrl
     */
    public String getServerUrl() {
        String server = System.getProperty("gamesdk.server");
        // An empty or absent property falls back to the config's serverUrl.
        return TextUtils.isEmpty(server) ? serverUrl : server;
    }

    /**
     * 实时管家事件配置
     */
    public InitEvent getEventConfig(Context context) {
        InitEvent initEvent = new InitEvent();
        try {
            // A missing key stores a null value. If the read fails, the InitEvent comes back
            // empty.
            initEvent.put("appid", readSysJson(context).get("dataAppid"));
            initEvent.put("channel", readSysJson(context).get("dataChannelName"));
        } catch (IOException e) {
            LogUtils.e("读取事件配置失败: " + e);
        }
        return initEvent;
    }

    /**
     * 游戏配置（配置文件中的全部项）
     */
    public GetGameConfig getGameConfig(Context context, XYResultListener listener) {
        GetGameConfig gameConfig = new GetGameConfig();
        try {
            // putAll copies the entries into a new map, so changes to the returned config don't
            // touch the cache.
            gameConfig.putAll(readSysJson(context));
        } catch (IOException e) {
            LogUtils.e("读取游戏配置失败: " + e);
        }
        return gameConfig;
    }

    /**
     * 向服务器初始化，成功后保存 appid、渠道id、设备id 与 mdid
     */
    public void init(final Context context, String appkey, InitParams initParams, final XYResultListener listener) {
        // Device id order: the one stored by a previous successful init, else ANDROID_ID, else a
        // random UUID with its dashes removed (32 hex characters).
        String deviceId = SDKDataConfig.getDeviceID(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", initParams.getAppid());
        params.put("appkey", appkey);
        params.put("cchid", initParams.getChannel());
        params.put("device_id", deviceId);
        // The stored oaid value, "" if none was saved.
        params.put("mdid", SDKDataConfig.getOIAD(context));
        new HttpManager(context).post("xy/init", params, new OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                // A delivered reply with a code other than 200 is reported as a failure with the
                // server's own code and message.
                if (data.getCode() != 200) {
                    listener.onFail(data.getCode(), data.getMsg());
                    return;
                }
                try {
                    JSONObject json = new JSONObject(data.getData());
                    // The server's ids replace the local ones, so the next init sends the
                    // device_id the server returned. mdid is copied from the stored oaid, not from
                    // the reply.
                    SDKDataConfig.putAppID(context, json.getString("appid"));
                    SDKDataConfig.putCCHID(context, json.getString("cchid"));
                    SDKDataConfig.putDeviceID(context, json.getString("device_id"));
                    SDKDataConfig.putMDID(context, SDKDataConfig.getOIAD(context));
                    Bundle bundle = new Bundle();
                    bundle.putString("appid", json.getString("appid"));
                    bundle.putString("cchid", json.getString("cchid"));
                    listener.onSuccess(bundle);
                } catch (JSONException e) {
                    // Ids stored before the missing field stay stored; e.g. a reply without
                    // device_id still saves appid and cchid.
                    listener.onFail(203, "初始化数据异常");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Transport failures pass through unchanged.
                listener.onFail(code, msg);
            }
        });
    }
}
