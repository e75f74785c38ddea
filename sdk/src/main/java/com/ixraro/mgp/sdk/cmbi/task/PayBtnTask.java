/*
 * Appends one recharge-button record, holding server id, role id, role level and user id, to the
 * pay-button log when run.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.MbiUtils;

import java.io.File;

public class PayBtnTask extends BaseTask {

    private final String userId;
    private final int roleLevel;
    private final String roleId;
    private final int serverId;


    public PayBtnTask(Context context, MbiConfig mbiConfig,
                      int serverId, String roleId,int roleLevel,String userId) {
        super(context, mbiConfig);
        this.serverId=serverId;
        this.roleId=roleId;
        this.roleLevel=roleLevel;
        this.userId=userId;
    }

    @Override
    public void run() {
        File file=new File(getMbiConfig().getMbiLogDir(), LOG_FILE.LOG_PAY_BTN);
        // Field order is server, role id, level, user. A level of 12 becomes "12", while a null or
        // empty role id or user id becomes "0".
        String content= MbiUtils.getPayBtnContent(getMbiConfig(),check(String.valueOf(serverId)),check(roleId),
                check(String.valueOf(roleLevel)),check(userId));
        writeLog(file,content);
        MbiLog.d("write PayBtn log finish:"+content);

    }
}
