/*
 * Builds a scrolling column with a result text above a set of buttons, starts the XY aggregator
 * SDK, and wires each button to one SDK call whose listener writes its outcome through show. The
 * order in onCreate matters: a config named by the CONFIG extra is loaded before initApp, the
 * back-to-login and real-name callbacks are set before initSDK, and a successful init logs in at
 * once. A second group of buttons drives the HN669 platform, whose listener is handed over only by
 * its init button. Every lifecycle, result and permission callback is forwarded to both SDKs, and
 * each exit, from either SDK or the back key, first passes the same confirmation dialog.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.game.util.DialogUtil;
import com.hn669.sdk.HN669PayParams;
import com.hn669.sdk.HN669ProductQueryResult;
import com.hn669.sdk.HN669SDK;
import com.hn669.sdk.HN669UserExtraData;
import com.hn669.sdk.platform.HN669ExitListener;
import com.hn669.sdk.platform.HN669InitV2Listener;
import com.hn669.sdk.platform.HN669Platform;
import com.hn669.sdk.verify.HN669Token;
import com.hn669.sdk.verify.HN669Verify;
import com.xy.group.XYGameSDK;
import com.xy.group.xysdk.callback.RealNameResultListener;
import com.xy.group.xysdk.callback.XYAdResultListener;
import com.xy.group.xysdk.callback.XYResultListener;
import com.xy.group.xysdk.model.init.MSDKInitManager;
import com.xy.group.xysdk.pay.MPayInfo;

import java.util.HashMap;
import java.util.List;

/**
 * The example game: it hosts the SDK, starts it, offers a button for each public job of XYGameSDK and of
 * HN669, and shows every listener's result on screen. The config in assets runs the aggregator in channel
 * mode; the extra CONFIG names another config file (xy_config_standalone.json: standalone mode).
 */
public class MainActivity extends Activity {
    /**
     * Intent extra key: its value goes to getMultiConfig as a config name before initApp; without
     * the extra that step is skipped.
     */
    public static final String CONFIG = "config";
    /**
     * First child of the column, so it always stays above the buttons and grows as show appends
     * lines.
     */
    private TextView resultText;
    /**
     * Vertical column inside the ScrollView; addButton appends to it, so buttons appear in the
     * order onCreate and addHn669Buttons add them.
     */
    private LinearLayout buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built in code: the column holds the result text first, and the ScrollView
        // lets the long list of buttons and the growing output scroll.
        buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        resultText = new TextView(this);
        buttons.addView(resultText);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(buttons);
        setContentView(scroll);

        final XYGameSDK sdk = XYGameSDK.getInstance();
        // The named config has to be in place before initApp and initSDK run, which is why this
        // check comes right after the layout and before any SDK call.
        String config = getIntent().getStringExtra(CONFIG);
        if (config != null) {
            MSDKInitManager.getInstance().getMultiConfig(getApplication(), config);
        }
        sdk.initApp(getApplication());
        // Registered before initSDK so that a return to login sent by the SDK at any time shows up
        // with the job name 返回登录.
        sdk.setBackToLoginListener(listener("返回登录"));
        sdk.setRealNameCallback(new RealNameResultListener() {
            @Override
            public void onRealNameResult(String authInfo) {
                show("实名回调: " + authInfo);
            }
        });
        // The string is the app key given to the aggregator; on success onSuccess chains straight
        // into login, so no button press is needed for the first login.
        sdk.initSDK(this, "7c4e1f9a2b8d6035", new XYResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                show("初始化成功");
                // The channel SDK shows its login screen once its init is done; the game logs in here.
                sdk.login(MainActivity.this, listener("登录"));
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed init is only shown; the buttons stay usable, and the 登录 button can try
                // again.
                show("初始化失败 " + code + " " + msg);
            }
        });

        addButton("登录", new Runnable() {
            @Override
            public void run() {
                // Uses the same job name as the automatic login after init, so both show 登录成功 or
                // 登录失败.
                sdk.login(MainActivity.this, listener("登录"));
            }
        });
        addButton("支付", new Runnable() {
            @Override
            public void run() {
                // A fixed test order: amount 6.0 for one unit of gold_60, with "ext" as its extra
                // field.
                MPayInfo payInfo = new MPayInfo();
                payInfo.setDmoney(6.0f);
                payInfo.setProductId("gold_60");
                payInfo.setProductName("60金币");
                payInfo.setProductNum(1);
                payInfo.setProductDesc("60金币");
                payInfo.setDext("ext");
                sdk.pay(MainActivity.this, payInfo, listener("支付"));
            }
        });
        addButton("切换账号", new Runnable() {
            @Override
            public void run() {
                sdk.changeAccount(MainActivity.this, listener("切换账号"));
            }
        });
        addButton("开始游戏", new Runnable() {
            @Override
            public void run() {
                // No listener is given, so nothing is shown on screen for this call.
                sdk.startGame();
            }
        });
        addButton("创建角色", new Runnable() {
            @Override
            public void run() {
                // Each role button builds a fresh map through role(), so all four send the same
                // role: id 10001 at level 10 on server 1.
                sdk.createRoleInfo(role());
            }
        });
        addButton("进入游戏", new Runnable() {
            @Override
            public void run() {
                sdk.enterGameInfo(role());
            }
        });
        addButton("角色改名", new Runnable() {
            @Override
            public void run() {
                sdk.fixRoleNameInfo(role());
            }
        });
        addButton("角色升级", new Runnable() {
            @Override
            public void run() {
                sdk.upgradeRoleInfo(role());
            }
        });
        addButton("实名认证", new Runnable() {
            @Override
            public void run() {
                // This listener is separate from the one set by setRealNameCallback in onCreate;
                // its lines start with 实名认证 instead of 实名回调, so the two paths can be told apart.
                sdk.realName(MainActivity.this, new RealNameResultListener() {
                    @Override
                    public void onRealNameResult(String authInfo) {
                        show("实名认证: " + authInfo);
                    }
                });
            }
        });
        addButton("广告", new Runnable() {
            @Override
            public void run() {
                // The three string arguments are passed as they stand; every ad event of this call
                // is reported through adListener.
                sdk.Advertising(MainActivity.this, "1", "1", "", adListener());
            }
        });
        addButton("退出", new Runnable() {
            @Override
            public void run() {
                // The XY exit runs only after the dialog is confirmed; cancelling just shows 取消退出.
                confirmExit(new Runnable() {
                    @Override
                    public void run() {
                        sdk.exit(MainActivity.this, listener("退出"));
                    }
                });
            }
        });
        // Added last, so the HN669 buttons sit below all the XY buttons.
        addHn669Buttons();
    }

    private void addHn669Buttons() {
        final HN669Platform platform = HN669Platform.getInstance();
        addButton("HN669 初始化", new Runnable() {
            @Override
            public void run() {
                // The only place hn669Listener is registered, and HN669SDK.onCreate is forwarded
                // here rather than from onCreate, whereas the other HN669 lifecycle calls are
                // forwarded from the activity's own callbacks.
                platform.init(MainActivity.this, hn669Listener());
                HN669SDK.getInstance().onCreate();
            }
        });
        addButton("HN669 登录", new Runnable() {
            @Override
            public void run() {
                // No listener is passed; the result reaches onLoginResult of the listener given at
                // init.
                platform.login(MainActivity.this);
            }
        });
        addButton("HN669 提交角色", new Runnable() {
            @Override
            public void run() {
                // An empty HN669UserExtraData is submitted; with no callback for this call, the
                // line is shown right after the submit.
                platform.submitExtraData(new HN669UserExtraData());
                show("HN669 提交角色");
            }
        });
        addButton("HN669 支付", new Runnable() {
            @Override
            public void run() {
                // Empty pay params; the outcome comes back through onPayResult.
                platform.pay(MainActivity.this, new HN669PayParams());
            }
        });
        addButton("HN669 查询商品", new Runnable() {
            @Override
            public void run() {
                // The product list comes back through onProductQueryResult.
                platform.queryProducts(MainActivity.this);
            }
        });
        addButton("HN669 防沉迷", new Runnable() {
            @Override
            public void run() {
                // The answer comes back through onPreventAddictionResult.
                platform.queryPreventAddictionInfo();
            }
        });
        addButton("HN669 注销", new Runnable() {
            @Override
            public void run() {
                // The end of the session is reported through onLogout.
                platform.logout();
            }
        });
        addButton("HN669 退出", new Runnable() {
            @Override
            public void run() {
                confirmExit(new Runnable() {
                    @Override
                    public void run() {
                        // Reached only after the confirm button; HN669 reports the exit through
                        // onExit.
                        platform.exitGame(new HN669ExitListener() {
                            @Override
                            public void onExit() {
                                show("HN669 退出");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Shows a dialog with 取消 and 确定: confirm runs the given exit action, and cancel only shows
     * 取消退出, so each caller chooses which SDK exits.
     */
    private void confirmExit(final Runnable exit) {
        DialogUtil.showSelectDialog(this, "退出游戏", "确定退出游戏吗？", "取消", "确定",
                new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        exit.run();
                    }

                    @Override
                    public void cancel() {
                        show("取消退出");
                    }
                }).show();
    }

    /**
     * A new map on each call with fixed values, all as strings, even level and balance.
     */
    private static HashMap<String, String> role() {
        HashMap<String, String> map = new HashMap<>();
        map.put("roleId", "10001");
        map.put("roleName", "勇者");
        map.put("roleLevel", "10");
        map.put("serverId", "1");
        map.put("serverName", "一区");
        map.put("balance", "100");
        return map;
    }

    /**
     * Each call adds one button at the end of the column, and a click runs the given action on the
     * UI thread.
     */
    private void addButton(String text, final Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        buttons.addView(button);
    }

    /** Shows a result on screen, newest last. */
    void show(String line) {
        // Appends rather than replaces, so the whole history stays visible, the newest line last.
        resultText.append(line + "\n");
    }

    /**
     * Shared by most XY calls: the job name comes first, then 成功 with the bundle's text, or 失败
     * with the code and the message.
     */
    private XYResultListener listener(final String job) {
        return new XYResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                show(job + "成功 " + bundle);
            }

            @Override
            public void onFail(int code, String msg) {
                show(job + "失败 " + code + " " + msg);
            }
        };
    }

    /**
     * One line per ad event with its advert id, except onRewarded, which has no id to show.
     */
    private XYAdResultListener adListener() {
        return new XYAdResultListener() {
            @Override
            public void onAdClicked(int advertId) {
                show("广告点击 " + advertId);
            }

            @Override
            public void onAdClose(int advertId) {
                show("广告关闭 " + advertId);
            }

            @Override
            public void onAdFail(int advertId) {
                show("广告失败 " + advertId);
            }

            @Override
            public void onAdLeave(int advertId) {
                show("广告离开 " + advertId);
            }

            @Override
            public void onAdLoadFail(int advertId) {
                show("广告加载失败 " + advertId);
            }

            @Override
            public void onAdLoadSuccess(int advertId) {
                show("广告加载成功 " + advertId);
            }

            @Override
            public void onAdShow(int advertId) {
                show("广告展示 " + advertId);
            }

            @Override
            public void onFail(int advertId, String errorMsg) {
                show("广告错误 " + advertId + " " + errorMsg);
            }

            @Override
            public void onRewarded() {
                show("广告奖励");
            }
        };
    }

    /**
     * The listener HN669 reports to once init has run; each callback adds one line starting with
     * HN669.
     */
    private HN669InitV2Listener hn669Listener() {
        return new HN669InitV2Listener() {
            @Override
            public void onPreventAddictionResult(HN669Verify verify) {
                show("HN669 防沉迷 " + verify.isOpenPreventAddiction());
            }

            @Override
            public void onInitResult(int errorCode, String message) {
                show("HN669 初始化 " + errorCode + " " + message);
            }

            @Override
            public void onLoginResult(int errorCode, HN669Token token) {
                // The user id is read from the token the callback passes in.
                show("HN669 登录 " + errorCode + " " + token.getUserId());
            }

            @Override
            public void onSwitchAccount(HN669Token token) {
                show("HN669 切换账号 " + token.getUserId());
            }

            @Override
            public void onLogout() {
                show("HN669 注销");
            }

            @Override
            public void onPayResult(int errorCode, String message) {
                show("HN669 支付 " + errorCode + " " + message);
            }

            @Override
            public void onProductQueryResult(List<HN669ProductQueryResult> productQueryResultList) {
                // Each product adds a space, its name, a space and its price, so the line is 商品
                // followed by name and price pairs; an empty list shows just the prefix.
                StringBuilder names = new StringBuilder();
                for (HN669ProductQueryResult product : productQueryResultList) {
                    names.append(' ').append(product.getProductName()).append(' ').append(product.getPrice());
                }
                show("HN669 商品" + names);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // HN669 sees the back key first; the activity's own back handling is not called, so the
        // key by itself never closes the screen, and leaving goes through the dialog and the XY
        // exit.
        HN669SDK.getInstance().onBackPressed();
        confirmExit(new Runnable() {
            @Override
            public void run() {
                XYGameSDK.getInstance().exit(MainActivity.this, listener("退出"));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback calls super first, then forwards to XY, then to HN669.
        XYGameSDK.getInstance().onStart();
        HN669SDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XYGameSDK.getInstance().onRestart();
        HN669SDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XYGameSDK.getInstance().onResume();
        HN669SDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XYGameSDK.getInstance().onPause();
        HN669SDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XYGameSDK.getInstance().onStop();
        HN669SDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XYGameSDK.getInstance().onDestroy();
        HN669SDK.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XYGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        HN669SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XYGameSDK.getInstance().onNewIntent(intent);
        HN669SDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only HN669 gets configuration changes; XY is not called here.
        HN669SDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XYGameSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The HN669 method is named onRequestPermissionResult, not onRequestPermissionsResult.
        HN669SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
