/*
 * Appends one game event line to gameevent_new.log in MBILogManager's format: shared header, user
 * id (blank becomes "0"), action code, session start time, network type, then extra.
 */
package com.ixraro.mgp.sdk.mbi.mbi.manager;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.mbi.util.NetWorkUtils;

/**
 * 事件日志（cmbi新事件格式，末尾加extra），与MBILogManager写入同一目录
 */
public class CMBILogManager {
    private static final String LOG_GAME_EVENT_NEW = "gameevent_new.log";

    public static void printEventLog(Context context, String userId, String actionCode, String extra) {
        MBILogManager.write(LOG_GAME_EVENT_NEW,
                MBILogManager.join(context, MBILogManager.check(userId), actionCode, MBILogManager.startTime,
                        NetWorkUtils.getNetType(context), extra));
    }
}
