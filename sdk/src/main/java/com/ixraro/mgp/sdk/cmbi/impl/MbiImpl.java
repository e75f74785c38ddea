/*
 * Singleton Mbiable that turns each API call into a task queued on MbiTaskCenter, so the tasks run
 * in call order on one thread. Init must come first, since every other method except onResume and
 * onStop uses mbiTaskCenter or mbiConfig, which stay null until then.
 */
package com.ixraro.mgp.sdk.cmbi.impl;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.core.MbiTaskCenter;
import com.ixraro.mgp.sdk.cmbi.interfaces.Mbiable;
import com.ixraro.mgp.sdk.cmbi.task.CreashTask;
import com.ixraro.mgp.sdk.cmbi.task.EventNewTask;
import com.ixraro.mgp.sdk.cmbi.task.EventTask;
import com.ixraro.mgp.sdk.cmbi.task.LoginTask;
import com.ixraro.mgp.sdk.cmbi.task.PayBtnTask;
import com.ixraro.mgp.sdk.cmbi.task.RegisterTask;
import com.ixraro.mgp.sdk.cmbi.task.StartTask;
import com.ixraro.mgp.sdk.cmbi.task.UploadTask;

public class MbiImpl implements Mbiable {

    private Context context;
    private MbiTaskCenter mbiTaskCenter;
    private MbiConfig mbiConfig;
    private UploadTask uploadTask;
    private static final MbiImpl MBI = new MbiImpl();
    public static MbiImpl getInstance(){
        return MBI;
    }

    public void init(Context context, String appkey, String cmbiId, String gameVersionName, String sdkVersionName) {

    }

    @Override
    public void init(Context context, String appkey, String cmbiId, String gameVersionName, String sdkVersionName, String deviceId) {
        this.context = context;
        // Each init builds a new MbiConfig, but the UploadTask kept from the first init still
        // holds the config it was built with.
        mbiConfig = new MbiConfig(context, appkey, cmbiId, gameVersionName, sdkVersionName, deviceId);
        if (null != mbiTaskCenter) {
            // Stops the old center's scheduler. Tasks already queued there may still finish after
            // the new center starts.
            mbiTaskCenter.shutdown();
        }
        mbiTaskCenter = new MbiTaskCenter();
        // Only the first init creates the UploadTask. Every init registers it with the new task
        // center, so periodic uploads go on after onDestroy and a new init.
        if (null == uploadTask) {
            uploadTask = new UploadTask(context, mbiConfig);
        }
        mbiTaskCenter.setUploadTask(uploadTask);
    }

    @Override
    public void start() {
        mbiTaskCenter.execute(new StartTask(context, mbiConfig));
    }

    @Override
    public void login(String accountId, int serverId,  String userId) {
        // The login task is queued first, and then the upload task is given the new server and
        // user ids right away on the caller's thread.
        mbiTaskCenter.execute(new LoginTask(context, mbiConfig, false, accountId, serverId, userId));
        if (null != uploadTask) {
            uploadTask.updateInfo(serverId, userId);
        }
    }

    @Override
    public void loginBtn() {
        // The true flag marks the button variant, which carries null ids and server 0.
        mbiTaskCenter.execute(new LoginTask(context, mbiConfig, true ,null,0, null));
    }


    @Override
    public void gameEvent(String userId, String actionCode) {
        // Both versions are queued back to back, so EventTask always runs before EventNewTask.
        mbiTaskCenter.execute(new EventTask(context, mbiConfig, userId,actionCode));//第一版本
        mbiTaskCenter.execute(new EventNewTask(context, mbiConfig, userId,actionCode));//第二版本

    }

    @Override
    public void payBtn(int serverId, String roleId,int roleLevel, String userId) {
        mbiTaskCenter.execute(new PayBtnTask(context, mbiConfig, serverId, roleId,roleLevel,userId));
    }

    @Override
    public void registerBtn() {
        mbiTaskCenter.execute(new RegisterTask(context, mbiConfig, true, null));
    }


    @Override
    public void register(String userId) {
        mbiTaskCenter.execute(new RegisterTask(context, mbiConfig, false, userId));
    }

    @Override
    public void onResume() {
        if (null != uploadTask) {
            // Only flips the upload task's enable flag. The one-minute scheduler keeps queueing
            // the task either way.
            uploadTask.setEnable(true);
        }
    }

    @Override
    public void onStop() {
        if (null != uploadTask) {
            uploadTask.setEnable(false);
        }
    }

    @Override
    public void onDestroy() {
        // Calls made after this are dropped by the stopped center until init builds a new one.
        mbiTaskCenter.shutdown();
    }

    @Override
    public void CrashError(String creashtype, String errertype) {
        mbiTaskCenter.execute(new CreashTask(context, mbiConfig, creashtype,errertype));
    }

    @Override
    public String getDeviceId() {

        // Returns the id that MbiConfig resolved from the saved file, the caller's value or a
        // generated one.
        return mbiConfig.getDeviceInfo().getDeviceId();
    }
}
