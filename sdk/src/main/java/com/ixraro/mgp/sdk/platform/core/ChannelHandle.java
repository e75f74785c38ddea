/*
 * Turns channel and plugin events into one JSON string per event and hands it to the game's single
 * OnResultCallback. Most event methods pick a ResultCode and one of the private builders. Every
 * builder produces the shape {"state_code", "message", "data"}, and callBackResult then delivers
 * the string on the main thread. The eager singleton must first receive config, game info, the
 * Cmbi plugin and the callback through init, because the builders and the delivery read those
 * fields. Pay success differs from the other events: it starts a server order check instead of
 * answering the game, and payVerifySuccess and payVerifyFailed exist to report the outcome.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.plugin.interfaces.Cmbi;
import com.ixraro.mgp.sdk.platform.utils.DesUtil;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道结果处理，将各渠道/插件的结果组装为JSON后回调给游戏
 */

public class ChannelHandle {

    /**
     * 单例
     */
    private static final ChannelHandle CHANNEL_HANDLE = new ChannelHandle();
    /**
     * GameSDK接口实例
     */
    private OnResultCallback callback;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread; callBackResult uses it
     * for results produced on worker threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns the eagerly created instance; it can deliver results only after init has set the
     * callback and the other fields.
     */
    public static ChannelHandle getHandle() {
        return CHANNEL_HANDLE;
    }

    /**
     * Set by init; the init result methods record success or failure on it, and buildLoginResult
     * reads the SDK version and channel id from it.
     */
    private PlatformConfig config;
    /**
     * Set by init; supplies the game uid for order verification and for the uid field of every pay
     * result.
     */
    private GameInfo gameInfo;

    /**
     * Set by init; registerBtnLog and registerLog forward to it unchanged.
     */
    private Cmbi cmbi;

    /**
     * Replaces all four fields on each call and returns this so the call can be chained, so the
     * last call wins. It is protected, so only package code or subclasses can wire the handle.
     */
    protected ChannelHandle init(PlatformConfig config, GameInfo gameInfo, Cmbi cmbi, OnResultCallback callback) {
        this.cmbi = cmbi;
        this.config = config;
        this.gameInfo = gameInfo;
        this.callback = callback;

        return this;
    }


    /**
     * Treats the thread with id 1 as the main thread and invokes the callback directly there. From
     * any other thread it posts the call through the main-looper handler, so the game runs it
     * later on the main thread. init must have run first, since callback is used unchecked.
     */
    private void callBackResult(final String resultData) {
        PlatformLog.d("callBackResult = " + resultData);

        if (Thread.currentThread().getId() == 1) {
            callback.onResult(resultData);
        } else {
            PlatformLog.d("callBackResult(),this is work thread,post to main thread");

            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(resultData);
                }
            });
        }
    }

    /**
     * cmbi init
     * 在各自的插件初始化成功后，调用此接口
     */
    public void initSuccess() {
        // An empty object as data gives {"state_code":…,"message":…,"data":{}}.
        String resultData = getCommonResult(ResultCode.INIT_SUCCESS, new JSONObject());

        // The config's init state is updated before the result is delivered or posted to the game.
        config.initSuccess();

        callBackResult(resultData);
    }

    /**
     * cmbi init
     * 在各自的插件初始化失败后，调用此接口
     */
    public void initFailed() {
        String resultData = getCommonResult(ResultCode.INIT_FAILED, new JSONObject());

        // Same order as initSuccess: config is marked failed before the game is notified.
        config.initFailed();

        callBackResult(resultData);
    }


    /**
     * cmbi init
     * 在各自的插件初始化失败后，调用此接口
     *
     * @param errCode 渠道方自定义错误码
     * @param message 渠道方自定义初始化失败时的错误提示信息
     */
    public void initFailed(int errCode, String message) {
        // The channel's own code and text go under data. For example, errCode 1001 and message
        // "timeout" give data {"err_code":1001,"message":"timeout"}. A null message leaves that
        // key out, because org.json removes a key that is put with null.
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("err_code", errCode);
            obj.put("message", message);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        String resultData = getCommonResult(ResultCode.INIT_FAILED, obj);

        config.initFailed();

        callBackResult(resultData);
    }

    /**
     * 商品数据获取成功
     *
     * @param jsonArray 商品数据
     */
    void goodsDataSuccess(JSONArray jsonArray) {
        // Passes the goods array through untouched as data.
        callBackResult(getCommonResult(ResultCode.GOODS_SUCCESS, jsonArray));
    }

    /**
     * 商品数据获取失败
     */
    void goodsDataFailed() {
        // Failure still sends an array-typed data field, left empty, so data has the same JSON
        // type as on success.
        callBackResult(getCommonResult(ResultCode.GOODS_FAILED, new JSONArray()));
    }

    /**
     * cmbi login success
     * 渠道登录成功后返回结果
     *
     * @param loginResult 渠道登录返回的数据
     */
    public void loginSuccess(Bundle loginResult) {
        String resultData;
        // A success report without a Bundle is downgraded to LOGIN_FAILED with empty data, so the
        // game never gets a login success that lacks login data.
        if (null != loginResult) {
            PlatformLog.d(loginResult.toString());

            resultData = buildLoginResult(ResultCode.LOGIN_SUCCESS, loginResult);
        } else {
            resultData = buildLoginResult(ResultCode.LOGIN_FAILED, null);

            PlatformLog.ee("Login success，but result Bundle is null");
        }
        callBackResult(resultData);
    }

    /**
     * cmbi login failed
     * 登录失败
     */
    public void loginFailed() {
        callBackResult(buildLoginResult(ResultCode.LOGIN_FAILED, null));
    }

    /**
     * cmbi login cancel
     * 登录取消
     */
    public void loginCancel() {
        callBackResult(buildLoginResult(ResultCode.LOGIN_CANCEL, null));
    }

    /**
     * 实名认证状态探测结果
     *
     * @param bundle 认证结果
     */
    public void authState(Bundle bundle) {
        // Reads the boolean under the key spelled "resuleState"; a missing key yields false,
        // Bundle's default. The code is always AUTH_SUCCESS, so the boolean in data carries the
        // verdict. bundle must not be null.
        callBackResult(buildAuthResult(ResultCode.AUTH_SUCCESS, bundle.getBoolean("resuleState")));
    }

    /**
     * cmbi login switch user success
     * 登录切换帐号成功
     *
     * @param loginResult 登录结果
     */
    public void switchUserSuccess(Bundle loginResult) {
        // Mirrors loginSuccess: a null Bundle becomes SWITCH_USER_FAILED instead of a success.
        if (loginResult != null) {
            PlatformLog.d(loginResult.toString());
            callBackResult(buildLoginResult(ResultCode.SWITCH_USER_SUCCESS, loginResult));
        } else {
            PlatformLog.ee("SwitchUser success，but result Bundle is null");
            callBackResult(buildLoginResult(ResultCode.SWITCH_USER_FAILED, null));
        }
    }

    /**
     * cmbi login switch user failed
     * 登录切换帐号失败
     */
    public void switchUserFailed() {
        callBackResult(buildLoginResult(ResultCode.SWITCH_USER_FAILED, null));
    }


    /**
     * 传入一个Goods对象，该order调用此API支付成功
     * <p/>
     * API内会向服务器进行内购验证后,再进行下一步
     *
     * @param orderInfo 订单信息
     * @param goods     本次内购的商品
     */
    public void paySuccess(String orderInfo, Goods goods) {
        // Uses the goods' register id and price; goods must not be null.
        paySuccess(orderInfo, goods.getGoodsRegisterId(), goods.getGoodsPrice());
    }

    /**
     * cmbi pay interface
     * 内购成功后调用，向服务器验证订单，验证结果通过回调返回
     *
     * @param orderInfo   订单号
     * @param goodsRegID  商品注册ID
     * @param payMoney    支付金额
     */
    public void paySuccess(String orderInfo, String goodsRegID, double payMoney) {
        // Nothing is sent to the game here. The verifier object holds this handle and the order
        // details, and it is given to the request as its callback.
        VerifyOrderImpl callback = new VerifyOrderImpl(this, gameInfo.getGameUid(), orderInfo, goodsRegID, payMoney);

        // The same game uid, order, goods id and amount go to both the verifier and the server
        // request.
        NetCenter.getInstance().requestVerifyOrder(gameInfo.getGameUid(), orderInfo, goodsRegID, payMoney, callback);
    }

    /**
     * cmbi pay interface
     * 传入一个Goods对象，该order调用此API支付失败，请尽量告知玩家原因
     *
     * @param orderID this order's id
     * @param goods   this goods
     */
    public void payFailed(String orderID, Goods goods) {
        // Only the price is taken from goods; the goods id is not part of a pay result.
        payFailed(orderID, goods.getGoodsPrice());
    }

    /**
     * cmbi pay
     * 内购失败，前端UI应该展示&quot;购买失败&quot;
     *
     * @param orderID
     * @param price
     */
    public void payFailed(String orderID, double price) {
        // Result data is {uid, order_id, price}, with the uid taken from gameInfo.
        callBackResult(buildPayResult(ResultCode.PAY_FAILED, orderID, price));
    }

    /**
     * cmbi pay interface,user cancel paying
     * 传入一个Goods对象，该order调用此API取消支付
     *
     * @param orderID this order's id
     * @param goods   this goods
     */
    public void payCancel(String orderID, Goods goods) {
        payCancel(orderID, goods.getGoodsPrice());
    }

    /**
     * cmbi pay
     * 内购取消，前端UI应该展示&quot;取消购买&quot;
     * @param orderID
     * @param price
     */
    public void payCancel(String orderID, double price) {
        // Same data shape as payFailed, with PAY_CANCEL as the code.
        callBackResult(buildPayResult(ResultCode.PAY_CANCEL, orderID, price));
    }

    /**
     * cmbi pay verify success
     * 在验证消息回调中，请渠道方调用该方法，告知游戏
     * 该单内购验证通过
     */
    public void payVerifySuccess(String orderID, double price) {
        // The only method here that emits PAY_SUCCESS; paySuccess itself only starts verification.
        String result = buildPayResult(ResultCode.PAY_SUCCESS, orderID, price);
        callBackResult(result);
    }

    /**
     * cmbi pay verify failed
     * 在验证消息回调中，请渠道方调用该方法，告知游戏
     * 该单内购验证未通过
     */
    public void payVerifyFailed(String orderID, double price) {
        // Uses PAY_FAILED, the same code as payFailed, so the game receives a rejected
        // verification exactly like a failed purchase.
        String result = buildPayResult(ResultCode.PAY_FAILED, orderID, price);
        callBackResult(result);
    }


    /**
     * 请求Host列表成功
     *
     * @param jsonObject Host列表
     */
    void hostSuccess(JSONObject jsonObject) {
        // The host list goes through as data; a null object leaves data out of the JSON.
        String resultStr = getCommonResult(ResultCode.HOST_SUCCESS, jsonObject);
        callBackResult(resultStr);
    }

    /**
     * 请求Host列表失败
     * 获取失败
     */
    void hostFailed() {
        String resultStr = getCommonResult(ResultCode.HOST_FAILED, new JSONObject());
        callBackResult(resultStr);
    }

    /**
     * cmbi logout
     * 登出帐号
     */
    public void logout() {
        String resultData = getCommonResult(ResultCode.LOGOUT, new JSONObject());
        callBackResult(resultData);
    }


    /**
     * cmbi pay history success
     * 支付历史记录查询成功
     *
     * @param data
     */
    void payHistorySuccess(String data) {
        try {
            // data must parse as a JSON array; otherwise the catch reports PAY_HISTORY_FAILED with
            // an empty array. For example, "[]" succeeds with empty data, while "{}" throws and
            // fails.
            callBackResult(getCommonResult(ResultCode.PAY_HISTORY_SUCCESS, new JSONArray(data)));
        } catch (JSONException e) {
            PlatformLog.ee(e);
            callBackResult(getCommonResult(ResultCode.PAY_HISTORY_FAILED, new JSONArray()));
        }
    }


    /**
     * cmbi exit game
     * 游戏退出
     */
    public void exitGame() {
        String resultData = getCommonResult(ResultCode.EXIT_GAME, new JSONObject());
        callBackResult(resultData);
    }

    /**
     * 展示游戏SDK的退出对话框
     */
    public void exitShowGameDialog() {
        String resultData = getCommonResult(ResultCode.EXIT_GAME_DIALOG, new JSONObject());
        callBackResult(resultData);
    }

    /**
     * cmbi pay history failed
     * 支付历史记录查询失败
     */
    void payHistoryFailed() {
        callBackResult(getCommonResult(ResultCode.PAY_HISTORY_FAILED, new JSONArray()));
    }

    /**
     * Array variant of the common envelope; the JSONObject overload differs only in the data type.
     * The try holds only puts on a fresh object, so obj is non-null when toString runs.
     */
    private String getCommonResult(ResultCode info, JSONArray jsonArray) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("state_code", info.getCode());
            obj.put("message", info.getMessage());
            obj.put("data", jsonArray);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return obj.toString();
    }

    /**
     * Object variant: data is the given object, or is absent when that object is null.
     */
    private String getCommonResult(ResultCode info, JSONObject jsonObject) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("state_code", info.getCode());
            obj.put("message", info.getMessage());
            obj.put("data", jsonObject);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return obj.toString();
    }

    /**
     * data is a bare JSON boolean, e.g. {"state_code":…,"message":…,"data":true}; authState and
     * the boolean pluginResult both use it.
     */
    private String buildAuthResult(ResultCode info,boolean authresult) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("state_code", info.getCode());
            obj.put("message", info.getMessage());
            obj.put("data", authresult);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return obj.toString();
    }

    /**
     * price is stored as a string via String.valueOf, so 6 becomes "6.0" and 0.1 stays "0.1". The
     * uid is read from gameInfo when the result is built.
     */
    private String buildPayResult(ResultCode info, String orderID, double goodsPrice) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("state_code", info.getCode());
            obj.put("message", info.getMessage());
            JSONObject data = new JSONObject();
            data.put("uid", gameInfo.getGameUid());
            data.put("order_id", orderID);
            data.put("price", String.valueOf(goodsPrice));
            obj.put("data", data);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return obj.toString();
    }


    /**
     * Without a Bundle, data is an empty object. With one, every other key goes into validateData,
     * plus sdkversion, system and gamechannel, and DesUtil encrypts the whole object into
     * validateInfo. channel_id and opcode sit beside it in clear. For example, {uid:"u1",
     * channel_id:"7", opcode:"x"} gives data {validateInfo: encrypted uid and SDK fields,
     * channel_id:"7", opcode:"x"}.
     */
    private String buildLoginResult(ResultCode info, Bundle result) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("state_code", info.getCode());
            obj.put("message", info.getMessage());
            JSONObject validateData = new JSONObject();

            JSONObject data = new JSONObject();
            if (result != null) {

                Set keySet = result.keySet();
                Iterator iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // channel_id and opcode are kept out of the encrypted part and added in clear
                    // below.
                    if (!("channel_id".equals(key) || "opcode".equals(key))) {
                        validateData.put(key, result.get(key));
                    }
                }
                // 验证信息，加密字符串
                validateData.put("sdkversion", config.getSdkConfig().getVersionName());
                validateData.put("system", "android");
                validateData.put("gamechannel", config.getParam().getCmbiChannelId());
                String valInfo = "";
                // Only thrown exceptions are counted; after the third one the loop breaks and an
                // empty validateInfo is sent.
                int attempts = 0;
                //加密失败时最多尝试3次
                while (TextUtils.isEmpty(valInfo)) {
                    if (attempts != 3) {
                        try {
                            valInfo = new DesUtil().encrypt(validateData.toString());
                        } catch (Exception exception) {
                            PlatformLog.e(exception);
                            attempts++;
                        }
                    } else {
                        break;
                    }
                }
                data.put("validateInfo", valInfo);
                // Bundle.getString returns null when the key is absent or does not hold a String,
                // and putting null drops the key from data.
                data.put("channel_id", result.getString("channel_id"));
                data.put("opcode", result.getString("opcode"));
            }
            // If anything in the try throws, the envelope built so far is still returned, possibly
            // without data.
            obj.put("data", data);
        } catch (Exception exception) {
            PlatformLog.e(exception);
        }
        return obj.toString();
    }

    /**
     * 注册成功后调用，用于上传用户注册
     */
    public void registerBtnLog() {
        cmbi.registerBtnLog();
    }

    /**
     * 游戏玩家登录成功之后调用
     *
     * @param userId 用户ID
     */
    public void registerLog(String userId) {
        cmbi.registerLog(userId);
    }


    /**
     * 启动GameActivity
     *
     * @param mainActivity 主Activity
     */
    public static void launchGameActivity(Activity mainActivity) {
        // A null name makes the other overload take the class from the GameActivity meta-data
        // entry.
        launchGameActivity(mainActivity, null);
    }

    /**
     * 启动GameActivity
     *
     * @param mainActivity 主Activity
     * @param activityName 游戏GameActivity名字
     */
    public static void launchGameActivity(Activity mainActivity, String activityName) {
        try {
            // 启动游戏
            if (TextUtils.isEmpty(activityName)) {
                // Meta-data is consulted only when no name was passed.
                ApplicationInfo info = mainActivity.getPackageManager().getApplicationInfo(mainActivity.getPackageName(), PackageManager.GET_META_DATA);
                // metaData is null when the application declares no meta-data; the name then
                // stays empty and the toast below reports it.
                if (info.metaData != null) {
                    activityName = info.metaData.getString("GameActivity");
                }
            }

            // If the name is still empty after the meta-data lookup, a long toast reports it and
            // nothing is launched.
            if (TextUtils.isEmpty(activityName)) {
                Toast.makeText(mainActivity, "游戏GameActivity没有配置，请检查Application节点的<meta-data>", Toast.LENGTH_LONG).show();
                return;
            }
            PlatformLog.dd("GameActivity:" + mainActivity);
            Intent intent = new Intent();
            // The name is resolved as a class inside this app's own package.
            intent.setClassName(mainActivity, activityName);
            mainActivity.startActivity(intent);
            int in = ResourcesUtil.getAnim("splash_in");
            int out = ResourcesUtil.getAnim("splash_out");

            // Both animations must resolve (neither -1), though only splash_in is applied, with 0
            // as the exit animation.
            if (in != -1 && out != -1) {
                mainActivity.overridePendingTransition(in, 0);
            }

        } catch (Exception e) {
            // Any failure, such as an unknown package entry or an activity that cannot be started,
            // is logged and swallowed.
            PlatformLog.ee("游戏Activity启动失败");
            e.printStackTrace();
        }
    }


    /**
     * 各插件结果返回
     *
     */
    public void pluginResult(ResultCode resultCode){
        // Generic entry for plugins: takes any ResultCode and sends empty object data.
        String resultData = getCommonResult(resultCode, new JSONObject());
        callBackResult(resultData);
    }

    public void pluginResult(ResultCode resultCode, JSONObject jsonObject) {
        String resultData = getCommonResult(resultCode, jsonObject);
        callBackResult(resultData);
    }

    /**
     * Like authState, except the plugin chooses the code.
     */
    public void pluginResult(ResultCode resultCode,boolean authResult){
        callBackResult(buildAuthResult(resultCode,authResult));
    }
}
