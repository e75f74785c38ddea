/*
 * Sends every platform gateway call through one shared instance, and initialize must run before
 * any request method because they all read mConfig to build URLs and device fields. Each request
 * method builds its data: a JSON body for the calls built with POST, or a UrlParam query for the
 * history, server list and update calls. It then creates a BeanRequest with a label, a callback
 * and a header supplier, and returns the handle that Volley execute gives back. The callback
 * parses the raw response into a bean or throws ParseError, passes results to the caller's
 * listener, and forwards its finish hook to listener.onFinish. The header supplier asks CYSecurity
 * to sign exactly the data being sent.
 */
package com.ixraro.mgp.sdk.platform.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ixraro.mgp.sdk.platform.bean.CyAuth;
import com.ixraro.mgp.sdk.platform.bean.CyAuthSave;
import com.ixraro.mgp.sdk.platform.bean.ErrorResult;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.bean.GoodsList;
import com.ixraro.mgp.sdk.platform.bean.IP;
import com.ixraro.mgp.sdk.platform.bean.OtherCyAuth;
import com.ixraro.mgp.sdk.platform.config.Param;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.sdk.security.utils.SignUtils;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.param.UrlParam;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;
import com.ixraro.mgp.sdk.volley.request.ClearCacheRequest;
import com.ixraro.mgp.sdk.volley.request.Request;
import com.ixraro.mgp.sdk.volley.retry.DefaultRetryPolicy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <abstract>
 * 网络操作，负责发起请求操作类
 * </abstract>
 * <功能详细描述>
 */
@SuppressWarnings("all")
public class NetCenter {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and there is only
     * one instance, since the constructor is private.
     */
    private static final NetCenter NET_CENTER = new NetCenter();

    public static NetCenter getInstance() {
        return NET_CENTER;
    }

    private NetCenter() {
    }

    /**
     * Set only by initialize and read by every request method for the host mode, device id,
     * channel ids and app version. A later initialize call replaces it for requests built after
     * that call.
     */
    private PlatformConfig mConfig;

    /**
     * 网络层初始化，并初始化请求签名
     *
     * @param context 应用上下文
     * @param config  网关配置
     */
    public void initialize(Context context, PlatformConfig config) {
        this.mConfig = config;
        // The Param supplies the app key, secret and channel ids that are used to set up request
        // signing below.
        Param param = mConfig.getParam();
        // 初始化Volley框架
        Volley.getInstance().configNetwork(config.isLog(), "Platform Network");
        // Volley receives the application context rather than the caller's context, so the
        // long-lived network singleton does not hold on to a shorter-lived component.
        Volley.getInstance().initialize(context.getApplicationContext());

        // 初始化签名
        CYSecurity.getInstance().init(param.getAppKey(), param.getAppSecret(), param.getCmbiChannelId(), param.getChannelId(), config.isLog());
    }

    /**
     * 清除请求缓存
     *
     * @param label 指定清除缓存标签
     * @param run   清除后运行的代码块
     */
    public void clearCache(final Object label, Runnable run) {
        // The clear request works on the queue's shared cache and runs run once clearing is done.
        // Setting the tag lets cancelAllByTag with the same label cancel it while it is still
        // queued.
        ClearCacheRequest request = new ClearCacheRequest(Volley.getRequestQueue().getCache(), run);
        request.setTag(label);
        Volley.getInstance().execute(request);
    }

    /**
     * 获取服务器时间
     */
    public long serverDate() {
        // Passes the call straight to Volley, which supplies the server time value.
        return Volley.getInstance().serverDate();
    }

    /**
     * 去除请求队列中具有指定Tag的请求
     *
     * @param label 请求的Tag
     */
    public void cancelAllByTag(Object label) {
        // Matches the tag set with setTag, as clearCache does, and not the label string given to a
        // BeanRequest constructor.
        Volley.getInstance().cancelAllByTag(label);
    }


    /**
     * 去除请求队列中具有指定Label的请求
     *
     * @param label 去除的类型
     */
    public void cancelAllByLabel(Object label) {
        // Passes the call to Volley's label-based cancellation. Requests here are built with
        // labels such as "PRODUCT_LIST" or "UPDATE".
        Volley.getInstance().cancelAllByLabel(label);
    }

    /**
     * 道具列表
     *
     * @param listener 请求监听
     * @return 请求句柄
     */
    public Object goodsList(final OnRequestListener<GoodsList> listener) {
        // This request is built without a method argument and without a body, unlike the calls
        // below that pass Request.Method.POST, so its signature covers no data.
        BeanRequest<GoodsList> request = new BeanRequest<>(HOST.gateway(mConfig, HOST.PRODUCT_LIST),
                "PRODUCT_LIST", new OnNetworkCallBack<GoodsList>() {
            @Override
            public GoodsList onResultParser(Object o, String rawJson) throws Exception {
                try {
                    // Any failure while turning the raw JSON into a GoodsList becomes ParseError,
                    // so bad data reaches the error path instead of onHandleResult.
                    return new GoodsList(GoodsList.toJsonBean(rawJson));
                } catch (Exception err) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object o, GoodsList goodsList) {
                listener.onSuccess(goodsList);
            }

            @Override
            public void onHandleError(Object o, int status, String error) {

                // On status 400 the error text is expected to be an ErrorResult JSON, and only its
                // client message goes to the listener. If that text is not valid JSON, the raw
                // error is passed on instead, and every other status also passes the raw error.
                if (status == 400) {
                    ErrorResult errorResult;
                    try {
                        errorResult = ErrorResult.toJson(error);
                        listener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onFailed(error);
                    }
                } else {
                    listener.onFailed(error);
                }
            }

            @Override
            public void onHandleFinish(Object o) {
                listener.onFinish();
            }
        });

        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                // The signature is made over an empty string because this request sends neither a
                // body nor query parameters.
                return CYSecurity.getInstance().getHeader("");
            }
        });

        // Returns the handle that Volley execute gives back for this request, as do all the
        // request methods here.
        return Volley.getInstance().execute(request);
    }

    /**
     * 服务端创建Order单
     *
     * @param item     订单道具信息
     * @param listener 请求监听
     */
    public Object requestCreateOrder(GameInfo gameInfo, final Goods item, final OnRequestListener<String> listener) {
        // Fields are put one after another; if a put throws, the keys put before it stay and the
        // request is still sent.
        JSONObject params = new JSONObject();
        final String uid = gameInfo.getGameUid();
        final String accountId = gameInfo.getAccountId();
        final String cmbiId = mConfig.getParam().getCmbiChannelId();
        final String deviceId = mConfig.getDeviceId();
        try {
            // When the game gives no account id, the game uid is used for both fields. For
            // example, uid "u1" with a null accountId sends account_id "u1" and user_id "u1".
            params.put("account_id", null == accountId ? uid : accountId);
            params.put("user_id", uid);
            params.put("goods_id", item.getGoodsId());
            params.put("goods_register_id", item.getGoodsRegisterId());
            params.put("goods_number", item.getGoodsNumber());
            // The price is sent as its String.valueOf text, not as a JSON number.
            params.put("goods_price", String.valueOf(item.getGoodsPrice()));
            params.put("push_info", item.getPushInfo());
            params.put("game_channel", cmbiId);
            params.put("device_id", deviceId);
            // role_id is included only when the game has a role id; otherwise the key is left out
            // of the body entirely.
            if (null != gameInfo.getRoleId()) {
                params.put("role_id", gameInfo.getRoleId());
            }
            params.put("group_id", gameInfo.getServerId());       // 游戏大区ID
        } catch (JSONException err) {
            // A JSON failure is only logged, so the request still goes out with the fields put
            // before the failure.
            PlatformLog.e(err);
        }

        BeanRequest<String> request = new BeanRequest<>(Request.Method.POST,
                HOST.gateway(mConfig, HOST.CREATE_ORDER_FROM_SERVER),
                "CREATE_ORDER_FROM_SERVER", new OnNetworkCallBack<String>() {
            @Override
            public String onResultParser(Object o, String rawJson) throws Exception {
                try {
                    JSONObject json = new JSONObject(rawJson);
                    // A response missing order_id or orderSign makes getString throw, which ends
                    // as ParseError below.
                    String order_id = json.getString("order_id");
                    String orderSign = json.getString("orderSign");
                    // The check rebuilds the sign: s1 is the MD5 of uid, order_id and the channel
                    // id joined by "|", and s2 is the MD5 of the first 10 characters of s1. For
                    // uid "u1", order "o9" and channel "c", s1 = MD5("u1|o9|c") and s2 = MD5(first
                    // 10 chars of s1).
                    String s1 = SignUtils.stringToMD5(uid + "|" + order_id + "|" +
                            mConfig.getParam().getChannelId());
                    String s2 = "";
                    if (!TextUtils.isEmpty(s1)) {
                        // substring(0, 10) throws if s1 has fewer than 10 characters, and that
                        // exception also ends as ParseError.
                        s2 = SignUtils.stringToMD5(s1.substring(0, 10));
                    }
                    // Only a matching sign lets order_id reach onHandleResult. A mismatch throws,
                    // so the listener gets onFailed and never an unchecked order id.
                    if (orderSign.equals(s2)) {
                        // Order验证成功
                        return order_id;
                    } else {
                        throw new ParseError();
                    }
                } catch (Exception err) {
                    // This catch also catches the ParseError thrown for a mismatch and wraps it in
                    // a new ParseError, so every failure here leaves as a ParseError.
                    throw new ParseError(err);
                }
            }

            @Override
            public void onHandleResult(Object o, String order) {
                listener.onSuccess(order);
            }

            @Override
            public void onHandleError(Object o, int status, String error) {
                if (status == 400) {
                    ErrorResult errorResult;
                    try {
                        errorResult = ErrorResult.toJson(error);
                        listener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onFailed(error);
                    }
                } else {
                    listener.onFailed(error);
                }
            }

            @Override
            public void onHandleFinish(Object o) {
                listener.onFinish();
            }
        });
        // The same params object is both the body and the data signed below, so the two always
        // stay in step.
        request.setRequestBody(params); // 设置BODY数据
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                // The header is built later, when Volley asks for it, from params.toString().
                // Changing params after this call would change both the signed text and the body.
                return CYSecurity.getInstance().getHeader(params.toString());
            }
        });

        return Volley.getInstance().execute(request);
    }


    /**
     * Order验证
     * 验证订单是否真实有效
     *
     * @param orderId  订单号
     * @param listener 请求监听
     */
    public Object requestVerifyOrder(
            final String uid,
            final String orderId,
            final String goodsRegisterId,
            final double goodsPrice,
            final OnRequestListener<Boolean> listener) {


        // String.valueOf on a double always includes a decimal part; for example, 6 gives "6.0"
        // and 0.99 gives "0.99".
        String price = String.valueOf(goodsPrice);

        final String deviceId = mConfig.getDeviceId();

        // If building the receipt fails, it stays null. Putting a null value into a JSONObject
        // removes the key, so the receipt field is then left out of the body.
        String receipt = null;

        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("goodsPrice", price);
            json.put("goodsRegisterId", goodsRegisterId);
            // The receipt is the compact JSON of order id, price text and register id, turned into
            // bytes with the platform default charset and Base64-encoded with NO_WRAP, so no line
            // breaks appear inside the field.
            receipt = Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            PlatformLog.e(e);
        }

        JSONObject params = new JSONObject();
        try {
            // account_id and user_id both carry the same uid here, unlike requestCreateOrder,
            // which can send a separate account id.
            params.put("account_id", uid);
            params.put("user_id", uid);
            params.put("goods_register_id", goodsRegisterId);
            // The configured device id is sent under the key idfa.
            params.put("idfa", deviceId);
            params.put("receipt", receipt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BeanRequest<Boolean> request = new BeanRequest<Boolean>(
                1,
                HOST.gateway(mConfig, HOST.VERIFY_ORDER),
                "VERIFY_ORDER",
                new OnNetworkCallBack<Boolean>() {
                    @Override
                    public Boolean onResultParser(Object label, String response) throws Exception {
                        try {
                            JSONObject json = new JSONObject(response);
                            // The result is true only when the key "message" is present and equals
                            // "success". Any other well-formed JSON gives onSuccess(false), not
                            // onFailed; for example, {"message":"fail"} reaches onSuccess(false).
                            return json.has("message") && json.getString("message").equals("success");

                        } catch (Exception err) {
                            throw new ParseError();
                        }
                    }

                    @Override
                    public void onHandleResult(Object label, Boolean isSuccess) {
                        listener.onSuccess(isSuccess);
                    }

                    @Override
                    public void onHandleError(Object o, int status, String error) {
                        if (status == 400) {
                            ErrorResult errorResult;
                            try {
                                errorResult = ErrorResult.toJson(error);
                                listener.onFailed(errorResult.getClient_message());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onFailed(error);
                            }
                        } else {
                            listener.onFailed(error);
                        }
                    }

                    @Override
                    public void onHandleFinish(Object o) {
                        listener.onFinish();
                    }
                });
        request.setRequestBody(params); // 设置BODY数据
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                // As with order creation, the header signs the exact JSON text used as the body.
                return CYSecurity.getInstance().getHeader(params.toString());
            }
        });
        return Volley.getInstance().execute(request);
    }

    /**
     * 获取用户购买记录
     *
     * @param gameInfo GUID
     * @param pageNo   页索引
     * @param size     每页显示数量
     * @param listener 请求监听
     * @return 请求句柄
     */
    public Object requestBuyHistory(final GameInfo gameInfo, int pageNo, int size, final OnRequestListener<String> listener) {
        // These parameters go both into the signature and into the query string. Because the
        // status entry holds an empty string, it is still included as a key in both.
        UrlParam urlParam = new UrlParam();
        urlParam.put("user_id", gameInfo.getGameUid());
        urlParam.put("page_no", String.valueOf(pageNo));
        urlParam.put("page_size", String.valueOf(size));
        urlParam.put("status", "");
        // The signature uses url(false) while the query string sent uses url(true). Both come from
        // the same UrlParam, so any parameter added must be put before these two calls.
        final String signData = urlParam.url(false);
        String getUrl = HOST.gateway(mConfig, HOST.ORDER_LIST) + "?" + urlParam.url(true);
        // No onResultParser is overridden, so the result comes from BeanRequest's default
        // handling. String.valueOf turns a null result into the text "null".
        BeanRequest<String> request = new BeanRequest<>(getUrl, "ORDER_LIST",
                new OnNetworkCallBack<String>() {
                    @Override
                    public void onHandleResult(Object o, String result) {
                        listener.onSuccess(String.valueOf(result));
                    }

                    @Override
                    public void onHandleError(Object label, int status, String error) {
                        if (status == 400) {
                            ErrorResult errorResult;
                            try {
                                errorResult = ErrorResult.toJson(error);
                                listener.onFailed(errorResult.getClient_message());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onFailed(error);
                            }
                        } else {
                            listener.onFailed(error);
                        }
                    }

                    @Override
                    public void onHandleFinish(Object o) {
                        listener.onFinish();
                    }
                });
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                return CYSecurity.getInstance().getHeader(signData);
            }
        });
        return Volley.getInstance().execute(request);
    }

    /**
     * 获取区服信息
     *
     * @param listener 请求监听
     * @return 请求句柄
     */
    public Object requestHost(final OnRequestListener<String> listener) {
        UrlParam urlParam = new UrlParam();
        urlParam.put("app_version", mConfig.getAppVersionName());
        // time is the current device time as a 14-digit yyyyMMddHHmmss string in the default time
        // zone. A new formatter is made on each call, so no formatter is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = sdf.format(new Date());
        urlParam.put("time", time);
        urlParam.put("os", "android");
        // The URL and the signature text are built from the same finished UrlParam, so building
        // them in either order gives matching data.
        String getUrl = HOST.gateway(mConfig, HOST.GEI_HOST) + "?" + urlParam.url(true);
        final String signData = urlParam.url(false);
        BeanRequest<String> request = new BeanRequest<>(getUrl, "GEI_HOST",
                new OnNetworkCallBack<String>() {
                    @Override
                    public void onHandleResult(Object o, String result) {
                        listener.onSuccess(String.valueOf(result));
                    }

                    @Override
                    public void onHandleError(Object label, int status, String error) {
                        if (status == 400) {
                            ErrorResult errorResult;
                            try {
                                errorResult = ErrorResult.toJson(error);
                                listener.onFailed(errorResult.getClient_message());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onFailed(error);
                            }
                        } else {
                            listener.onFailed(error);
                        }
                    }

                    @Override
                    public void onHandleFinish(Object o) {
                        listener.onFinish();
                    }
                });
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                // The signature covers the url(false) form of app_version, time and os, the same
                // parameters as the query string.
                return CYSecurity.getInstance().getHeader(signData);
            }
        });
        return Volley.getInstance().execute(request);
    }


    /**
     * 获取版本更新信息
     *
     * @param listener 请求监听
     * @return 请求句柄
     */
    public Object requestUpdate(final OnRequestListener<UpdateInfo> listener) {
        UrlParam urlParam = new UrlParam();
        // The app version is the only parameter, and it is used for both the signed text and the
        // query.
        urlParam.put("app_version", mConfig.getAppVersionName());
        final String signData = urlParam.url(false);
        String getUrl = HOST.gateway(mConfig, HOST.UPDATE) + "?" + urlParam.url(true);
        BeanRequest<UpdateInfo> request = new BeanRequest<>(getUrl, "UPDATE",
                new OnNetworkCallBack<UpdateInfo>() {
                    @Override
                    public UpdateInfo onResultParser(Object o, String rawJson) throws Exception {
                        // All six fields are required. A missing key or a wrong type makes
                        // getString or getInt throw, which becomes ParseError, so the listener
                        // never gets a partly filled UpdateInfo.
                        UpdateInfo appInfo = new UpdateInfo();
                        try {
                            JSONObject jsonObject = new JSONObject(rawJson);
                            String download_url = jsonObject.getString("download_url");
                            int update_level = jsonObject.getInt("update_level");
                            String app_new_version = jsonObject.getString("app_new_version");
                            String update_title = jsonObject.getString("update_title");
                            String update_description = jsonObject.getString("update_description");
                            int package_size = jsonObject.getInt("package_size");
                            appInfo.setDownload_url(download_url);
                            appInfo.setUpdate_level(update_level);
                            appInfo.setApp_new_version(app_new_version);
                            appInfo.setUpdate_title(update_title);
                            appInfo.setUpdate_description(update_description);
                            appInfo.setPackage_size(package_size);
                            return appInfo;
                        } catch (Exception err) {
                            throw new ParseError();
                        }
                    }

                    @Override
                    public void onHandleResult(Object label, UpdateInfo result) {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onHandleError(Object label, int status, String error) {
                        if (status == 400) {
                            ErrorResult errorResult;
                            try {
                                errorResult = ErrorResult.toJson(error);
                                listener.onFailed(errorResult.getClient_message());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onFailed(error);
                            }
                        } else {
                            listener.onFailed(error);
                        }
                    }

                    @Override
                    public void onHandleFinish(Object o) {
                        listener.onFinish();
                    }
                });
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                return CYSecurity.getInstance().getHeader(signData);
            }
        });
        return Volley.getInstance().execute(request);
    }


    /**
     * 获取IP
     *
     * @param listener 请求监听
     * @return 请求句柄
     */
    public Object requestIp(final OnRequestListener<IP> listener) {
        // This request goes to a fixed plain-HTTP endpoint outside the gateway, so no signing
        // headers are set and HOST is not used.
        String url = "http://pv.sohu.com/cityjson?ie=utf-8";
        BeanRequest<IP> request = new BeanRequest<>(url, "IP",
                new OnNetworkCallBack<IP>() {
                    @Override
                    public IP onResultParser(Object o, String rawJson) throws Exception {
                        try {
                            // Text before the first "{" is dropped so the rest can be parsed as
                            // JSON. If there is no "{", indexOf returns -1 and substring(-1)
                            // throws, which becomes ParseError.
                            rawJson = rawJson.substring(rawJson.indexOf("{"));
                            JSONObject jsonObject = new JSONObject(rawJson);
                            // IP is built from the cip, cid and cname fields, and a missing field
                            // also ends as ParseError.
                            return new IP(jsonObject.getString("cip"), jsonObject.getString("cid"), jsonObject.getString("cname"));
                        } catch (Exception err) {
                            throw new ParseError();
                        }
                    }

                    @Override
                    public void onHandleResult(Object label, IP result) {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onHandleError(Object label, int status, String error) {
                        // Unlike the gateway calls, errors are passed on as raw text, with no
                        // parsing of a 400 body.
                        listener.onFailed(error);
                    }

                    @Override
                    public void onHandleFinish(Object o) {
                        listener.onFinish();
                    }
                });
        // This replaces the default retry policy for this request only, using a 5000 ms timeout,
        // one retry and a backoff multiplier of 1.0 in DefaultRetryPolicy's argument order.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        return Volley.getInstance().execute(request);
    }

    /**
     * 请求防沉迷认证消息
     *
     * @param ip       当前设备IP地址
     * @param deviceId 设备ID
     * @param cyid     用户ID
     * @param cytoken  用户token
     * @param listener 请求结果监听
     * @return hander
     */
    public Object requestOtherCyAuth(String ip, String deviceId, String cyid, String cytoken, final OnRequestListener<OtherCyAuth> listener) {
        // The body carries ip, user_id and device_id. If a put fails, the error is printed and the
        // request is still sent with the fields already put.
        JSONObject params = new JSONObject();
        try {
            params.put("ip", ip);
            params.put("user_id", cyid);
            params.put("device_id", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = HOST.gateway(mConfig, HOST.CHENGYOU_AUTHENTION_CULTURE_GET);
        // This is a POST to the culture-get path, and its signature covers the JSON body set
        // below.
        BeanRequest<OtherCyAuth> request = new BeanRequest<OtherCyAuth>(Request.Method.POST, url, "OtherCyAuth",
                new OnNetworkCallBack<OtherCyAuth>() {
                    @Override
                    public OtherCyAuth onResultParser(Object o, String rawJson) throws Exception {
                        try {
                            return OtherCyAuth.toJson(rawJson);
                        } catch (Exception err) {
                            throw new ParseError();
                        }
                    }

                    @Override
                    public void onHandleResult(Object label, OtherCyAuth result) {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onHandleError(Object label, int status, String error) {
                        // Errors, including 400 responses, reach the listener as raw text with no
                        // ErrorResult parsing.
                        listener.onFailed(error);
                    }

                    @Override
                    public void onHandleFinish(Object o) {
                        listener.onFinish();
                    }
                });
        request.setRequestBody(params); // 设置BODY数据
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                return CYSecurity.getInstance().getHeader(params.toString());
            }
        });

        return Volley.getInstance().execute(request);
    }

    /**
     * 保存防沉迷认证信息
     *
     * @param requesttype true 实名认证/false 手机注册认证
     * @param cyAuth      认证参数
     * @param listener    请求结果监听
     * @return hander
     */
    public Object saveCyAuthInfo(boolean requesttype, CyAuth cyAuth, final OnRequestListener<CyAuthSave> listener) {
        JSONObject params = new JSONObject();
        try {
            // requesttype picks the proof: true sends name and idcard, and false sends phone and
            // code. The token, ip, user_id and device_id fields below are added in both cases.
            if (requesttype) {
                params.put("name", cyAuth.getName());
                params.put("idcard", cyAuth.getIdcard());
            } else {
                params.put("phone", cyAuth.getPhone());
                params.put("code", cyAuth.getCode());
            }
            params.put("token", cyAuth.getToken());
            params.put("ip", cyAuth.getIp());
            params.put("user_id", cyAuth.getUser_id());
            params.put("device_id", cyAuth.getDevice_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = HOST.gateway(mConfig, HOST.CHENGYOU_AUTHENTION_CULTURE_SAVE);
        BeanRequest<CyAuthSave> request = new BeanRequest<>(Request.Method.POST, url, "CyAuthSave",
                new OnNetworkCallBack<CyAuthSave>() {
                    @Override
                    public CyAuthSave onResultParser(Object o, String rawJson) throws Exception {
                        try {
                            // Any failure in CyAuthSave.toJson becomes ParseError, which goes to
                            // onHandleError and then to listener.onFailed.
                            return CyAuthSave.toJson(rawJson);
                        } catch (Exception err) {
                            throw new ParseError();
                        }
                    }

                    @Override
                    public void onHandleResult(Object label, CyAuthSave result) {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onHandleError(Object label, int status, String error) {
                        listener.onFailed(error);
                    }

                    @Override
                    public void onHandleFinish(Object o) {
                        listener.onFinish();
                    }
                });
        request.setRequestBody(params); // 设置BODY数据
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                // The signature covers the same JSON that is sent as the body, so it already
                // includes whichever pair of fields requesttype chose.
                return CYSecurity.getInstance().getHeader(params.toString());
            }
        });

        return Volley.getInstance().execute(request);
    }

    /**
     * 请求手机号码认证的验证码
     *
     * @param device_id  设备ID
     * @param ip         当前设备IP地址
     * @param phone_num  手机号码
     * @param listener 返回的结果
     * @return hander
     */
    public Object requestPhoneCode(String device_id, String ip, String phone_num, final OnRequestListener<CyAuthSave> listener) {
        // The body carries ip, phone and device_id, and no user id is sent.
        JSONObject params = new JSONObject();
        try {
            params.put("ip", ip);
            params.put("phone", phone_num);
            params.put("device_id", device_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = HOST.gateway(mConfig, HOST.CHENGYOU_AUTHENTION_CULTURE_REQUEST_CODE);
        // The response is parsed into the same CyAuthSave type that saveCyAuthInfo uses, but under
        // its own label, "CyAuthRequestCode".
        BeanRequest<CyAuthSave> request = new BeanRequest<>(Request.Method.POST, url, "CyAuthRequestCode",
                new OnNetworkCallBack<CyAuthSave>() {
                    @Override
                    public CyAuthSave onResultParser(Object o, String rawJson) throws Exception {
                        try {
                            return CyAuthSave.toJson(rawJson);
                        } catch (Exception err) {
                            throw new ParseError();
                        }
                    }

                    @Override
                    public void onHandleResult(Object label, CyAuthSave result) {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onHandleError(Object label, int status, String error) {
                        listener.onFailed(error);
                    }

                    @Override
                    public void onHandleFinish(Object o) {
                        listener.onFinish();
                    }
                });
        request.setRequestBody(params); // 设置BODY数据
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                // As with the other POST calls here, the header signs the exact body JSON.
                return CYSecurity.getInstance().getHeader(params.toString());
            }
        });

        return Volley.getInstance().execute(request);
    }

}
