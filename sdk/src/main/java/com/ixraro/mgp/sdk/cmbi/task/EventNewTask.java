/*
 * Appends one game-event line, built from the user id and action code, to the new-event log file
 * when run.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.MbiUtils;

import java.io.File;

public class EventNewTask extends BaseTask {

    private String userId,actionCode;

    public EventNewTask(Context context, MbiConfig mbiConfig,String uId,String action) {
        super(context, mbiConfig);
        userId=uId;
        actionCode=action;
    }

    @Override
    public void run() {
        File file=new File(getMbiConfig().getMbiLogDir(),LOG_FILE.LOG_GAME_EVENT_NEW);
        // Only the user id goes through check; the action code is passed as given.
        String content= MbiUtils.getGameEventNewLog(getContext(),getMbiConfig(),check(userId),actionCode);
        writeLog(file,content);
        MbiLog.d("write Event_new log:"+content);
    }
}
