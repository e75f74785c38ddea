/*
 * Holds the SDK's shared setup as static fields (context, activity, log directory name, debug
 * flag) behind a lazily created singleton, and ties the log service's lifetime to the host app.
 * setActivity must come first, because onCreate needs the context it derives. onCreate then
 * initialises the log manager if needed, binds MBIService and registers a receiver for screen
 * broadcasts; once the binding connects, the service is started. The receiver passes lock and
 * unlock to the bound service so its timer can pause. onDestroy undoes both the binding and the
 * receiver.
 */
package com.ixraro.mgp.sdk.mbi.mbi.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.mbi.callback.MBICallBack;
import com.ixraro.mgp.sdk.mbi.mbi.constant.CMBIConstant;
import com.ixraro.mgp.sdk.mbi.mbi.log.MBILog;
import com.ixraro.mgp.sdk.mbi.mbi.service.MBIService;
import com.ixraro.mgp.sdk.mbi.mbi.util.SystemUtils;

public class MBIServiceManager {
    /**
     * Static, so every call site shares it; only setActivity assigns it, and both onCreate and
     * onDestroy return early while it is null.
     */
    private static Context mContext;
    private static Activity mActivity;
    /**
     * Created on the first getInstance call; the second null check inside the class lock stops a
     * thread that waited on the lock from creating a second one.
     */
    private static MBIServiceManager instance = null;
    private static MBILog log = MBILog.getInstance();
    
    /**
     * Static so getLogDirName can read it without the instance; it stays null until setLogDirName
     * is called.
     */
    private static String mLogDirName = null;
    /**
     * Assigned only when the binding connects, so it is null until then.
     */
    private MBIService mService;
    private Intent intent;
    /**
     * Public and static so other classes can read it; UploadUtils reads it when it picks its
     * upload address.
     */
    public static boolean isDebug = false;
    private MBICallBack mMBICallBack;

    
    /**
     * On connect it takes the service from the local binder and calls start, which does the
     * service's one-time work and schedules its timer.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        
        public void onServiceDisconnected(ComponentName name) {
            log.d("ServiceConnection,ComponentName:"+name);
        }
        
        public void onServiceConnected(ComponentName name, IBinder service) {
            log.d("ServiceConnection,ComponentName:"+name);
            // The cast works only because MBIService runs in this process and its onBind returns a
            // MyBinder.
            MBIService.MyBinder binder = (MBIService.MyBinder) service;
            mService = binder.getService();
            mService.start();
        }
    };
    
    
    /**
     * Locking sets the service's screen flag to true and user-present (unlock) sets it back to
     * false; screen-on on its own only logs, because the flag is cleared only once the user is
     * present.
     */
    private BroadcastReceiver ScreenBroadcastReceiver = new BroadcastReceiver() {
        private String action = null;      
        @Override     
        public void onReceive(Context context, Intent intent) {      
            action = intent.getAction();
            if(intent == null){
                log.e("intent is null");
                return;
            }
            if(TextUtils.isEmpty(action)){
                log.e("action is null");
                return;
            }
            // Broadcasts that arrive before the service connects are dropped, so a lock before
            // binding leaves the service's flag at its default of false.
            if(mService == null){
                log.e("mService is null");
                return;
            }

            if(Intent.ACTION_SCREEN_ON.equals(action)){   //开屏     
                log.d("Screen 开屏");  
            }else if(Intent.ACTION_SCREEN_OFF.equals(action)){//锁屏  
                log.d("Screen 锁屏");   
                mService.setScreen(true);
            }else if(Intent.ACTION_USER_PRESENT.equals(action)){//解锁  
                log.d("Screen 解锁");
                mService.setScreen(false);
            }
        }      
    };  
    
    
    /**
     * Registered on the application context, so the receiver outlives the activity until onDestroy
     * unregisters it.
     */
    private void startScreenBroadcastReceiver(){
        IntentFilter filter = new IntentFilter();       
        filter.addAction(Intent.ACTION_SCREEN_ON);  
        filter.addAction(Intent.ACTION_SCREEN_OFF);  
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(ScreenBroadcastReceiver, filter);
    }
    
    private MBIServiceManager() {
    }

    public static MBIServiceManager getInstance() {
        if (instance == null) {
            synchronized (MBIServiceManager.class) {
                if (instance == null) {
                    instance = new MBIServiceManager();
                }
            }
        }
        return instance;
    }
    
    public void onCreate() {
        if(mContext == null){
            log.e("mContext is null");
            return ;
        }
        if(!MBILogManager.isInit){
            MBILogManager.init();
            log.d("MBILogManager init finish");
        }
        intent = new Intent(mContext, MBIService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the service's work begins
        // only later, in onServiceConnected.
        mContext.bindService(intent, mConn, Activity.BIND_AUTO_CREATE);
        startScreenBroadcastReceiver();
    }

    @Deprecated
    public void onResume() {
        log.d("onResume is Deprecated");
    }

    @Deprecated
    public void onPause() {
        log.d("onPause is Deprecated");
    }

    @Deprecated
    public void onStop() {
        log.d("onStop is Deprecated");
    }

    /**
     * unbindService and unregisterReceiver throw IllegalArgumentException if onCreate did not bind
     * and register first. Once no client is bound, the service's onDestroy stops its timer and
     * makes a final upload.
     */
    public void onDestroy() {
        if(mContext == null){
            log.e("mContext is null");
            return ;
        }
        mContext.unbindService(mConn);
        mContext.unregisterReceiver(ScreenBroadcastReceiver);
    }
    
    /**
     * A null activity is ignored and the earlier values are kept. Otherwise the activity is kept
     * for getActivity, and its application context becomes the shared context.
     */
    public void setActivity(Activity activity) {
        if(activity == null){
            log.e("setActivity is null");
            return ;
        }
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
    }
    
    public static Activity getActivity() {
        if(mActivity == null){
            log.e("mActivity is null");
            return null;
        }
        return mActivity;
    }
    
    public void setLogDirName(String logDirName) {
        mLogDirName = logDirName;
    }
    
    public static String getLogDirName(){
        return mLogDirName;
    }
    
    public void setDebug(boolean debug) {
        isDebug = debug;
        log.d("MBI isDebug:" +isDebug);
    }
    
    /**
     * Writes a static field in CMBIConstant, so every later reader of VERSION sees this value.
     */
    public void setSdkVersion(String sdkVersion){
        log.d("MBI setSdkVersion:" +sdkVersion);
        CMBIConstant.VERSION = sdkVersion;
    }

    @Deprecated
    public void setApplicationContext(Context context) {
        log.d("setApplicationContext is Deprecated");
    }

    @Deprecated
    public void setDoubleUp(boolean isDoubleUp) {
        log.d("setDoubleUp is Deprecated");
    }
    
    /**
     * The service calls onFinished on this callback after its first start, so a callback set after
     * that point is never called.
     */
    public void setMBICallBack(MBICallBack mbiCallBack){
        mMBICallBack = mbiCallBack;
    }
    
    public MBICallBack getMBICallBack(){
        return mMBICallBack;
    }
    
    public static String getDeviceId(Context context){
        return SystemUtils.getDeviceId(context);
    }
    
}
