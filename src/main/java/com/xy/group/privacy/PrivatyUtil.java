/*
 * Shows a first-run consent dialog for the user agreement and privacy policy, then tells a
 * callback that permission requests may proceed. privacyDialog keeps the activity and InitParams
 * in static fields and reads an "isFirstUse" flag from SharedPreferences. On first use it builds
 * the dialog text with generateSp; otherwise it calls the callback at once. Span clicks set the
 * static titleText and openUrl before starting PrivacyPolicyActivity, which leaves both readable
 * within the package.
 */
package com.xy.group.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.xy.group.util.LogUtils;
import com.xy.group.util.ResUtil;
import com.xy.group.xysdk.model.init.InitParams;

public class PrivatyUtil {

    /**
     * Static so the button listener built in privacyDialog can dismiss the dialog it belongs to;
     * each first-run call replaces it.
     */
    public static   AgreementDialog agreeDialog;
    private static boolean isFirstUse;

    private static Activity mActivity;

    /**
     * Set by a span click just before PrivacyPolicyActivity starts, to the agreement or privacy
     * URL from initParams.
     */
    protected static String openUrl = "";
    protected static String titleText = "";
    private    static InitParams initParams;


    /**
     * Turns every occurrence of the two bracketed titles into a touchable span, so the text passed
     * in decides how many links appear; text without them gets no spans.
     */
    private static SpannableString generateSp(Context context, String str) {
        SpannableString spannableString = new SpannableString(str);
        String key1 = "《用户协议》";
        int start1 = 0;
        // Each search starts at start1, and moving start1 to the match end avoids finding the same
        // match again: with the 6-character key at index 2, the span covers 2 to 8 and the next
        // search begins at 8.
        while ((start1 = str.indexOf(key1, start1)) > -1) {
            int end = start1 + key1.length();
            spannableString.setSpan(new QMUITouchableSpan(context.getResources().getColor(ResUtil.getColorResId(context,"yellow")),
                    context.getResources().getColor(ResUtil.getColorResId(context,"yellow")),
                    context.getResources().getColor(ResUtil.getColorResId(context,"colorWithe")), context.getResources().getColor(ResUtil.getColorResId(context,"colorWithe"))) {
                        @Override
                        public void onSpanClick( View view) {
                            LogUtils.d("dian ji  yonghuxieyi");
                           titleText = "服务条款";
                           // Uses the initParams that privacyDialog stored; the cast below also
                           // requires the context to be an Activity.
                           openUrl = initParams.getAgreementUrl();
                            Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                            ((Activity) context).startActivity(intent);
                        }
                    },
                    start1, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            start1 = end;
        }
        String key2 = "《隐私政策》";
        int start2 = 0;
        while ((start2 = str.indexOf(key2, start2)) > -1) {
            int end = start2 + key2.length();
            spannableString.setSpan(new QMUITouchableSpan(context.getResources().getColor(ResUtil.getColorResId(context,"yellow")),
                    context.getResources().getColor(ResUtil.getColorResId(context,"yellow")),
                    context.getResources().getColor(ResUtil.getColorResId(context,"colorWithe")), context.getResources().getColor(ResUtil.getColorResId(context,"colorWithe"))) {
                        @Override
                        public void onSpanClick( View view) {
                            LogUtils.d("dian ji yinsizhengce");
                            titleText = "隐私政策";
                            openUrl = initParams.getPrivacyUrl();
                            Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                            ((Activity) context).startActivity(intent);
                        }
                    },
                    start2, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            start2 = end;
        }
        return spannableString;
    }

    public static void privacyDialog(final Context context, InitParams initParams, final privacyDialogCallBack callBack) {
        mActivity = (Activity) context;
        PrivatyUtil.initParams = initParams;
        // The preference file and the key share a name, and a missing key counts as first use.
        final SharedPreferences preferences = context.getSharedPreferences("isFirstUse", Context.MODE_PRIVATE);
        isFirstUse = preferences.getBoolean("isFirstUse", true);
        if (isFirstUse) {
            agreeDialog = new AgreementDialog(context,
                    generateSp(context, "亲爱的用户，感谢您体验本游戏，为了给您带来更好的游戏体验，我们将会使用您的个人信息，并按法律法规要求，" +
                            "采取严格的安全保护措施，保护您的个人隐私。" +
                            "在此，我们郑重提醒您：\n" +
                            "请在使用游戏前，务必仔细阅读、充分理解我们的"+  Html.fromHtml("<font color='#00FF00'>《用户协议》</font>")+"及"+Html.fromHtml("<font color='#00FF00'>《隐私政策》</font>")+  "。\n" +
                            "为了提供完整的游戏体验，我们将会向您申请必要的权限和信息。您可选择同意或者拒绝授权，如果拒绝授权可能会导致部分游戏体验异常。"
                            + "所需申请的权限和所需收集的信息包括："
                            + "\n\n存储权限：目的是为了实现账号的缓存，图片的保存与分享。"
                            + "\n\n电话权限：目的是为了验证用户身份信息，实现手机号码登录功能。"
                            + "\n\n应用安装权限：目的是为了更新游戏应用。"
                            + "\n\n设备信息：读取设备的AndroidID、MAC地址、OAID、IMEI、IP地址信息的目的是为了保护用户账号安全。"
                    ), null, "服务条款和隐私政策提示")
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both IDs are looked up by name at click time, so the layout must
                            // define them; clicks on any other view do nothing.
                            if (v.getId() == ResUtil.getIdResId(context,"xy_btn_warm_confirm")) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("isFirstUse", false);
                                // commit writes synchronously, so the flag is saved before the
                                // callback runs and the dialog is not shown on later calls.
                                editor.commit();
                                agreeDialog.dismiss();
                                callBack.requirePermission(true);
                            } else if (v.getId() == ResUtil.getIdResId(context,"xy_btn_warm_cancel")) {
                                // Cancel neither closes the agreement dialog nor calls the
                                // callback; it only opens a further prompt on top.
                                new WarmPromptDialog(context).show();
                            }
                        }
                    });
            agreeDialog.show();
            agreeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            // On later launches the callback runs at once with true, so no dialog is shown.
            callBack.requirePermission(true);
        }
    }

    /**
     * In the code here, requirePermission is always called with true.
     */
    public interface  privacyDialogCallBack {
        void requirePermission(boolean initAuthorize);
    }
}
