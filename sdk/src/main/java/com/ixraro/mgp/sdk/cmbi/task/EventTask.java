/*
 * Task that, when run, appends one game event line carrying the user id and action code to the
 * event log file in the configured log directory.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.MbiUtils;

import java.io.File;

public class EventTask extends BaseTask {

    private String userId,actionCode;

    public EventTask(Context context, MbiConfig mbiConfig,String uId,String action) {
        super(context, mbiConfig);
        userId=uId;
        actionCode=action;
    }

    @Override
    public void run() {
        File file=new File(getMbiConfig().getMbiLogDir(),LOG_FILE.LOG_GAME_EVENT);
        // Short event format: no start time or network type, unlike getGameEventNewLog.
        String content= MbiUtils.getGameEventContent(getMbiConfig(),check(userId),actionCode);
        writeLog(file,content);
        MbiLog.d("write Event log:"+content);
    }
}
