/*
 * The floating menu's main screen. It shows the account name, the phone-binding state and the
 * real-name state read from LocalConfig. From here the user goes to phone binding, the real-name
 * check, support, settings or an account switch. Every click first asks
 * ThrottleUtils.isIntervalElapsed() and is ignored when that returns false. Before opening a child
 * screen the menu hides itself, and the child receives this instance so it can show the menu
 * again. The labels are read once in initViews; the real-name label is also refreshed after a
 * successful check.
 */
package com.mellevia.sdk.moduel.floatview;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mellevia.sdk.api.FjdSdk;
import com.mellevia.sdk.base.DialogController;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.pay.RealNameCallBack;
import com.mellevia.sdk.moduel.pay.RealNameCheckTask;
import com.mellevia.sdk.utils.ThrottleUtils;

/**
 * 悬浮窗主界面
 */
public class FloatMainView extends DialogController {
    public FloatMainView(Activity activity) {
        super(activity);
    }

    @Override
    public String getLayoutName() {
        return "fjd_float_main";
    }

    @Override
    public void initViews() {
        findView("fjd_dialog_login_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A close click inside the throttle interval is dropped.
                if (!ThrottleUtils.isIntervalElapsed()) {
                    return;
                }
                dismiss();
            }
        });
        //游戏账号
        ((TextView)findView("fjd_floatmain_account")).setText(LocalConfig.getInstance().getAccountName());
        //绑定手机
        final TextView bindPhoneView=(TextView)findView("fjd_floatmain_phone");
        // This sets only the label text. The click handler below checks the flag again.
        if(LocalConfig.getInstance().isPhoneBound()){
            bindPhoneView.setText("已绑定手机");
        }else{
            bindPhoneView.setText("绑定手机");
        }
        //实名认证
        final TextView identifyView = (TextView)findView("fjd_floatmain_identify");
        // The same expression is evaluated again after a successful check, so the label follows
        // the state stored at that moment.
        identifyView.setText(LocalConfig.getInstance().isIdentified()?"已实名认证":"未实名认证");
        identifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ThrottleUtils.isIntervalElapsed()) {
                    return;
                }
                // The menu is hidden, not dismissed, so the real-name callbacks below can bring it
                // back with show().
                if(!LocalConfig.getInstance().isIdentified()){
                    hideDialog();
                    // Both outcomes of the check bring the menu back. Only success also re-reads
                    // the real-name flag.
                    new RealNameCheckTask(activity,new RealNameCallBack(){
                        @Override
                        public void onCancel() {
                            show();
                        }

                        @Override
                        public void success() {
                            show();
                            identifyView.setText(LocalConfig.getInstance().isIdentified()?"已实名认证":"未实名认证");
                        }
                    }).execute();
                }
            }
        });
        //绑定手机触发事件
        bindPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ThrottleUtils.isIntervalElapsed()) {
                    return;
                }
                // With a phone already bound, the click does nothing.
                if(!LocalConfig.getInstance().isPhoneBound()){
                    hideDialog();
                    // The bind dialog gets this menu as its parent and shows it again on back or
                    // after binding.
                    PhoneBindDialog phoneBindDialog=new PhoneBindDialog(activity,FloatMainView.this);
                    phoneBindDialog.show();
                }
            }
        });
        //客服中心
        findView("fjd_floatmain_kefuLayout").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ThrottleUtils.isIntervalElapsed()) {
                    return;
                }
                // Hidden before KefuDialog opens; that dialog receives this menu as its parent.
                hideDialog();
                KefuDialog kefuDialog=new KefuDialog(activity,FloatMainView.this);
                kefuDialog.show();
            }
        });
        //设置
        findView("fjd_floatmain_settingLayout").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ThrottleUtils.isIntervalElapsed()) {
                    return;
                }
                hideDialog();
                SettingDialog settingDialog=new SettingDialog(activity,FloatMainView.this);
                settingDialog.show();
            }
        });
        //切换账号
        findView("fjd_floatmain_swichLayout").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ThrottleUtils.isIntervalElapsed()) {
                    return;
                }
                // The menu is hidden and not shown again here, and the account switch is left to
                // FjdSdk.
                hideDialog();
                FjdSdk.switchAccount(activity);
            }
        });
    }
}
