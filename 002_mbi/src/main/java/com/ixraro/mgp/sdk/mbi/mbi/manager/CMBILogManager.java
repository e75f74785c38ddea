package com.ixraro.mgp.sdk.mbi.mbi.manager;

import android.content.Context;

/**
 * 事件日志（cmbi格式），与MBILogManager写入同一目录
 */
public class CMBILogManager {
    private static final String LOG_GAME_EVENT_NEW = "gameevent_new.log";

    public static void printEventLog(Context context, String userId, String actionCode, String extra) {
        String content = MBILogManager.getContent(context)
                + MBILogManager.SEPARATOR + MBILogManager.check(userId)
                + MBILogManager.SEPARATOR + actionCode
                + MBILogManager.SEPARATOR + extra;
        MBILogManager.write(LOG_GAME_EVENT_NEW, content);
    }
}
