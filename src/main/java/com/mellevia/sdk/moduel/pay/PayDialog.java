/*
 * Shows a payment dialog that cannot be cancelled, offers four pay types, turns a tap into a
 * server order and hands the order's payUrl to ProxyWebActivity. A tap records selectedType and
 * saves it through AgreementUtils. createOrder then calls PayRequests.createTrade behind a loading
 * dialog. For a usable order, handlePayResult stores orderId, opens the matching web page and
 * hides the dialog. The callback given to ProxyWebActivity runs queryOrderStatus, which dismisses
 * the dialog, asks PayRequests.searchTrade about the stored orderId and reports the outcome
 * through PayResultDispatcher, after optional purchase analytics. Static helpers give the inner
 * adapter and outside callers access to private state and steps.
 */
package com.mellevia.sdk.moduel.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.applog.game.GameReportHelper;
import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.AgreementUtils;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.web.ProxyWebActivity;
import com.mellevia.sdk.utils.LogUtil;
import com.mellevia.sdk.utils.ResourceUtils;
import com.mellevia.sdk.widget.LoadingDialog;
import com.mellevia.sdk.widget.ToastHelper;
import com.qq.gdt.action.GDTAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 支付选项对话框
 */
public class PayDialog implements View.OnClickListener {
    private Activity activity;
    private AlertDialog dialog;
    private LinearLayout alipayLayout;
    private LinearLayout alipayCodeLayout;
    private LinearLayout wechatLayout;
    private LinearLayout wechatCodeLayout;
    private TextView uidText;
    private TextView amountText;
    private TextView productText;
    private ImageView closeButton;
    private GameMoneyInfo moneyInfo;
    /**
     * Pay type code of the current attempt: 1 Alipay, 2 Alipay scan code, 3 WeChat, 4 WeChat scan
     * code, matching the payType values built in initPayMethods.
     */
    private int selectedType;
    /**
     * Built once in the constructor in display order, so list positions are the indexes used by
     * selectedIndex and the adapter.
     */
    private List<PayMethod> payMethods;
    /**
     * Position in payMethods of the row shown as checked; it starts at 0, the Alipay entry.
     */
    private int selectedIndex = 0;
    /**
     * Set by handlePayResult from the created order and read by queryOrderStatus; it is null until
     * an order has been created.
     */
    private String orderId;
    private boolean payPending;

    /**
     * The activity must be assigned before initPayMethods, which resolves drawable ids through it.
     */
    public PayDialog(Activity context, GameMoneyInfo moneyInfo) {
        activity = context;
        this.moneyInfo = moneyInfo;
        initPayMethods();
    }

    public void show() {
        // The dialog is shown before setContentView because AlertDialog installs its own content
        // on first show, which would replace a view set earlier.
        dialog = new AlertDialog.Builder(activity, ResourceUtils.getStyleId(activity, "ch_base_style")).create();
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(ResourceUtils.getLayoutId(activity, "fjd_dialog_pay_total2"), null);
        // Neither back nor an outside touch closes the dialog, so it ends only through the close
        // button, a payment path or dismiss().
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        bindViews(view);
        // Must follow bindViews, which is where closeButton is assigned.
        bindCloseListener();
    }

    private void bindCloseListener() {
        closeButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Each of the four rows sets the type code, saves it through AgreementUtils, then creates
        // an order for that type.
        if (view == alipayLayout) {
            selectedType = 1;
            AgreementUtils.savePayType(activity, 1);
            startPayment();
        } else if (view == alipayCodeLayout) {
            selectedType = 2;
            AgreementUtils.savePayType(activity, 2);
            startPayment();
        } else if (view == wechatLayout) {
            selectedType = 3;
            AgreementUtils.savePayType(activity, 3);
            startPayment();
        } else if (view == wechatCodeLayout) {
            selectedType = 4;
            AgreementUtils.savePayType(activity, 4);
            startPayment();
        }
        // Checked separately from the pay rows; closing dismisses the dialog and reports a failed
        // result carrying the cancel text.
        if (view == closeButton) {
            dismiss();
            PayResultDispatcher.dispatch("支付取消", false);
        }
    }

    private int findResId(String name) {
        return ResourceUtils.getId(activity, name);
    }

    private void setAmount(String money) {
        amountText.setText(money);
    }

    /**
     * Starts payment with the method at selectedIndex, the row last chosen in PayMethodAdapter,
     * using the same steps as a direct tap in onClick.
     */
    private void selectPayMethod() {
        PayMethod method = payMethods.get(selectedIndex);
        int payType = method.payType;
        selectedType = payType;
        AgreementUtils.savePayType(activity, payType);
        startPayment();
    }

    /**
     * The loading dialog is dismissed on both paths. An order counts only if it is non-null with a
     * non-empty orderId; otherwise a failure toast is shown and handlePayResult is skipped. A
     * failed request toasts the returned message.
     */
    private void createOrder(final int payType, GameMoneyInfo moneyInfo) {
        final LoadingDialog loading = new LoadingDialog(activity, "正在生成订单号");
        loading.show();
        PayRequests.createTrade(payType, moneyInfo, new ResultListener<PayOrder>() {
            @Override
            public void onSuccess(PayOrder payOrder) {
                loading.dismiss();
                if (payOrder != null && !TextUtils.isEmpty(payOrder.orderId)) {
                    handlePayResult(payType, payOrder);
                } else {
                    ToastHelper.show(activity, "支付失败：获取结果错误");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                loading.dismiss();
                ToastHelper.show(activity, message);
            }
        });
    }


    /**
     * Alipay counts as installed when some activity resolves a VIEW intent for the alipays scheme
     * URI; a null component means none does.
     */
    public boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;

    }

    /**
     * Branches on payType. Type 1 needs Alipay present, 2 opens the URL through openScanPay, and 3
     * or any other value, such as 4, opens it as a normal web page. Each opened page gets a
     * callback that runs queryOrderStatus.
     */
    private void handlePayResult(int payType, PayOrder payOrder) {
        orderId = payOrder.orderId;
        if (payType == 1) {
            if (isAlipayInstalled(activity)) {
                ProxyWebActivity.open(activity, payOrder.payUrl, new Runnable() {
                    @Override
                    public void run() {
                        //等待支付完成
                        queryOrderStatus();
                    }
                });
                // Using hide rather than dismiss keeps the dialog object alive so queryOrderStatus
                // can dismiss it later.
                dialog.hide();
            } else {
                // The toast and the dismissal are posted to the UI thread, since this runs inside
                // a network callback.
                //提示安装支付宝
                activity.runOnUiThread(() -> showAlipayMissing());
            }
        } else if (payType == 3) {
            ProxyWebActivity.open(activity, payOrder.payUrl, new Runnable() {
                @Override
                public void run() {
                    queryOrderStatus();
                }
            });
            dialog.hide();
        } else if (payType == 2) {
            ProxyWebActivity.openScanPay(activity, payOrder.payUrl, new Runnable() {
                @Override
                public void run() {
                    queryOrderStatus();
                }
            });
            dialog.hide();
        } else {
            ProxyWebActivity.open(activity, payOrder.payUrl, new Runnable() {
                @Override
                public void run() {
                    queryOrderStatus();
                }
            });
            dialog.hide();
        }
    }

    /**
     * Dismisses the dialog first, then looks up orderId. payStatus 1 dispatches success; any other
     * status is dispatched as a failure text holding its value, and a request failure dispatches
     * the message.
     */
    private void queryOrderStatus() {
        dismiss();
        PayRequests.searchTrade(orderId, new ResultListener<PayOrder>() {
            @Override
            public void onSuccess(PayOrder payOrder) {
                if (payOrder.payStatus == 1) {
                    //广点通上报
                    if ((LocalConfig.getInstance().getUserInfo().getFlags() & 0x0020) == 0x0020) {
                        try {
                            JSONObject params = new JSONObject();
                            params.put("value", (int)getMoneyInfo(PayDialog.this).money);
                            params.put("channel", "yyb");
                            GDTAction.logAction("PURCHASE", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if ((LocalConfig.getInstance().getUserInfo().getFlags() & 0x0010) == 0x0010) {
                        // The reported amount is money divided by 100 with integer division, or 1
                        // when money is 0; for example, 650 gives 6.
                        GameReportHelper.onEventPurchase(null, null, null, 1,
                                "alipay", null, true, (int)getMoneyInfo(PayDialog.this).money == 0 ? 1 :(int)getMoneyInfo(PayDialog.this).money / 100);
                    }
                    // On success the payload is the stored orderId rather than a message.
                    PayResultDispatcher.dispatch(getOrderId(PayDialog.this), true);
                } else {
                    PayResultDispatcher.dispatch("payStatuc=" + payOrder.payStatus, false);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                PayResultDispatcher.dispatch(message, false);
            }
        });
    }

    private void startPayment() {
        createOrder(selectedType, moneyInfo);
    }


    /**
     * Safe to call before show, when no dialog has been created.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The order here fixes adapter positions: 0 Alipay, 1 Alipay scan code, 2 WeChat, 3 WeChat
     * scan code, carrying payType 1 to 4.
     */
    private void initPayMethods() {
        payMethods = new ArrayList<>();

        PayMethod ali = new PayMethod();
        ali.payType = 1;
        ali.iconRes = ResourceUtils.getDrawableId(activity, "fjd_icon_pay_alipay");
        ali.payName = "支付宝";
        payMethods.add(ali);

        PayMethod aliCode = new PayMethod();
        aliCode.payType = 2;
        aliCode.iconRes = ResourceUtils.getDrawableId(activity, "fjd_icon_pay_alipay_code");
        aliCode.payName = "支付宝扫码支付";
        payMethods.add(aliCode);

        PayMethod wechat = new PayMethod();
        wechat.payType = 3;
        wechat.iconRes = ResourceUtils.getDrawableId(activity, "fjd_icon_pay_wechart");
        wechat.payName = "微信支付";
        payMethods.add(wechat);

        PayMethod wechatCode = new PayMethod();
        wechatCode.payType = 4;
        wechatCode.iconRes = ResourceUtils.getDrawableId(activity, "fjd_icon_pay_wechart_code");
        wechatCode.payName = "微信扫码支付";
        payMethods.add(wechatCode);
    }

    /**
     * Scans each installed package for the name com.tencent.mm; a null package list counts as not
     * installed.
     */
    private boolean isWechatInstalled(Context context) {
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                if (pInfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One row of the method list; payType uses the same codes as selectedType, and iconRes is a
     * drawable id.
     */
    public class PayMethod {
        public int iconRes;
        public String payName;
        public int payType;
    }

    /**
     * Views are looked up by resource name through ResourceUtils, so the layout must contain each
     * id with the matching view type. Each pay row gets this dialog as its click listener, which
     * routes taps to onClick.
     */
    private void bindViews(View contentView) {
        closeButton = (ImageView) ResourceUtils.findView(contentView, findResId("ch_dialog_info_goback"));
        uidText = (TextView) ResourceUtils.findView(contentView, findResId("fjd_pay_uid"));
        amountText = (TextView) ResourceUtils.findView(contentView, findResId("fjd_pay_amount"));
        productText = (TextView) ResourceUtils.findView(contentView, findResId("fjd_pay_product"));
        productText.setText(moneyInfo.productName);
        alipayLayout = (LinearLayout) ResourceUtils.findView(contentView, findResId("pay_alipay_layout"));
        alipayLayout.setOnClickListener(this);
        alipayCodeLayout = (LinearLayout) ResourceUtils.findView(contentView, findResId("pay_alipay_code_layout"));
        alipayCodeLayout.setOnClickListener(this);
        wechatLayout = (LinearLayout) ResourceUtils.findView(contentView, findResId("pay_wechat_layout"));
        wechatLayout.setOnClickListener(this);
        wechatCodeLayout = (LinearLayout) ResourceUtils.findView(contentView, findResId("pay_wechat_code_layout"));
        wechatCodeLayout.setOnClickListener(this);

        // money is divided by 100.0 and shown with two decimals, so 1999 displays as 19.99.
        setAmount(String.format("%.2f", moneyInfo.money / 100.0));

        uidText.setText("UID：" + LocalConfig.getInstance().getUid());
    }

    /**
     * Lets a caller open an existing order without going through createOrder; it also stores that
     * order's id.
     */
    public static void handleOrder(PayDialog dialog, int payType, PayOrder order) {
        dialog.handlePayResult(payType, order);
    }

    /**
     * Runs the status query directly, which also dismisses the dialog.
     */
    public static void onPayReturn(PayDialog dialog) {
        dialog.queryOrderStatus();
    }

    public static GameMoneyInfo getMoneyInfo(PayDialog dialog) {
        return dialog.moneyInfo;
    }

    /**
     * Returns null until an order has been created.
     */
    public static String getOrderId(PayDialog dialog) {
        return dialog.orderId;
    }

    /**
     * Ends the flow with a toast, a failed result, then dismiss rather than hide, because no
     * payment page was opened to call back.
     */
    private void showAlipayMissing() {
        Toast.makeText(activity, "请先安装支付宝", Toast.LENGTH_SHORT).show();
        PayResultDispatcher.dispatch("未安装支付宝", false);
        dialog.dismiss();
    }

    /**
     * Returns the value it assigned.
     */
    public static int setSelectedIndex(PayDialog dialog, int index) {
        return dialog.selectedIndex = index;
    }
    public static int getSelectedIndex(PayDialog dialog) {
        return dialog.selectedIndex;
    }
    public static Activity getActivity(PayDialog dialog) {
        return dialog.activity;
    }
    public static int getResId(PayDialog dialog, String id) {
        return dialog.findResId(id);
    }
    public static List getPayMethods(PayDialog dialog) {
        return dialog.payMethods;
    }

    /**
     * Lists payMethods with a check image on the selectedIndex row. A row click changes only the
     * selection and redraws; it does not start payment.
     */
    public class PayMethodAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getPayMethods(PayDialog.this).size();
        }

        @Override
        public Object getItem(int i) {
            return getPayMethods(PayDialog.this).get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are positions in payMethods.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            PayMethodHolder holder = null;
            // View-holder reuse: a new row is inflated and its child views cached in the tag, and
            // a recycled row reads them back instead of looking them up again.
            if (view == null) {
                holder = new PayMethodHolder();
                LayoutInflater inflater = LayoutInflater.from(getActivity(PayDialog.this));
                view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(PayDialog.this), "cw_dialog_pay_item"), null);
                holder.iconView = (ImageView) ResourceUtils.findView(view, getResId(PayDialog.this, "fjd_dialog_pay_icon"));
                holder.checkView = (ImageView) ResourceUtils.findView(view, getResId(PayDialog.this, "fjd_dialog_pay_check"));
                holder.nameView = (TextView) ResourceUtils.findView(view, getResId(PayDialog.this, "fjd_dialog_pay_name"));
                view.setTag(holder);
            } else {
                holder = (PayMethodHolder) view.getTag();
            }
            PayDialog.PayMethod data = (PayDialog.PayMethod) getPayMethods(PayDialog.this).get(position);
            // The check image is set on every bind, since a recycled row may still show the other
            // state.
            if (getSelectedIndex(PayDialog.this) == position) {
                holder.checkView.setImageResource(ResourceUtils.getDrawableId(getActivity(PayDialog.this), "fjd_icon_pay_checkbox_check"));
            } else {
                holder.checkView.setImageResource(ResourceUtils.getDrawableId(getActivity(PayDialog.this), "fjd_icon_pay_checkbox_uncheck"));
            }
            holder.iconView.setImageResource(data.iconRes);
            holder.nameView.setText(data.payName);
            // A new listener is set on each bind so the captured position matches the row's
            // current data.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LogUtil.log("..setOnClickListener." + position);
                    setSelectedIndex(PayDialog.this, position);

                    // Redraws all rows so the previously checked row switches to unchecked.
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        public class PayMethodHolder {
            public ImageView iconView;
            public ImageView checkView;
            public TextView nameView;
        }
    }
}
