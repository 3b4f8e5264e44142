/*
 * Asks the MIIT MDID SDK for the device OAID and stores it through SDKDataConfig. getDeviceIds
 * registers this object as the SDK's listener and logs the returned code. The SDK then reports
 * back through OnSupport, which saves a non-empty OAID using the constructor's context.
 */
package com.xy.group.oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.xy.group.xysdk.model.init.SDKDataConfig;

public class MiitHelper implements IIdentifierListener {
    public void getDeviceIds( Context cxt) {
        // The code is only logged, never checked, so a failed start leaves no trace beyond the log
        // line.
        int errCode = CallFromReflect( cxt);
        Log.d("xyyx_sdk", "-oaid----"+errCode);
    }


    private Context mContext;
    public interface OaidListener {
        void onOaidFetchComplete();
        void onOaidFetchFailed();
    }

    public MiitHelper(Context context) {
        this.mContext = context;
    }
    private  int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }


    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier == null) {
            return;
        }
        try {
            String oaid =    _supplier.getOAID();
            if(!TextUtils.isEmpty(oaid)){
                Log.d("xyyx_sdk","oaid="+oaid);
                // The value is stored with the constructor's context, not the one given to
                // getDeviceIds; with no constructor context it is logged but not saved.
                if(mContext==null){
                    return;
                }
                SDKDataConfig.putOIAD(mContext,oaid);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
