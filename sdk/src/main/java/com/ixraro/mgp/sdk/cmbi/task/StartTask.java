/*
 * Marks a game start. Building the task sets the shared start time from the device's server date.
 * Running it writes an activation record when the config is not active, then always a start
 * record.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.MbiUtils;

import java.io.File;

public class StartTask extends BaseTask {

    public StartTask(Context context, MbiConfig mbiConfig) {
        super(context, mbiConfig);
        // Set at construction rather than in run, so tasks built afterwards see the new time even
        // before this one runs.
        setStartTime(mbiConfig.getDeviceInfo().getServerDate());
    }

    @Override
    public void run() {
        if(!getMbiConfig().isActive()){
            File file=new File(getMbiConfig().getMbiLogDir(),LOG_FILE.LOG_ACTIVE);
            String content= MbiUtils.getActiveContent(getMbiConfig());
            writeLog(file,content);
            MbiLog.d("write Active log:"+content);
        }

        File file=new File(getMbiConfig().getMbiLogDir(),LOG_FILE.LOG_START);
        String content= MbiUtils.getStartContent(getMbiConfig());
        writeLog(file,content);
        MbiLog.d("write Start log:"+content);
    }
}
