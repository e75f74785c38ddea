/*
 * Simulates a distribution channel so a game's integration can be tested. Most SDK entry points
 * and Activity lifecycle callbacks mark a named row as passed in a TestBeanSQLiteHelper store, and
 * checks on GameInfo and Goods report missing fields as toasts. onAppCreate must run first because
 * every other method uses the helper it creates. initSDK then builds the network config, the
 * result-list dialog and a floating window whose logout, switch-user and test-result actions call
 * back into this class. apiAvailable both answers from the stored enable flags and sets the gate
 * fields that logout, switchUser, userCenter and serviceCenter check, so those calls do their work
 * only after the matching apiAvailable query.
 */
package com.ixraro.mgp.sdk.platform.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.platform.api.code.ApiCode;
import com.ixraro.mgp.sdk.platform.api.code.Mode;
import com.ixraro.mgp.sdk.platform.base.AbstractChannel;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.channel.adapter.TestBeanAdapter;
import com.ixraro.mgp.sdk.platform.channel.bean.TestBean;
import com.ixraro.mgp.sdk.platform.channel.config.CYConfig;
import com.ixraro.mgp.sdk.platform.channel.floatwindow.FloatWindowManager;
import com.ixraro.mgp.sdk.platform.channel.floatwindow.interfaces.OnFloatWindowListener;
import com.ixraro.mgp.sdk.platform.channel.network.CyNetwork;
import com.ixraro.mgp.sdk.platform.channel.pay.impl.AliPayImpl;
import com.ixraro.mgp.sdk.platform.channel.pay.inf.PayResultListener;
import com.ixraro.mgp.sdk.platform.channel.pay.inf.PayWayAble;
import com.ixraro.mgp.sdk.platform.channel.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.platform.channel.storage.db.TestBeanSQLiteHelper;
import com.ixraro.mgp.sdk.platform.channel.utils.DensityUtil;
import com.ixraro.mgp.sdk.platform.channel.view.LoginDialog;
import com.ixraro.mgp.sdk.platform.config.Param;

import java.util.List;

/**
 * AbstractChannel supplies getActivity, getConfig, getGameInfo and getHandle; the handle is where
 * results such as initSuccess, paySuccess, payCancel, logout and exitGame are reported.
 */
public class ChannelImpl extends AbstractChannel {

    /**
     * Created in onAppCreate and used by nearly every method: updatePass marks a key as passed,
     * updateEnable and query(key).isEnable() hold the per-feature switch, and query() returns all
     * rows for display.
     */
    private TestBeanSQLiteHelper sqLiteHelper;
    /**
     * Shown inside testResultDialog; it is created in initSDK, so the dialog only exists after
     * initSDK has run.
     */
    private ListView             listView;
    /**
     * Receives a fresh row list through updateNotify each time the floating window asks for test
     * results.
     */
    private TestBeanAdapter      testBeanAdapter;
    /**
     * Built once in initSDK and reused, so its buttons and list view are shared by every later
     * showing.
     */
    private AlertDialog          testResultDialog;
    /**
     * Set in initSDK and passed to the payment call in pay, so initSDK must complete before a
     * payment is started.
     */
    private CYConfig             cyConfig;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
    }

    /**
     * All later calls use sqLiteHelper, so this must run before initSDK and any lifecycle
     * callback. When the store is empty, it is first filled with the default rows from
     * TestBeanSQLiteHelper.param, so every later record finds a row for its key.
     */
    @Override
    protected void onAppCreate() {
        sqLiteHelper = new TestBeanSQLiteHelper(getApplication());
        if (sqLiteHelper.query().isEmpty()) {
            for (String[] args : TestBeanSQLiteHelper.param) {
                // Only the first three entries of each default row are passed; the two trailing
                // flags are the same for every seeded row.
                sqLiteHelper.insert(args[0], args[1], args[2], true, false);
            }
        }
    }

    @Override
    public void initSDK() throws Exception {
        // Opens the CYStorageMaster database in the current Activity before the network layer and
        // views are set up.
        CYStorageMaster.getInstance().initDB(getActivity(), "cy_sdk.db");
        // Copies the keys, channel ids, orientation, mode code and log flag from the host
        // configuration into one CYConfig, which both CyNetwork and later payments read.
        Param param = getConfig().getParam();
        String appKey = param.getAppKey();
        String appSecret = param.getAppSecret();
        String cmbiId = param.getCmbiChannelId();
        String channelId = param.getChannelId();
        boolean landscape = getConfig().isLandscape();
        Mode mode = getConfig().getMode();
        boolean showLog = getConfig().isLog();
        cyConfig = new CYConfig(getActivity(), appKey, appSecret, cmbiId, channelId, landscape, mode.getCode(), showLog);
        CyNetwork.getInstance().init(cyConfig);

        listView = new ListView(getActivity());
        testBeanAdapter = new TestBeanAdapter(getActivity());
        listView.setAdapter(testBeanAdapter);

        // Tapping a row shows its details as a toast; rows whose details are null or empty ignore
        // the tap.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TestBean bean = (TestBean) testBeanAdapter.getItem(position);
                if (!TextUtils.isEmpty(bean.getDetails())) {
                    Toast.makeText(getActivity(), bean.getDetails(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The neutral button clears the stored records and the negative button only closes the
        // dialog; the listView is its content, so rows loaded into the adapter appear on the next
        // show.
        testResultDialog = new AlertDialog.Builder(getActivity())
                .setNeutralButton("重置记录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sqLiteHelper.clearRecord();
                    }
                })
                .setNegativeButton("我知道了！", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setView(listView)
                .setTitle("测试结果")
                .create();

        FloatWindowManager.getInstance().init(getActivity(), new OnFloatWindowListener() {
            @Override
            public void onLogout() {
                // Hides the floating window before the logout is reported to the handle.
                FloatWindowManager.getInstance().hide();
                getHandle().logout();
            }

            @Override
            public void onSwitchUser() {
                // Uses TYPE_SWITCH_CHANNEL, unlike switchUser(), which opens the same dialog with
                // TYPE_SWITCH_GAME.
                LoginDialog.show(getActivity(), getConfig(), getHandle(), getGameInfo(), LoginDialog.TYPE_SWITCH_CHANNEL);
            }

            @Override
            public void onTestResult() {
                // Reloads every row before showing, so records made since the last opening are
                // included.
                testBeanAdapter.updateNotify(sqLiteHelper.query());
                testResultDialog.show();
            }
        });
        // Reported only after every component above is set up; an exception from any earlier step
        // propagates out of initSDK and skips this call.
        getHandle().initSuccess();
    }

    public void login() {
        // The pass is recorded as soon as login is requested, before and regardless of what the
        // login dialog returns.
        sqLiteHelper.updatePass("login", true);
        LoginDialog.show(getActivity(), getConfig(), getHandle(), getGameInfo(), LoginDialog.TYPE_LOGIN);
    }

    public void showBindingView() {
    }

    public void isAuthention() {
    }

    public void tokenVerify(final boolean isUpdate) {

        // The checks only warn, and the else-if chain shows at most one message; the record below
        // is written either way.
        if (TextUtils.isEmpty(getGameInfo().getGameUid())) {
            Toast.makeText(getActivity(),"Token校验成功后，用户userId(gameUid)不能为空",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(getGameInfo().getChannelOid())) {
            Toast.makeText(getActivity(),"Token校验成功后，用户ChannelOid不能为空",Toast.LENGTH_SHORT).show();
        }
        // isUpdate is part of the key, so an update call and a first verification are recorded
        // separately, for example "tokenVerify-true" and "tokenVerify-false".
        sqLiteHelper.updatePass("tokenVerify-".concat(String.valueOf(isUpdate)), true);
    }

    public void enterServer() {

        // "loginSuccess" is recorded only when the server name is non-empty and the server id is
        // non-zero; an id of 0 is treated as unset.
        if (TextUtils.isEmpty(getGameInfo().getServerName())) {
            Toast.makeText(getActivity(),"登录成功时，服务器名字不能为空",Toast.LENGTH_SHORT).show();
        } else if (getGameInfo().getServerId() == 0) {
            Toast.makeText(getActivity(),"登录成功时，服务器id不能为空",Toast.LENGTH_SHORT).show();
        } else {
            sqLiteHelper.updatePass("loginSuccess", true);
        }
    }

    public void gameStarted() {
        Activity activity = getActivity();
        GameInfo gameInfo = getGameInfo();
        // The floating window is shown first, whether or not the checks below pass.
        FloatWindowManager.getInstance().show();

        // Advisory only: at most one missing or zero field is reported, and the summary dialog and
        // the "gameStarted" record follow in every case.
        if (TextUtils.isEmpty(gameInfo.getGameUid())) {
            Toast.makeText(activity,"用户ID:gameUid(userId)不能为空",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(gameInfo.getRoleId())) {
            Toast.makeText(activity,"角色id不能为空",Toast.LENGTH_SHORT).show();
        } else if (gameInfo.getRoleLevel() == 0) {
            Toast.makeText(activity,"角色等级不能为空",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(gameInfo.getRoleName())) {
            Toast.makeText(activity,"角色名称不能为空",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(gameInfo.getServerName())) {
            Toast.makeText(activity,"服务器名称不能为空",Toast.LENGTH_SHORT).show();
        } else if (gameInfo.getBalance() == 0) {
            Toast.makeText(activity,"金币或者元宝数量是0",Toast.LENGTH_SHORT).show();
        } else if (gameInfo.getVipLevel() == 0) {
            Toast.makeText(activity,"角色VIP等级是0",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(gameInfo.getPartyName())) {
            Toast.makeText(activity,"渠道帮派公会名称为空,请确认角色没有加入帮派或者游戏不具有帮派功能",Toast.LENGTH_SHORT).show();
        }

        // The summary text sits in a ScrollView so that a long list of fields can still be read
        // inside the dialog.
        TextView contentTxv = new TextView(activity);
        contentTxv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 5dp to pixels through DensityUtil so that the padding looks the same at any
        // screen density.
        int pad = DensityUtil.dip2px(activity, 5);
        contentTxv.setPadding(pad, pad, pad, pad);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(contentTxv);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setNeutralButton("知道了！", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setTitle("请确认游戏相关信息是否正确")
                .setView(scrollView)
                .create();
        // One line per GameInfo field; string concatenation prints a null value as "null", which
        // makes unset fields visible.
        StringBuilder builder = new StringBuilder();
        builder
                .append("TOKEN:" + gameInfo.getToken()).append("\n")
                .append("渠道的oid（setChannelOid）：" + gameInfo.getChannelOid()).append("\n")
                .append("畅游游戏的uid、userid（setGameUid）：" + gameInfo.getGameUid()).append("\n")
                .append("角色名称（setRoleName）：" + gameInfo.getRoleName()).append("\n")
                .append("角色id（setRoleId）：" + gameInfo.getRoleId()).append("\n")
                .append("角色等级（setRoleLevel）：" + gameInfo.getRoleLevel()).append("\n")
                .append("服务器id（setServerId）：" + gameInfo.getServerId()).append("\n")
                .append("服务器名称（setServerName）：" + gameInfo.getServerName()).append("\n")
                .append("帮会名称（setPartyName）：" + gameInfo.getPartyName()).append("\n")
                .append("用户余额、游戏币元宝（setBalance）：" + gameInfo.getBalance()).append("\n")
                .append("角色vip等级（setVipLevel）：" + gameInfo.getVipLevel()).append("\n");
        contentTxv.setText(builder.toString());
        // An outside tap cannot close the dialog, so the user must press the button or use back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Recorded even when one of the checks above failed.
        sqLiteHelper.updatePass("gameStarted", true);
    }

    /**
     * Returns at the first empty id, unset level (0) or empty name, so "roleCreate" is recorded
     * only when all three are present.
     */
    public void roleCreate() {

        GameInfo gameInfo = getGameInfo();
        Activity activity = getActivity();
        String name = gameInfo.getRoleName();
        String roleId = gameInfo.getRoleId();
        // The level is kept as text only for the confirmation toast; the zero test below uses the
        // numeric value.
        String grade = String.valueOf(gameInfo.getRoleLevel());
        if (TextUtils.isEmpty(roleId)) {
            Toast.makeText(activity,"角色ID不能为空,请检查setRoleId方法",Toast.LENGTH_SHORT).show();
            return;
        }

        if (gameInfo.getRoleLevel() == 0) {
            Toast.makeText(activity,"角色等级不能为空,请检查setRoleLevel方法",Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(activity,"角色名称不能为空,请检查setRoleName方法",Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, a role named Hero at level 3 shows 角色创建：Hero  等级：3 before the record is
        // written.
        Toast.makeText(getActivity(),"角色创建：" + name + "  等级：" + grade,Toast.LENGTH_SHORT).show();
        sqLiteHelper.updatePass("roleCreate", true);
    }

    /**
     * Applies the same three checks in the same order as roleCreate, but the toast shows only the
     * level and the key recorded is "roleUpgrade".
     */
    public void roleUpgrade() {

        Activity activity = getActivity();
        String name = getGameInfo().getRoleName();
        String roleId = getGameInfo().getRoleId();
        String grade = String.valueOf(getGameInfo().getRoleLevel());
        if (TextUtils.isEmpty(roleId)) {
            Toast.makeText(activity,"角色ID不能为空,请检查setRoleId方法",Toast.LENGTH_SHORT).show();
            return;
        }

        if (getGameInfo().getRoleLevel() == 0) {
            Toast.makeText(activity,"角色等级不能为空,请检查setRoleLevel方法",Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(activity,"角色名称不能为空,请检查setRoleName方法",Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getActivity(),"角色升级：" + grade,Toast.LENGTH_SHORT).show();
        sqLiteHelper.updatePass("roleUpgrade", true);
    }

    public void pay(final String orderId, final Goods goods) {

        final Activity activity = getActivity();

        // Returns after the first failed field without a dialog or record; the price is not
        // checked and a quantity of 0 passes, while, for example, -1 shows 商品数量不能为-1.
        if (TextUtils.isEmpty(goods.getGoodsName())) {
            Toast.makeText(activity,"商品名称不能为空",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(goods.getGoodsId())) {
            Toast.makeText(activity,"商品id（序号）不能为空",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(goods.getGoodsRegisterId())) {
            Toast.makeText(activity,"商品注册id不能为空",Toast.LENGTH_SHORT).show();
        } else if (goods.getGoodsNumber() < 0) {
            Toast.makeText(activity,"商品数量不能为" + goods.getGoodsNumber(),Toast.LENGTH_SHORT).show();
        } else {
            StringBuilder builder = new StringBuilder();
            builder
                    .append("订单编号：" + orderId).append("\n")
                    .append("商品名称：" + goods.getGoodsName()).append("\n")
                    .append("商品描述：" + goods.getGoodsDescribe()).append("\n")
                    .append("商品价格：" + goods.getGoodsPrice()).append("\n")
                    .append("商品数量：" + goods.getGoodsNumber()).append("\n")
                    .append("商品id（编号）：" + goods.getGoodsId()).append("\n")
                    .append("商品注册id：" + goods.getGoodsRegisterId()).append("\n")
                    .append("透传参数:" + goods.getPushInfo()).append("\n")
            ;

            // The cancel button and the back key both report payCancel; the confirm button starts
            // payment and reports through the listener. An outside tap cannot close the dialog, so
            // the user must take one of these paths.
            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setNegativeButton("取消支付", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getHandle().payCancel(orderId, goods);
                        }
                    })
                    .setPositiveButton("发起支付", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A new payment object is created for each confirm press, with the
                            // current game uid and the cyConfig built in initSDK.
                            PayWayAble pwa = new AliPayImpl(false);
                            pwa.doPay(activity, cyConfig, getGameInfo().getGameUid(), orderId, goods, new PayResultListener() {
                                @Override
                                public void onPayResult(final boolean result, final String orderId, String payWay) {
                                    // runOnUiThread runs the block at once when already on the UI
                                    // thread and posts it otherwise, so the handle is always
                                    // called there whichever thread doPay reports from.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A false result is reported as a cancel, and both
                                            // calls use the order id returned by the listener,
                                            // which hides the outer parameter.
                                            if (result) {
                                                getHandle().paySuccess(orderId, goods);
                                            } else {
                                                getHandle().payCancel(orderId, goods);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // The back key closes the dialog as a cancel before payment starts.
                            getHandle().payCancel(orderId, goods);
                        }
                    })
                    .setTitle("手机需要支付宝客户端才能支付")
                    .setMessage(builder)
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // "pay" is recorded when the confirmation dialog is shown, not when the payment
            // finishes.
            sqLiteHelper.updatePass("pay", true);
        }
    }

    public void replaceOrder() {
        // The key stored here is "replacementOrder", not the method name.
        sqLiteHelper.updatePass("replacementOrder", true);
    }

    /**
     * Set only by apiAvailable(LOGOUT), whatever that query returns; until then logout() only
     * shows a warning.
     */
    private boolean logout = false;

    public void logout() {
        if (logout) {
            sqLiteHelper.updatePass("logout", true);
            getHandle().logout();
        } else {
            Toast.makeText(getActivity(),"请在调用切换帐号前判断渠道是否具有注销功能，如果渠道没有注销帐号的功能请在游戏中隐藏切换帐号的UI,否则会出现一些bug",Toast.LENGTH_SHORT).show();
        }
    }

    public void exit() {
        // Recorded before the dialog appears, so pressing cancel still counts; exit is not gated
        // by an apiAvailable flag, and only the confirm button calls exitGame.
        sqLiteHelper.updatePass("exit", true);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("模拟渠道退出窗口")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getHandle().exitGame();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Set only by apiAvailable(SWITCH_USER), whatever that query returns.
     */
    private boolean switchUser = false;

    public void switchUser() {

        // Two gates: the flag shows an earlier query happened, and the second apiAvailable call
        // reads the stored enable switch. The pass is recorded before that second check, so it is
        // written even when the feature is switched off.
        if (switchUser) {
            sqLiteHelper.updatePass("switchUser", true);
            if (apiAvailable(ApiCode.SWITCH_USER)) {
                LoginDialog.show(getActivity(), getConfig(), getHandle(), getGameInfo(), LoginDialog.TYPE_SWITCH_GAME);
            } else {
                Toast.makeText(getActivity(),"模拟渠道部包含切换帐号功能，请不雅调用,否则会出现未知bug",Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(),"请在调用切换帐号前判断渠道是否具有切换帐号功能，如果渠道没有切换帐号的功能请在游戏中隐藏切换帐号的UI,否则会出现一些bug",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set only by apiAvailable(USER_CENTER); userCenter() then records a pass and shows a toast,
     * with no interface.
     */
    private boolean userCenter = false;

    public void userCenter() {
        if (userCenter) {
            sqLiteHelper.updatePass("userCenter", true);
            Toast.makeText(getActivity(),"用户中心测试通过（无界面显示）",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(),"请在调用切换帐号前判断渠道是否具有用户中心功能，如果渠道没有用户中心的功能请在游戏中隐藏切换帐号的UI,否则会出现一些bug",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set only by apiAvailable(SERVICE_CENTER); serviceCenter() works the same way as userCenter.
     */
    private boolean serviceCenter = false;

    public void serviceCenter() {
        if (serviceCenter) {
            sqLiteHelper.updatePass("serviceCenter", true);
            Toast.makeText(getActivity(),"客服测试通过（无界面显示）",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(),"请在调用切换帐号前判断渠道是否具有客服功能，如果渠道没有客服的功能请在游戏中隐藏切换帐号的UI,否则会出现一些bug",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * All rows, reloaded on each resume and when the feature choice is confirmed.
     */
    private List<TestBean> beanList;
    /**
     * Created on the first resume only; it stays non-null afterwards, so later resumes skip
     * creating it.
     */
    private AlertDialog    chooseDialog;

    @Override
    public boolean apiAvailable(final ApiCode code) {
        // EXIT only reads its switch, while the other four cases also set their gate field before
        // reading. For example, apiAvailable(LOGOUT) with the logout switch off returns false yet
        // still lets logout() run. Any other code returns false.
        switch (code) {
            case EXIT:
                return sqLiteHelper.query("exit").isEnable();
            case LOGOUT:
                logout = true;
                return sqLiteHelper.query("logout").isEnable();
            case SERVICE_CENTER:
                serviceCenter = true;
                return sqLiteHelper.query("serviceCenter").isEnable();
            case SWITCH_USER:
                switchUser = true;
                return sqLiteHelper.query("switchUser").isEnable();
            case USER_CENTER:
                userCenter = true;
                return sqLiteHelper.query("userCenter").isEnable();
        }
        return false;
    }


    @Override
    public void fps(int fps) {
    }

    @Override
    public void onStart() {
        sqLiteHelper.updatePass("onStart", true);
    }

    @Override
    public void onRestart() {
        sqLiteHelper.updatePass("onRestart", true);
    }

    /**
     * Runs on every resume.
     */
    @Override
    public void onResume() {

        beanList = sqLiteHelper.query();

        // Recorded after the row snapshot above, so that snapshot does not yet include this
        // resume's pass.
        sqLiteHelper.updatePass("onResume", true);
        // Keeps the floating window in step with the Activity, as do onPause and onDestroy.
        FloatWindowManager.getInstance().onResume();


        // labels and selects are parallel arrays, and their order must match the case numbers at
        // 489: 0 exit, 1 logout, 2 switchUser, 3 userCenter, 4 serviceCenter.
        String[] labels = {
                "功能接口-退出框", "功能接口-注销", "功能接口-切换帐号",
                "功能接口-用户中心", "功能接口-客服"
        };

        // The initial ticks come from the stored switches, but they only matter when the dialog is
        // first built.
        boolean[] selects = {
                sqLiteHelper.query("exit").isEnable(),
                sqLiteHelper.query("logout").isEnable(),
                sqLiteHelper.query("switchUser").isEnable(),
                sqLiteHelper.query("userCenter").isEnable(),
                sqLiteHelper.query("serviceCenter").isEnable()
        };

        // Built and shown only once. It cannot be cancelled with back or an outside tap, so the
        // confirm button is the only way to close it.
        if (null == chooseDialog) {
            chooseDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("渠道功能选择")
                    .setCancelable(false)
                    .setMultiChoiceItems(labels, selects, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            switch (which) {
                                case 0:
                                    // Each tick is written to the store at once, before
                                    // confirmation, so apiAvailable sees the change even before
                                    // the dialog closes.
                                    sqLiteHelper.updateEnable("exit", isChecked);
                                    break;
                                case 1:
                                    sqLiteHelper.updateEnable("logout", isChecked);
                                    break;
                                case 2:
                                    sqLiteHelper.updateEnable("switchUser", isChecked);
                                    break;
                                case 3:
                                    sqLiteHelper.updateEnable("userCenter", isChecked);
                                    break;
                                case 4:
                                    sqLiteHelper.updateEnable("serviceCenter", isChecked);
                                    break;
                            }
                        }
                    })
                    .setPositiveButton("确认选择", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming only reloads the row snapshot; the switches were already
                            // saved as each item was toggled.
                            beanList = sqLiteHelper.query();
                        }
                    })
                    .create();
            chooseDialog.setCanceledOnTouchOutside(false);
            chooseDialog.show();
        }
    }

    @Override
    public void onPause() {
        // Records the pause, then pauses the floating window.
        sqLiteHelper.updatePass("onPause", true);
        FloatWindowManager.getInstance().onPause();
    }

    @Override
    public void onStop() {
        // Each callback from here on records its own key; onDestroy also tears down the floating
        // window. None of them reads its arguments.
        sqLiteHelper.updatePass("onStop", true);
    }

    @Override
    public void onDestroy() {
        sqLiteHelper.updatePass("onDestroy", true);
        FloatWindowManager.getInstance().onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        sqLiteHelper.updatePass("onActivityResult", true);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        sqLiteHelper.updatePass("onConfigurationChanged", true);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        sqLiteHelper.updatePass("onNewIntent", true);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        sqLiteHelper.updatePass("onSaveInstanceState", true);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        sqLiteHelper.updatePass("onRestoreInstanceState", true);
    }
}
