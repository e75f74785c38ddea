/*
 * Builds full gateway request URLs by choosing a base host from the configured mode and appending
 * "/gateway" plus one of the path constants declared here. NetCenter calls gateway with these
 * constants for every platform request, so adding an endpoint means adding a path constant and
 * passing it to gateway.
 */
package com.ixraro.mgp.sdk.platform.network;

import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

/**
 * <abstract>
 * 配置请求的Host
 * </abstract>
 * <功能详细描述>
 */
public class HOST {
    /**
     * The private constructor keeps this a static holder that is never instantiated.
     */
    private HOST() {
    }

    /**
     * 获取请求Host
     *
     * @param config 网关配置
     * @return API Host
     */
    private static String getHost(PlatformConfig config) {
        // The mode picks one of three hosts, and any mode not listed falls back to the same host
        // as RELEASE. A null mode would throw NullPointerException at the switch, because Java
        // switches on an enum call ordinal().
        switch (config.getMode()) {
            case DEBUG:
                return "https://tgateway.platform.example";
            case RELEASE:
                return "https://gateway.platform.example";
            case PRE_RELEASE:
                return "https://ygateway.platform.example";
            default:
                return "https://gateway.platform.example";
        }
    }

    /**
     * 获取访问Host
     *
     * @param config 网关
     * @param url    请求地址
     * @return https://HOST/gateway/PATH
     */

    @SuppressWarnings("SameParameterValue")
    public static String gateway(PlatformConfig config, String url) {
        // Joins the parts with no separator added, so url must begin with "/". For example,
        // RELEASE with PRODUCT_LIST yields the release host followed by
        // /gateway/cyou/goods/goodslist.json.
        return getHost(config) + "/gateway" + url;
    }

    /**
     * 道具列表
     */
    public static final String PRODUCT_LIST = "/cyou/goods/goodslist.json";


    /**
     * 服务端创建Order
     */
    public static final String CREATE_ORDER_FROM_SERVER = "/cyou/order/serverCreate.json";

    /**
     * 道具购买验证
     */
    public static final String VERIFY_ORDER = "/cyou/order/verify.json";

    /**
     * 获取订单列表
     */
    public static final String ORDER_LIST = "/cyou/order/query.json";

    /**
     * 获取分区分服
     */
    public static final String GEI_HOST = "/cyou/serverlist/query.json";

    /**
     * 获取更新对象
     */
    public static final String UPDATE = "/cyou/version/getNewVersion.json";

    /**
     * 获取防沉迷信息
     */
    public static final String CHENGYOU_AUTHENTION_CULTURE_GET = "/cyou/user/culture/cy/get.json";

    /**
     * 保存防沉迷信息
     */
    public static final String CHENGYOU_AUTHENTION_CULTURE_SAVE = "/cyou/user/culture/cy/save.json";

    /**
     * 请求验证码
     */
    public static final String CHENGYOU_AUTHENTION_CULTURE_REQUEST_CODE = "/cyou/user/culture/cy/send.json";

}
