package com.ixraro.mgp.sdk.cmbi.utils.network;

/**
 * 与 platform.utils.NetWorkUtils 相同：网络类型、是否联网、本机IP
 */
public class NetWorkUtils extends com.ixraro.mgp.sdk.platform.utils.NetWorkUtils {
}
