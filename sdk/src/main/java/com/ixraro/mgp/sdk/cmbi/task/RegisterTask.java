/*
 * Task that appends either a register-button line or a register line, chosen by the flag given at
 * construction, each to its own file in the configured log directory.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.MbiUtils;

import java.io.File;

public class RegisterTask extends BaseTask {

    private final String userId;
    private final boolean button;

    public RegisterTask(Context context, MbiConfig mbiConfig,boolean button,String userId) {
        super(context, mbiConfig);
        this.button=button;
        this.userId=userId;
    }

    @Override
    public void run() {
        // Button lines carry only the network type and ignore userId; register lines carry only
        // the user id after check.
        if(button){
            File file=new File(getMbiConfig().getMbiLogDir(),LOG_FILE.LOG_REGISTER_BTN);
            String content= MbiUtils.getRegisterButContent(getMbiConfig());
            writeLog(file,content);
            MbiLog.d("write RegisterBtn log:"+content);
        }else{
            File file=new File(getMbiConfig().getMbiLogDir(),LOG_FILE.LOG_REGISTER);
            String content= MbiUtils.getRegisterContent(getMbiConfig(),check(userId));
            writeLog(file,content);
            MbiLog.d("write Register log:"+content);
        }
    }
}
