/*
 * Static entry point that holds a single Core for the process. app() returns the Core itself as
 * the Application callbacks. game(), lifecycle() and config() return the interfaces the Core hands
 * out, so every caller reaches the same instance. The private constructor prevents instantiation.
 */
package com.ixraro.mgp.sdk.platform;

import com.ixraro.mgp.sdk.platform.api.AppInterfaces;
import com.ixraro.mgp.sdk.platform.api.ConfigInterface;
import com.ixraro.mgp.sdk.platform.api.GameInterface;
import com.ixraro.mgp.sdk.platform.api.LifecycleInterface;
import com.ixraro.mgp.sdk.platform.core.Core;

/**
 * 平台入口：Application、游戏和Activity通过此类调用同一个Core
 */
public final class PlatformGame {

    private static final Core CORE = new Core();

    private PlatformGame() {
    }

    public static AppInterfaces app() {
        return CORE;
    }

    public static GameInterface game() {
        return CORE.getGameInterface();
    }

    public static LifecycleInterface lifecycle() {
        return CORE.getLifecycleInterface();
    }

    public static ConfigInterface config() {
        return CORE.getConfigInterface();
    }
}
