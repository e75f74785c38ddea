/*
 * Records either a login-button press or a completed login, chosen by the button flag, each in its
 * own log file.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.MbiUtils;

import java.io.File;

public class LoginTask extends BaseTask {

    private final String userId;
    private final String accountId;
    private final boolean button;
    private final int serverId;

    public LoginTask(Context context, MbiConfig mbiConfig,boolean button, String accountId,int serverId,String userId) {
        super(context, mbiConfig);
        this.button=button;
        this.accountId=accountId;
        this.serverId=serverId;
        this.userId=userId;
    }

    @Override
    public void run() {
        // The button record is built from the config alone. Only the completed-login record
        // carries the account, server and user ids.
        if(button){
            File file=new File(getMbiConfig().getMbiLogDir(),LOG_FILE.LOG_LOGIN_BTN);
            String content= MbiUtils.getLoginButContent(getMbiConfig());
            writeLog(file,content);
            MbiLog.d("write LoginBtn log:"+content);
        }else{
            File file=new File(getMbiConfig().getMbiLogDir(),LOG_FILE.LOG_LOGIN);
            // The server id is an int turned into text, so check never replaces it; a server id of
            // 0 already reads "0".
            String content= MbiUtils.getLoginContent(getMbiConfig(),check(accountId),check(String.valueOf(serverId)),check(userId));
            writeLog(file,content);
            MbiLog.d("write Login log:"+content);
        }
    }
}
