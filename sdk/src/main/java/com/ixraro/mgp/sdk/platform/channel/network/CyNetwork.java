/*
 * Singleton that sends account login and registration requests to the channel account server. init
 * must run first, because requestAccount reads the app key and debug mode from the stored
 * CYConfig. Both public methods go through requestAccount. That method builds a JSON body and
 * wraps it in a BeanRequest whose callback parses a ChengYouLogin or maps the error to text. It
 * attaches headers computed from the body and returns what Volley.execute returns. Results reach
 * the caller only through OnRequestListener.
 */
package com.ixraro.mgp.sdk.platform.channel.network;

import com.ixraro.mgp.sdk.platform.channel.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.platform.channel.bean.ErrorResult;
import com.ixraro.mgp.sdk.platform.channel.config.CYConfig;
import com.ixraro.mgp.sdk.platform.channel.contant.Contants;
import com.ixraro.mgp.sdk.platform.channel.utils.CYLog;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;
import com.ixraro.mgp.sdk.volley.request.Request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道帐号服务器的请求：登录、注册
 */
public class CyNetwork {

    private static final CyNetwork CY_NETWORK = new CyNetwork();

    public static CyNetwork getInstance() {
        return CY_NETWORK;
    }

    private CyNetwork() {
    }

    private CYConfig mConfig;

    /**
     * Volley与签名已由平台的NetCenter初始化，这里只保存渠道配置
     */
    public void init(CYConfig config) {
        // Until this runs, mConfig is null and any request fails with NullPointerException when it
        // reads the app key.
        this.mConfig = config;
        CYLog.setDebugLog(config.isShowLog());
    }

    /**
     * 橙柚帐号登录
     */
    public Object requestAccountChengYouLogin(String userName, String password, OnRequestListener<ChengYouLogin> listener) {
        return requestAccount(Contants.URL.CHENGYOU_LOGIN, "CHENGYOU_LOGIN", userName, password, listener);
    }

    /**
     * 橙柚帐号自定义注册
     */
    public Object requestAccountUserRegister(String userName, String password, OnRequestListener<ChengYouLogin> listener) {
        return requestAccount(Contants.URL.CHENGYOU_USER_REGISTER, "CHENGYOU_USER_REGISTER", userName, password, listener);
    }

    /**
     * label is attached to the request as a tag. Both callers pass the name of their URL constant
     * as a string.
     */
    private Object requestAccount(String apiName, Object label, String userName, String password,
                                  final OnRequestListener<ChengYouLogin> listener) {
        final JSONObject params = new JSONObject();
        try {
            params.put(Contants.Params.APPKEY, mConfig.getAppKey());
            params.put(Contants.Params.ACCOUNT, userName);
            params.put("password", password);
        } catch (JSONException err) {
            CYLog.e(err);
        }

        BeanRequest<ChengYouLogin> request = new BeanRequest<>(Request.Method.POST,
                Contants.URL.getURL(mConfig.getDebugMode(), apiName),
                label, new OnNetworkCallBack<ChengYouLogin>() {
            @Override
            public ChengYouLogin onResultParser(Object o, String rawJson) throws Exception {
                try {
                    return ChengYouLogin.toJson(rawJson);
                } catch (Exception err) {
                    // Any exception from ChengYouLogin.toJson is wrapped in ParseError before it
                    // leaves the parser.
                    throw new ParseError(err);
                }
            }

            @Override
            public void onHandleResult(Object o, ChengYouLogin result) {
                listener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object o, int status, String error) {
                // For a 400 response, the body is parsed as ErrorResult and only its
                // client_message reaches the listener. If that body is not valid JSON, the raw
                // error text is passed on instead, as it is for every other status.
                if (status == 400) {
                    try {
                        listener.onFailed(ErrorResult.toJson(error).getClient_message());
                    } catch (JSONException e) {
                        CYLog.e(e);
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
        request.setRequestBody(params);
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                // Headers are derived from params.toString(), the same object that is set as the
                // body, so they reflect exactly the fields sent.
                return CYSecurity.getInstance().getHeader(params.toString());
            }
        });

        return Volley.getInstance().execute(request);
    }
}
