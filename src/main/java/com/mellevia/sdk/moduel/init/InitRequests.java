package com.mellevia.sdk.moduel.init;

import android.content.Context;

import com.mellevia.sdk.http.HttpHelper;
import com.mellevia.sdk.http.HttpRequest2;
import com.mellevia.sdk.http.HttpResponse;
import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.AgreementUtils;
import com.mellevia.sdk.local.LocalConfig;

import org.json.JSONObject;

/**
 * fetchServiceContacts and activateDevice call requestSync and block the calling thread, so call
 * them from background work.
 */
public class InitRequests {
    public static void fetchServiceContacts() {
        HttpRequest2 request1 = new HttpRequest2();
        request1.setTimeout(6000);
        request1.setPath("kefu");
        HttpResponse response = HttpHelper.requestSync(request1);
        if (response.isSuccess()) {
            // A null body throws inside the try and is swallowed. Each key is optional, and only
            // keys present overwrite LocalConfig.
            JSONObject json = (JSONObject) response.data;
            try {
                if (json.has("qq")) {
                    String qq = json.getString("qq");
                    LocalConfig.getInstance().setServiceQq(qq);
                }
                if (json.has("gzh")) {
                    String gzh = json.getString("gzh");
                    LocalConfig.getInstance().setServiceOfficialAccount(gzh);
                }
                if (json.has("link")) {
                    String link = json.getString("link");
                    LocalConfig.getInstance().setServiceLink(link);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * App id, channel ids and version are read at call time, so call this after loadChannel and
     * loadMetaData.
     */
    public static void fetchDocument(ResultListener<JSONObject> resultListener) {
        HttpRequest2 request1 = new HttpRequest2(true);
        request1.setTimeout(6000);
        request1.setPath("doc");
        request1.addParam("app_id", LocalConfig.getInstance().getAppId());
        request1.addParam("ch_id", AgreementUtils.getChannelId(LocalConfig.getInstance().getContext()));
        request1.addParam("jrttch", AgreementUtils.getToutiaoChannel(LocalConfig.getInstance().getContext()));
        request1.addParam("v", LocalConfig.getInstance().getVersion());

        HttpHelper.requestAsync(request1, resultListener);
    }
    public static boolean isChannelValid(String channel) {

        return true;
    }

    public static boolean activateDevice(boolean deviceTag) {
        Context context = LocalConfig.getInstance().getContext();
        HttpRequest2 request1 = new HttpRequest2();
        request1.setTimeout(6000);
        request1.setPath("active/device");
        HttpResponse response = HttpHelper.requestSync(request1);
        // Returns true on any successful response. server_device_no is stored only when the
        // response contains it.
        if (response.isSuccess()) {
            JSONObject json = (JSONObject) response.data;
            if (json != null && json.has("server_device_no")) {
                try {
                    AgreementUtils.setServerDeviceNo(context, json.getString("server_device_no"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }


}
