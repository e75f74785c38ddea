/*
 * Records one crash line when run: the crash type and error type given at construction, together
 * with the shared start time, go to MbiUtils, and the result is appended to the crash error log.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.MbiUtils;

import java.io.File;

public class CreashTask extends BaseTask {
    private long gstime;//本次游戏开始时间
    private String crashtype;
    private String errortype;

    public CreashTask(Context context, MbiConfig mbiConfig,String crashtype,String errortype) {
        super(context, mbiConfig);
        this.crashtype=crashtype;
        this.errortype = errortype;
        // Read once at construction, so a later StartTask does not change this record.
        gstime=getStartTime();
    }

    @Override
    public void run() {
        File file=new File(getMbiConfig().getMbiLogDir(),LOG_FILE.LOG_CRASHERROR);
        String content= MbiUtils.getCrashErrorLog(getMbiConfig(),crashtype,errortype,gstime);
        writeLog(file,content);
        MbiLog.d("write CrashErrorLog log:"+content);
    }
}
