/*
 * Static helpers for the start-up HTTP calls; the three request methods each set a timeout of
 * 6000. fetchServiceContacts and activateDevice block the calling thread on HttpHelper.requestSync
 * and copy reply fields into LocalConfig or AgreementUtils. fetchDocument uses requestAsync and
 * hands its reply to a listener. It sends the app id, channel ids and version read from
 * LocalConfig and AgreementUtils, so those must be stored before it is called.
 */
package com.mellevia.sdk.moduel.init;

import android.content.Context;

import com.mellevia.sdk.http.HttpHelper;
import com.mellevia.sdk.http.HttpRequest;
import com.mellevia.sdk.http.HttpResponse;
import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.AgreementUtils;
import com.mellevia.sdk.local.LocalConfig;

import org.json.JSONObject;

public class InitRequests {
    public static void fetchServiceContacts() {
        HttpRequest request = new HttpRequest();
        request.setTimeout(6000);
        request.setPath("kefu");
        HttpResponse response = HttpHelper.requestSync(request);
        if (response.isSuccess()) {
            JSONObject json = (JSONObject) response.data;
            try {
                // Each key is copied only when present, so a reply that lacks one keeps the
                // earlier value. A null data object fails on has() and is caught below.
                if (json.has("qq")) {
                    LocalConfig.getInstance().setServiceQq(json.getString("qq"));
                }
                if (json.has("gzh")) {
                    LocalConfig.getInstance().setServiceOfficialAccount(json.getString("gzh"));
                }
                if (json.has("link")) {
                    LocalConfig.getInstance().setServiceLink(json.getString("link"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public static void fetchDocument(ResultListener<JSONObject> resultListener) {
        HttpRequest request = new HttpRequest(true);
        request.setTimeout(6000);
        request.setPath("doc");
        request.addParam("app_id", LocalConfig.getInstance().getAppId());
        request.addParam("ch_id", AgreementUtils.getChannelId(LocalConfig.getInstance().getContext()));
        request.addParam("jrttch", AgreementUtils.getToutiaoChannel(LocalConfig.getInstance().getContext()));
        request.addParam("v", LocalConfig.getInstance().getVersion());

        HttpHelper.requestAsync(request, resultListener);
    }
    /**
     * Accepts every channel; the argument is not examined.
     */
    public static boolean isChannelValid(String channel) {

        return true;
    }

    public static boolean activateDevice(boolean deviceTag) {
        Context context = LocalConfig.getInstance().getContext();
        HttpRequest request = new HttpRequest();
        request.setTimeout(6000);
        request.setPath("active/device");
        HttpResponse response = HttpHelper.requestSync(request);
        if (response.isSuccess()) {
            JSONObject json = (JSONObject) response.data;
            // Returns true on any successful response, even when server_device_no is absent and
            // nothing is stored.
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
