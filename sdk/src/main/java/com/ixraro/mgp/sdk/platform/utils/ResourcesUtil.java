/*
 * Looks up resources by type and name in the app's own package through one static application
 * Context. init must run before any lookup, or get throws NullPointerException.
 */
package com.ixraro.mgp.sdk.platform.utils;

import android.content.Context;

/**
 * 按名称查找本包资源id，未找到为0
 */
public class ResourcesUtil {

    private static Context context;

    public static void init(Context context) {
        // Only the application context is kept, so the static field never holds an Activity.
        ResourcesUtil.context = context.getApplicationContext();
    }

    protected static int get(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(String name) {
        return get(name, "layout");
    }

    public static int getId(String name) {
        return get(name, "id");
    }

    public static int getString(String name) {
        return get(name, "string");
    }

    public static int getDrawable(String name) {
        return get(name, "drawable");
    }

    public static int getAnim(String name) {
        return get(name, "anim");
    }
}
