/*
 * Implements the game-facing SDK interface: it checks readiness, records game and player data into
 * the shared GameInfo, and forwards each call to the PluginDispatcher. Because this class is a
 * Handler on the main Looper, calls made on another thread are posted to the main thread. initSDK
 * must run first: it creates mChannelHandle, checks the network, runs the update check and then
 * starts the channel's own init. Network calls go through NetCenter, and their results come back
 * through mChannelHandle. goodsData fills the goods maps that the id-based pay methods look up, so
 * it must succeed before those can find anything.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.platform.api.GameInterface;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.api.code.ApiCode;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.bean.GoodsList;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.ui.PayHistoryDialog;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description GameImpl SDK接口代理类的具体实现
 */
public class GameImpl extends Handler implements GameInterface {
    /**
     * Application context, used for the network check and for toasts, so neither depends on an
     * activity being alive.
     */
    private final Application application;
    private final PlatformConfig config;
    /**
     * Shared mutable record of the session. tokenVerify, enterServer, gameStarted, roleCreate,
     * roleUpgrade and pay write to it, and network requests and the dispatcher read from it
     * afterwards.
     */
    private final GameInfo gameInfo;
    private final PluginDispatcher dispatcher;
    /**
     * Subset of normalGoodsMap holding only goods whose type is 3, keyed by goods id. Both maps
     * are cleared and rebuilt together on each successful goodsData response.
     */
    private final Map<String, Goods> wilfulGoodsMap = new HashMap<>();
    private final Map<String, Goods> normalGoodsMap = new HashMap<>();
    /**
     * Stays null until init() runs. Callbacks for host, goods, pay history and payment results all
     * report through it, and isInitFailed checks it before use.
     */
    private ChannelHandle mChannelHandle;

    public GameImpl(Application application, PlatformConfig config, GameInfo gameInfo, PluginDispatcher dispatcher) {
        // Binding the Handler to the main Looper makes every post() below run its Runnable on the
        // UI thread, whichever thread called the method.
        super(Looper.getMainLooper());
        this.application = application;
        this.config = config;
        this.gameInfo = gameInfo;
        this.dispatcher = dispatcher;
    }

    /**
     * Runs init directly when already on thread id 1; otherwise it queues init on the main thread
     * and returns before init has run.
     */
    @Override
    public void initSDK(final OnResultCallback callback) {
        PlatformLog.dd("initSDK() -> Start");

        // 线程ID为1视为主线程，否则投递到主线程执行
        if (Thread.currentThread().getId() == 1) {
            init(callback);
        } else {
            PlatformLog.d("initSDK(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    init(callback);
                }
            });
        }
    }

    /**
     * Creates the channel handle, then takes one of three paths. A missing config reports failure
     * 4010, no network reports 4013, and otherwise an update request decides whether the channel's
     * own initSDK is reached.
     */
    private void init(final OnResultCallback callback) {
        // Runs before the checks below so that every failure path already has a handle, bound to
        // the caller's callback, through which to report initFailed.
        mChannelHandle = ChannelHandle.getHandle().init(config, gameInfo, dispatcher.getCmbiPlugin(), callback);

        if (null == config) { // sdk初始化失败
            PlatformLog.ee("SDK初始化失败：Config为NULL");
            mChannelHandle.initFailed(ResultCode.INIT_FAILED_4010.getCode(), ResultCode.INIT_FAILED_4010.getMessage());
        } else if (!NetWorkUtils.isNetworkConnected(application)) {
            PlatformLog.ee("SDK初始化失败：网络出错");
            mChannelHandle.initFailed(ResultCode.INIT_FAILED_4013.getCode(), ResultCode.INIT_FAILED_4013.getMessage());
        } else {
            // The request is asynchronous, so init returns right away and the outcome reaches the
            // callback later through mChannelHandle.
            NetCenter.getInstance().requestUpdate(new OnRequestListener<UpdateInfo>() {
                @Override
                public void onSuccess(UpdateInfo result) {
                    try { //  强更异常

                        // Hands the update result to the updater with the dispatcher's activity
                        // before the level is read. An exception thrown here or in the channel
                        // init falls into the catch below and reports 4012.
                        Update.getInstance().start(dispatcher.getActivity(), result);
                        int update_level = result.getUpdate_level();   // 更新等级

                        // 更新等级为2时不继续渠道初始化
                        if (2 != update_level) {
                            dispatcher.getChannel().initSDK(mChannelHandle);
                        }
                    } catch (Exception e) {
                        PlatformLog.ee(e);
                        PlatformLog.ee("SDK初始化失败：强更异常");

                        mChannelHandle.initFailed(ResultCode.INIT_FAILED_4012.getCode(), ResultCode.INIT_FAILED_4012.getMessage());
                    }
                }

                @Override
                public void onFailed(String message) {
                    PlatformLog.ee("SDK初始化失败：UPDATE 协议出错", message);
                    // Passes the server's message rather than the enum's text, together with code
                    // 4011.
                    mChannelHandle.initFailed(ResultCode.INIT_FAILED_4011.getCode(), message);
                }

                @Override
                public void onFinish() {
                }
            });
        }
        // Logged right after the request is queued, not after the update check or the channel init
        // has finished.
        PlatformLog.dd("initSDK() -> Complete");
    }

    /**
     * Blocked when isInitFailed reports the config as not ready. The button log is sent on the
     * calling thread before any hop to the main thread.
     */
    @Override
    public void login() {
        if (isInitFailed("login")) {
            return;
        }

        PlatformLog.dd("login() -> Start");


        dispatcher.getCmbiPlugin().loginBtnLog();  // 登录按钮日志上传

        if (Thread.currentThread().getId() == 1) {
            dispatcher.login();
        } else {
            PlatformLog.d("login(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.login();
                }
            });
        }
        PlatformLog.dd("login() -> Complete");
    }

    /**
     * Has no init check; it only forwards to the dispatcher on the main thread.
     */
    @Override
    public void showBindingView() {
        PlatformLog.dd("authention() -> Start");
        if (Thread.currentThread().getId() == 1) {
            dispatcher.showBindingView();
        } else {
            PlatformLog.d("login(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.showBindingView();
                }
            });
        }
        PlatformLog.dd("authention() -> Complete");
    }

    /**
     * Has no init check, and gives no return value; any result must come from the dispatcher.
     */
    @Override
    public void isAuthention() {
        PlatformLog.dd("isAuthention() -> Start");
        if (Thread.currentThread().getId() == 1) {
            dispatcher.isAuthention();
        } else {
            PlatformLog.d("isAuthention(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.isAuthention();
                }
            });
        }
        PlatformLog.dd("isAuthention() -> Complete");
    }


    /**
     * Sends the device id from config and the game's extend info to a fixed plugin and method
     * name. There is no init check and no switch to the main thread, so it runs on the caller's
     * thread.
     */
    @Override
    public void otherVerify(String extendinfo) {
        dispatcher.currencyReqMet("OtherRelAuthPlugin", "otherIsRealAuth", config.getDeviceId(), extendinfo);
    }


    /**
     * Writes the uid, channel id and token into gameInfo only when success is true, and does so
     * before dispatching, so the dispatcher reads the new values. On failure the earlier values
     * are kept, and the flag is still forwarded.
     */
    @Override
    public void tokenVerify(final boolean success, String gameUid, String channelOid, String accessToken) {
        if (isInitFailed("tokenVerify")) {
            return;
        }
        if (success) {
            gameInfo.setGameUid(gameUid)
                    .setChannelOid(channelOid)
                    .setToken(accessToken);
        }

        PlatformLog.dd("tokenVerify() -> Start");

        if (Thread.currentThread().getId() == 1) {
            dispatcher.tokenVerify(success);
        } else {
            PlatformLog.d("tokenVerify(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.tokenVerify(success);
                }
            });
        }

        PlatformLog.dd("tokenVerify() -> Complete");
    }

    /**
     * Stores the server before the login log and the dispatch, so both read the server just
     * entered. The name given to isInitFailed only shows up in its log line.
     */
    @Override
    public void enterServer(int serverId, String serverName) {
        if (isInitFailed("loginSuccess")) {
            return;
        }

        gameInfo.setServerId(serverId).setServerName(serverName);

        // Sent on the calling thread, and before the hop to the main thread for enterServer.
        dispatcher.getCmbiPlugin().loginLog(gameInfo.getAccountId(), gameInfo.getServerId(), gameInfo.getGameUid());   // 上传日志


        PlatformLog.dd("loginSuccess() -> Start");

        if (Thread.currentThread().getId() == 1) {
            dispatcher.enterServer();
        } else {
            PlatformLog.d("enterServer(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.enterServer();
                }
            });
        }

        PlatformLog.dd("loginSuccess() -> Complete");
    }

    /**
     * Replaces all of the role fields in gameInfo at once, then tells the dispatcher on the main
     * thread.
     */
    @Override
    public void gameStarted(String roleId, String roleName, int roleLevel, String partyName, int balance, int vipLevel, long roleCreateTime) {
        if (isInitFailed("gameStarted")) {
            return;
        }

        gameInfo.setRoleId(roleId)
                .setRoleName(roleName)
                .setRoleLevel(roleLevel)
                .setPartyName(partyName)
                .setBalance(balance)
                .setVipLevel(vipLevel)
                .setRoleCreateTime(roleCreateTime);


        PlatformLog.dd("gameStarted() -> Start");

        if (Thread.currentThread().getId() == 1) {
            dispatcher.gameStarted();
        } else {
            PlatformLog.d("gameStarted(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.gameStarted();
                }
            });
        }


        PlatformLog.dd("gameStarted() -> Complete");
    }

    /**
     * Requests host data and sorts the reply into one of two outcomes. Only a non-empty JSON body
     * whose "status" is 1 or -1 reaches hostSuccess. Any other status, an empty body, unparsable
     * JSON or a missing "status" key (getInt throws) goes to hostFailed. For example, {"status":0}
     * fails, while {"status":-1} succeeds.
     */
    @Override
    public void getHost() {
        if (isInitFailed("getHost")) {
            return;
        }

        PlatformLog.dd("getHost() -> start");

        NetCenter.getInstance().requestHost(new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject obj = new JSONObject(result);
                        int status = obj.getInt("status");
                        if (status == 1 || status == -1) {

                            // Parses the raw string again into a new JSONObject for the handle,
                            // instead of passing obj on.
                            mChannelHandle.hostSuccess(new JSONObject(result));
                        } else {
                            mChannelHandle.hostFailed();
                        }
                    } else {
                        mChannelHandle.hostFailed();
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                    mChannelHandle.hostFailed();
                }
            }

            @Override
            public void onFailed(String message) {
                PlatformLog.e(message);
                mChannelHandle.hostFailed();
            }

            @Override
            public void onFinish() {
            }
        });

        PlatformLog.dd("getHost() -> Complete");
    }

    /**
     * Refreshes the goods catalogue. On failure both maps keep their previous contents, and only
     * goodsDataFailed is reported.
     */
    @Override
    public void goodsData() {
        if (isInitFailed("goodsData")) {
            return;
        }

        PlatformLog.dd("goodsData() -> start");

        NetCenter.getInstance().goodsList(new OnRequestListener<GoodsList>() {
            @Override
            public void onSuccess(GoodsList result) {

                // Clearing first drops goods that the server no longer lists. If an id appears
                // twice, the later entry replaces the earlier one.
                normalGoodsMap.clear();
                wilfulGoodsMap.clear();
                for (Goods goods : result.getData()) {
                    normalGoodsMap.put(goods.getGoodsId(), goods);
                    // For example, goods of types 1, 2 and 3 all go into normalGoodsMap, but only
                    // the type-3 entry also goes into wilfulGoodsMap, which makes it usable by
                    // payWilful.
                    if (3 == goods.getType()) {
                        wilfulGoodsMap.put(goods.getGoodsId(), goods);
                    }
                }
                // The handle receives the response as a whole, through toJsonArray, and not the
                // filtered maps.
                mChannelHandle.goodsDataSuccess(result.toJsonArray());

            }

            @Override
            public void onFailed(String message) {
                PlatformLog.ee(message);
                mChannelHandle.goodsDataFailed();
            }

            @Override
            public void onFinish() {

            }
        });
        PlatformLog.dd("goodsData() -> Complete");
    }

    /**
     * Sets the role id, name, level and creation time, but leaves party, balance and VIP
     * untouched. It then notifies the dispatcher on the main thread.
     */
    @Override
    public void roleCreate(String roleId, String roleName, int roleLevel, long roleCreateTime) {
        if (isInitFailed("roleCreate")) {
            return;
        }

        PlatformLog.dd("roleCreate() -> start");

        gameInfo.setRoleId(roleId).setRoleName(roleName).setRoleLevel(roleLevel).setRoleCreateTime(roleCreateTime);

        if (Thread.currentThread().getId() == 1) {
            dispatcher.roleCreate();
        } else {
            PlatformLog.d("roleCreate(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.roleCreate();
                }
            });
        }

        PlatformLog.dd("roleCreate() -> Complete");
    }

    /**
     * Changes only the level in gameInfo before the dispatcher is told.
     */
    @Override
    public void roleUpgrade(int newRoleLevel) {
        if (isInitFailed("roleUpgrade")) {
            return;
        }

        PlatformLog.dd("roleUpgrade() -> start");

        gameInfo.setRoleLevel(newRoleLevel);

        if (Thread.currentThread().getId() == 1) {
            dispatcher.roleUpgrade();
        } else {
            PlatformLog.d("roleUpgrade(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.roleUpgrade();
                }
            });
        }

        PlatformLog.dd("roleUpgrade() -> Complete");
    }

    /**
     * Guarded and moved to the main thread like the other dispatcher calls. It takes no arguments,
     * so any order data has to come from the dispatcher side.
     */
    @Override
    public void replaceOrder() {
        if (isInitFailed("replaceOrder")) {
            return;
        }

        PlatformLog.dd("replaceOrder() -> start");

        if (Thread.currentThread().getId() == 1) {
            dispatcher.replaceOrder();
        } else {
            PlatformLog.d("replaceOrder(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.replaceOrder();
                }
            });
        }

        PlatformLog.dd("replaceOrder() -> Complete");
    }


    /**
     * Maps the integer onto one of five ApiCode values and asks the channel about it. An unknown
     * code, or a config that is not ready, returns false. The "Complete" log only appears for
     * unknown codes, because the known ones return early.
     */
    @Override
    public boolean apiAvailable(int code) {
        if (isInitFailed("apiAvailable")) {
            return false;
        }

        PlatformLog.dd("apiAvailable() -> start");
        if (ApiCode.USER_CENTER.getCode() == code) {
            return dispatcher.getChannel().apiAvailable(ApiCode.USER_CENTER);
        }
        if (ApiCode.EXIT.getCode() == code) {
            return dispatcher.getChannel().apiAvailable(ApiCode.EXIT);
        }
        if (ApiCode.LOGOUT.getCode() == code) {
            return dispatcher.getChannel().apiAvailable(ApiCode.LOGOUT);
        }
        if (ApiCode.SERVICE_CENTER.getCode() == code) {
            return dispatcher.getChannel().apiAvailable(ApiCode.SERVICE_CENTER);
        }
        if (ApiCode.SWITCH_USER.getCode() == code) {
            return dispatcher.getChannel().apiAvailable(ApiCode.SWITCH_USER);
        }

        PlatformLog.dd("apiAvailable() -> Complete");
        return false;
    }

    @Override
    public boolean apiAvailable(ApiCode apiCode) {
        // Goes through the int overload, so the init check and the five-code mapping apply here
        // too.
        return apiAvailable(apiCode.getCode());
    }

    /**
     * Queries the order history with the current gameInfo. The raw response string, or a failure,
     * goes back through mChannelHandle.
     */
    @Override
    public void payHistory(int page, int pageSize) {
        if (isInitFailed("payHistory")) {
            return;
        }

        PlatformLog.d("payHistory() -> start");
        NetCenter.getInstance().requestBuyHistory(gameInfo, page, pageSize, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                mChannelHandle.payHistorySuccess(result);
            }

            @Override
            public void onFailed(String message) {
                mChannelHandle.payHistoryFailed();
            }

            @Override
            public void onFinish() {
            }
        });
        PlatformLog.d("payHistory() -> Complete");
    }

    /**
     * Has no init check. The parent-package test and the dialog creation both run on the main
     * thread, because the dialog needs the channel's activity and the toast needs a UI thread.
     */
    @Override
    public void payHistoryView() {
        PlatformLog.d("payHistoryView() -> start");

        if (Thread.currentThread().getId() == 1) {
            // A parent package only shows a toast and never opens the dialog.
            if(config.getSdkConfig().isParent()){   //母包不支持查看充值历史记录
                Toast.makeText(application, "母包暂时不支持查看充值历史记录", Toast.LENGTH_SHORT).show();
                return;
            }

            PayHistoryDialog historyDialog = new PayHistoryDialog(dispatcher.getChannel().getActivity(), gameInfo);
            historyDialog.show();
        } else {
            PlatformLog.d("payHistoryView(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    if(config.getSdkConfig().isParent()){   //母包不支持查看充值历史记录

                        Toast.makeText(application, "母包暂时不支持查看充值历史记录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PayHistoryDialog historyDialog = new PayHistoryDialog(dispatcher.getChannel().getActivity(), gameInfo);
                    historyDialog.show();
                }
            });
        }
        PlatformLog.d("payHistoryView() -> finish");
    }

    /**
     * Pays a freely chosen amount on a type-3 good. The unit count comes from totalPrice divided
     * by the listed price and truncated to int. For example, a total of 30 on a unit price of 6
     * gives 5, and a total of 20 gives 3. An empty map and an unknown id both report payFailed
     * with an empty message and the requested total.
     */
    @Override
    public void payWilful(String goodsId, double totalPrice, String pushInfo, int balance, int vipLevel) {

        PlatformLog.d("payWilful() -> start");
        if (wilfulGoodsMap.isEmpty()) {
            PlatformLog.ee("任意购商品不存在");
            mChannelHandle.payFailed("", totalPrice);
            return;
        }
        Goods goods = wilfulGoodsMap.get(goodsId);
        if (null == goods) {
            PlatformLog.ee("该商品ID不是任意购商品");
            mChannelHandle.payFailed("", totalPrice);
            return;
        }
        int goodNum = (int) (totalPrice / goods.getGoodsPrice());
        // These setters change the Goods object held in wilfulGoodsMap itself, which then carries
        // the total as its price before it is passed to pay.
        goods.setPushInfo(pushInfo).setGoodsPrice(totalPrice).setGoodsNumber(goodNum);

        pay(goods, balance, vipLevel);
        PlatformLog.d("payWilful() -> finish");
    }

    /**
     * Looks up any listed good by id. A missing catalogue or an unknown id reports payFailed with
     * an empty message and a price of 0. pushInfo is set on the cached Goods before it is paid.
     */
    @Override
    public void pay(String goodsId, String pushInfo, int balance, int vipLevel) {
        if (normalGoodsMap.isEmpty()) {
            PlatformLog.ee("商品不存在");
            mChannelHandle.payFailed("", 0);
            return;
        }
        Goods goods = normalGoodsMap.get(goodsId);
        if (null == goods) {
            PlatformLog.ee("商品ID不存在");
            mChannelHandle.payFailed("", 0);
            return;
        }
        goods.setPushInfo(pushInfo);
        pay(goods, balance, vipLevel);
    }

    /**
     * The init check for every pay path runs here. Balance and VIP level are stored before the
     * order request, and that request reads gameInfo.
     */
    @Override
    public void pay(final Goods goods, int balance, int vipLevel) {
        if (isInitFailed("pay")) {
            return;
        }

        gameInfo.setBalance(balance).setVipLevel(vipLevel);

        PlatformLog.dd("pay() -> start:" + goods.toString());


        if (Thread.currentThread().getId() == 1) {
            pay(goods);
        } else {
            PlatformLog.d("pay(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    pay(goods);
                }
            });
        }

        PlatformLog.dd("pay() -> Complete");
    }

    /**
     * Does the order step itself and is reached on the main thread from the method above. It logs
     * the pay button, then asks the server for an order id. A success hands that id and the goods
     * to the dispatcher for the channel payment, and a failure reports the server's message with
     * the goods' price.
     */
    public void pay(final Goods goods) {
        dispatcher.getCmbiPlugin().payBtnLog(gameInfo.getServerId(), gameInfo.getRoleId(), gameInfo.getRoleLevel(), gameInfo.getGameUid());
        NetCenter.getInstance().requestCreateOrder(gameInfo, goods, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String orderId) {
                dispatcher.pay(orderId, goods);
            }

            @Override
            public void onFailed(String message) {
                mChannelHandle.payFailed(message, goods.getGoodsPrice());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Guarded and moved to the main thread, and then left entirely to the dispatcher.
     */
    @Override
    public void logout() {
        if (isInitFailed("logout")) {
            return;
        }

        PlatformLog.dd("logout() -> start");

        if (Thread.currentThread().getId() == 1) {
            dispatcher.logout();
        } else {
            PlatformLog.d("logout(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.logout();
                }
            });
        }

        PlatformLog.dd("logout() -> Complete");
    }

    /**
     * If the channel supports EXIT, its own exit flow runs. Otherwise the game's exit dialog is
     * shown through the channel's handle. apiAvailable runs on the main thread in both branches.
     */
    @Override
    public void exit() {
        if (isInitFailed("exit")) {
            return;
        }

        PlatformLog.dd("exit() -> start");
        if (Thread.currentThread().getId() == 1) {
            boolean available = apiAvailable(ApiCode.EXIT.getCode());
            if (available) {
                dispatcher.exit();
            } else {
                dispatcher.getChannel().getHandle().exitShowGameDialog();
            }
        } else {
            PlatformLog.d("exit(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    boolean available = apiAvailable(ApiCode.EXIT.getCode());
                    if (available) {
                        dispatcher.exit();
                    } else {
                        dispatcher.getChannel().getHandle().exitShowGameDialog();
                    }
                }
            });
        }

        PlatformLog.dd("exit() -> Complete");
    }

    /**
     * Opens the channel's user center. This does not first check apiAvailable, so callers may need
     * to check USER_CENTER themselves.
     */
    @Override
    public void userCenter() {
        if (isInitFailed("userCenter")) {
            return;
        }

        PlatformLog.dd("userCenter() -> start");

        if (Thread.currentThread().getId() == 1) {
            dispatcher.userCenter();
        } else {
            PlatformLog.d("userCenter(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.userCenter();
                }
            });
        }

        PlatformLog.dd("userCenter() -> Complete");
    }

    /**
     * Forwards to the dispatcher on the main thread, without checking apiAvailable for
     * SWITCH_USER.
     */
    @Override
    public void switchUser() {
        if (isInitFailed("switchUser")) {
            return;
        }

        PlatformLog.dd("switchUser() -> start");

        if (Thread.currentThread().getId() == 1) {
            dispatcher.switchUser();
        } else {
            PlatformLog.d("switchUser(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.switchUser();
                }
            });
        }

        PlatformLog.dd("switchUser() -> Complete");
    }

    /**
     * Forwards to the dispatcher on the main thread, without checking apiAvailable for
     * SERVICE_CENTER.
     */
    @Override
    public void serviceCenter() {
        if (isInitFailed("serviceCenter")) {
            return;
        }

        PlatformLog.dd("serviceCenter() -> start");
        if (Thread.currentThread().getId() == 1) {
            dispatcher.serviceCenter();
        } else {
            PlatformLog.d("serviceCenter(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.serviceCenter();
                }
            });
        }

        PlatformLog.dd("serviceCenter() -> Complete");
    }


    /**
     * Has no init check and no thread switch, so the event log is sent on the caller's thread.
     */
    @Override
    public void gameEvent(String eventId) {
        PlatformLog.dd("gameEvent() -> start");

        PlatformLog.d("eventId:" + eventId);

        dispatcher.gameEventLog(eventId);  // 自定义事件上传

        PlatformLog.dd("gameEvent() -> Complete");
    }

    /**
     * Called on whatever thread the game uses, with no init check. It logs every value it
     * receives.
     */
    @Override
    public void fps(int fps) {
        PlatformLog.dd("fps() -> " + fps);

        dispatcher.fps(fps);
    }

    /**
     * Has no init check, so it still reaches the dispatcher when the config is not ready.
     */
    @Override
    public void killGame() {
        PlatformLog.dd("killGame() -> start");
        if (Thread.currentThread().getId() == 1) {
            dispatcher.killGame();
        } else {
            PlatformLog.d("killGame(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.killGame();
                }
            });
        }

        PlatformLog.dd("killGame() -> Complete");
    }

    /**
     * Always shows a short toast on the Application context, posting it when the caller is off the
     * main thread, and performs no init check.
     */
    @Override
    public void showToast(final String toast) {
        if (Thread.currentThread().getId() == 1) {
            Toast.makeText(application, toast, Toast.LENGTH_SHORT).show();
        } else {
            PlatformLog.d("showToast(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(application, toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * 统一接口下的执行渠道特殊逻辑对接
     */
    @Override
    public void currencyReqMet(final String pluginid, final String methodname, final String... args) {
        // Forwards a plugin id, a method name and the string arguments to the dispatcher
        // unchanged. The parameters are final so the posted Runnable can capture them.
        PlatformLog.e("GameImpl currencyReqMet 执行");

        if (isInitFailed("currencyReqMet")) {
            return;
        }
        PlatformLog.dd("currencyReqMet() -> start");

        if (Thread.currentThread().getId() == 1) {
            dispatcher.currencyReqMet(pluginid, methodname, args);
        } else {
            PlatformLog.d("switchUser(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.currencyReqMet(pluginid, methodname, args);
                }
            });
        }

        PlatformLog.dd("switchUser() -> Complete");
    }

    /**
     * 统一接口下的执行渠道特殊逻辑对接(json)
     */
    @Override
    public void currencyReqMetJson(final String pluginid, final String methodname, final String json) {

        // Same path as currencyReqMet, but the single JSON string is handed to the same dispatcher
        // method in place of the argument list.
        PlatformLog.e("GameImpl currencyReqMet 执行");

        if (isInitFailed("currencyReqMet")) {
            return;
        }
        PlatformLog.dd("currencyReqMet() -> start");

        if (Thread.currentThread().getId() == 1) {
            dispatcher.currencyReqMet(pluginid, methodname, json);
        } else {
            PlatformLog.d("switchUser(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.currencyReqMet(pluginid, methodname, json);
                }
            });
        }

        PlatformLog.dd("switchUser() -> Complete");
    }


    /**
     * Passes a channel id and a JSON payload to the dispatcher on the main thread, with no init
     * check.
     */
    @Override
    public void channelExtend(final String channelId, final String json) {
        PlatformLog.dd("channelExtend() -> start");

        if (Thread.currentThread().getId() == 1) {
            dispatcher.channelExtend(channelId,json);
        } else {
            PlatformLog.d("channelExtend(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.channelExtend(channelId,json);
                }
            });
        }

        PlatformLog.dd("channelExtend() -> Complete");
    }

    /**
     * Returns false only when config is non-null and reports isInit(). Otherwise it logs the
     * caller's name and reports 4010 through mChannelHandle. Before init() has run, the handle is
     * null, so the caller just returns with no callback at all.
     */
    private boolean isInitFailed(String methodName) {
        PlatformLog.d("config 是否为空：" + config);
        if (null != config && config.isInit()) {
            return false;
        }
        PlatformLog.dd(methodName + "():参数配置初始化失败，请检查配置文件");
        if (mChannelHandle != null) {
            mChannelHandle.initFailed(ResultCode.INIT_FAILED_4010.getCode(), ResultCode.INIT_FAILED_4010.getMessage());
        }
        return true;
    }
}
