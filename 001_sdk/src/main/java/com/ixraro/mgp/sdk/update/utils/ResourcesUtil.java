package com.ixraro.mgp.sdk.update.utils;

import android.content.Context;

/**
 * 按名称查找本包资源id（platform.utils.ResourcesUtil 加上 style），未找到为0
 */
public class ResourcesUtil extends com.ixraro.mgp.sdk.platform.utils.ResourcesUtil {

    private static Context context;

    public static void init(Context context) {
        com.ixraro.mgp.sdk.platform.utils.ResourcesUtil.init(context);
        ResourcesUtil.context = context.getApplicationContext();
    }

    public static int getStyle(String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
