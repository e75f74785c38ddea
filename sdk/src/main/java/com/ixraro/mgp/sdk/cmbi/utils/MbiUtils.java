/*
 * Formats every cmbi log line type on one shared header taken from MbiConfig and its DeviceInfo;
 * each public method only picks the fields that follow the header.
 */
package com.ixraro.mgp.sdk.cmbi.utils;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.DeviceInfo;
import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.task.BaseTask;

/**
 * 各类日志的一行内容：公共字段(版本、appkey、渠道、设备id、游戏版本、SDK版本、服务器时间)在前，
 * 之后为各日志自己的字段，以(char)2分隔，不含换行
 */
public class MbiUtils {

    /**
     * Same separator as MBILogManager, so both write lines of the same shape.
     */
    private static final char SEPARATOR = (char) 2;

    private static String join(MbiConfig cfg, Object... fields) {
        DeviceInfo info = cfg.getDeviceInfo();
        StringBuilder sb = new StringBuilder();
        // Header: format version, appkey, cmbi id, device id, game version, SDK version, server
        // date, followed by the callers' fields. Null values appear as "null", whereas
        // MBILogManager writes "0" for blank ones.
        sb.append(MbiConfig.MBI_VERSION).append(SEPARATOR).append(cfg.getAppkey())
                .append(SEPARATOR).append(cfg.getCmbiId()).append(SEPARATOR).append(info.getDeviceId())
                .append(SEPARATOR).append(cfg.getGameVersionName()).append(SEPARATOR).append(cfg.getSdkVersionName())
                .append(SEPARATOR).append(info.getServerDate());
        for (Object field : fields) {
            sb.append(SEPARATOR).append(field);
        }
        return sb.toString();
    }

    private static String device(MbiConfig cfg) {
        DeviceInfo info = cfg.getDeviceInfo();
        // Device fields in order: operator, device type, resolution, root, system, CPU ABI,
        // network type. getActiveContent and getStartContent both return exactly this.
        return join(cfg, info.getOperators(), info.getDeviceType(), info.getResolution(), info.getRoot(),
                info.getSystem(), info.getCpuAbi(), info.getNetworkType());
    }

    public static String getActiveContent(MbiConfig cfg) {
        return device(cfg);
    }

    public static String getStartContent(MbiConfig cfg) {
        return device(cfg);
    }

    public static String getLoginButContent(MbiConfig cfg) {
        return join(cfg, cfg.getDeviceInfo().getNetworkType());
    }

    /**
     * Login line: account id, server id, user id, in that order.
     */
    public static String getLoginContent(MbiConfig cfg, String accountId, String serverId, String userId) {
        return join(cfg, accountId, serverId, userId);
    }

    /**
     * Pay button line: server id, role id, role level, user id.
     */
    public static String getPayBtnContent(MbiConfig cfg, String serverId, String roleId, String roleLevel, String userId) {
        return join(cfg, serverId, roleId, roleLevel, userId);
    }

    /**
     * Online line: server id, user id, the session start time kept by BaseTask, network type; 7
     * header fields plus 4 gives 11.
     */
    public static String getOnlineContent(Context context, MbiConfig cfg, String serverId, String userId) {
        return join(cfg, serverId, userId, BaseTask.getStartTime(), cfg.getDeviceInfo().getNetworkType());
    }

    /**
     * getGameEventNewLog below adds start time and network type, matching CMBILogManager's layout
     * without the trailing extra.
     */
    public static String getGameEventContent(MbiConfig cfg, String userId, String actionCode) {
        return join(cfg, userId, actionCode);
    }

    public static String getGameEventNewLog(Context context, MbiConfig cfg, String userId, String actionCode) {
        return join(cfg, userId, actionCode, BaseTask.getStartTime(), cfg.getDeviceInfo().getNetworkType());
    }

    /**
     * gstime is appended as a decimal number after the crash and error types.
     */
    public static String getCrashErrorLog(MbiConfig cfg, String crashtype, String errortype, long gstime) {
        return join(cfg, crashtype, errortype, gstime);
    }

    /**
     * Same fields as the login button line, network type only.
     */
    public static String getRegisterButContent(MbiConfig cfg) {
        return join(cfg, cfg.getDeviceInfo().getNetworkType());
    }

    public static String getRegisterContent(MbiConfig cfg, String userId) {
        return join(cfg, userId);
    }
}
