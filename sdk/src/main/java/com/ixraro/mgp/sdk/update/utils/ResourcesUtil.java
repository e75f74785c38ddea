/*
 * Adds style lookups through the inherited get, so init must still have run on the parent class
 * first.
 */
package com.ixraro.mgp.sdk.update.utils;

/**
 * 按名称查找本包资源id（platform.utils.ResourcesUtil 加上 style），未找到为0
 */
public class ResourcesUtil extends com.ixraro.mgp.sdk.platform.utils.ResourcesUtil {

    public static int getStyle(String name) {
        return get(name, "style");
    }
}
