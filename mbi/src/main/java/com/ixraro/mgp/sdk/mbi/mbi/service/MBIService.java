/*
 * Runs as a bound service that writes its start-up logs once, then every minute writes an online
 * log and uploads stored logs while the app is in the foreground and the screen is unlocked. The
 * manager binds it and calls start once connected. start does the one-time work, guarded by
 * isStart, and then starts the timer. Each tick checks whether the app is in the foreground and
 * reads the lock flag that the manager's screen receiver sets. Destroying the service cancels the
 * timer and makes one last upload.
 */
package com.ixraro.mgp.sdk.mbi.mbi.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant;
import com.ixraro.mgp.sdk.mbi.mbi.log.MBILog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.CMBILogManager;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBILogManager;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBIServiceManager;
import com.ixraro.mgp.sdk.mbi.mbi.util.FileUtils;
import com.ixraro.mgp.sdk.mbi.mbi.util.SPUtils;
import com.ixraro.mgp.sdk.mbi.mbi.util.SystemUtils;
import com.ixraro.mgp.sdk.mbi.mbi.util.UploadUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MBIService extends Service{
    private MBILog log = MBILog.getInstance();
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Tick number shown only in the debug log; it starts at 1 and rises on each tick that writes a
     * log.
     */
    private int mCount = 1;
    /**
     * Guards the one-time start work and stays true for the life of this service object.
     */
    private boolean isStart = false;
    private boolean isHome = false;
    /**
     * True while the screen is locked; it stays false until the first lock broadcast reaches the
     * service.
     */
    private boolean isScreen = false;
    
    /**
     * Local binder that hands a client in the same process a direct reference to this service.
     */
    public class MyBinder extends Binder {
        public MBIService getService() {
            return MBIService.this;
        }
    }
    
    @Override
    public void onCreate() {
        log.d("MBIService onCreate");
        super.onCreate();
    }
    
    public void start(){
        if(!isStart){
            // When no directory-creation value is stored, any existing directories at the two
            // older paths are deleted recursively before the newer pair is created.
            if(TextUtils.isEmpty(SPUtils.getCreateDirSP(MBIService.this))){
                if(FileUtils.isExistDir(MBIConstant.DIR.LOG_PATH_MEMORY_DIR)){
                    File diyDir = new File(MBIConstant.DIR.LOG_PATH_MEMORY_DIR);
                    FileUtils.RecursionDeleteFile(diyDir);
                }
                if(FileUtils.isExistDir(MBIConstant.DIR.LOG_PATH_SDCARD_DIR)){
                    File diyDir = new File(MBIConstant.DIR.LOG_PATH_SDCARD_DIR);
                    FileUtils.RecursionDeleteFile(diyDir);
                }
                createMemoryAndSDCardDir();
            }
            
            String deviceId = SystemUtils.getDeviceId(MBIService.this);
            log.d("deviceId:" +deviceId);
            
            // The stored "succeed" value makes the active log print only once; later starts skip
            // it as long as the preference is kept.
            if(TextUtils.isEmpty(SPUtils.getActiveSP(MBIService.this))){//激活一次
                MBILogManager.printActiveLog(MBIService.this);
                SPUtils.setActiveSP(MBIService.this, "succeed");
            }
            // The start log and an event log with fixed codes are written on the first start call
            // of each service object.
            MBILogManager.printStartLog(MBIService.this);
            CMBILogManager.printEventLog(MBIService.this, "0", "110001", "");
            
            isStart = true;
            
            // Read through the manager singleton; onFinished is called only on the first start,
            // since later calls skip this block.
            if(MBIServiceManager.getInstance().getMBICallBack() != null){
                MBIServiceManager.getInstance().getMBICallBack().onFinished();
            }
        }
        // Outside the isStart check, so a repeated start reaches only startTimer, which schedules
        // nothing while a task already exists.
        startTimer();
    }
    
    public void startTimer(){
        if(mTimer == null){
            mTimer = new Timer();
        }
        
        if(mTimerTask == null){
           mTimerTask = new TimerTask(){
                @Override
                public void run() {
                    try {
                        // Runs on the Timer's own background thread, not the main thread.
                        boolean isAppOnForeground = SystemUtils.isAppOnForeground(MBIService.this);
                        if(isAppOnForeground){
                            setHome(false);
                        }else{
                            setHome(true);
                        }

                        // The log is written and sent only when the app is in the foreground and
                        // the screen is not locked; otherwise the tick does nothing.
                        if(!isHome && !isScreen){
                            log.d("MBI Timer" +mCount++);
                            MBILogManager.printOnlineLog(MBIService.this);
                            // A half-second pause separates writing the online log from sending;
                            // an interrupt here skips the send for this tick.
                            Thread.sleep(500);
                            UploadUtils.sendLog(MBIService.this);
                        }
                    } catch (InterruptedException e) {
                        log.e(e);
                    }
                }
            };
            // First run after 3 s, then every 60 s. A TimerTask can be scheduled only once, so
            // only a new task is scheduled; a running one is left as it is.
            mTimer.schedule(mTimerTask, 3000, 60000);
        }
    }
    
    /**
     * A cancelled Timer takes no new tasks, so both are dropped: the next start makes new ones.
     */
    public void stopTimer(){
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        if(mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
    
    /**
     * true means the app is not in the foreground.
     */
    public void setHome(boolean isInBackground) {
        isHome = isInBackground;
    }
    
    public void setScreen(boolean isLocked) {
        isScreen = isLocked;
    }
    
    @Override
    public void onDestroy() {
        log.d("MBIService onDestroy");
        // The timer is cancelled before the last upload, so no tick runs after the service is torn
        // down.
        stopTimer();
        UploadUtils.sendLog(MBIService.this);
        super.onDestroy();
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        MyBinder binder = null;
        if(binder == null){
            binder = new MyBinder();
        }
        return binder;
    }
    
    /**
     * Creates the newer memory and SD-card log directories, which are the ones UploadUtils reads
     * and uploads.
     */
    private void createMemoryAndSDCardDir() {
        FileUtils.createMemoryAndSDCardDir(MBIService.this,MBIConstant.DIR.LOG_PATH_MEMORY_DIR_NEWMBI, MBIConstant.DIR.LOG_PATH_SDCARD_DIR_NEWMBI);
    }
}
