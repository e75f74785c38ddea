/*
 * Base for Runnable tasks that each append one record line to a named file under the configured
 * log directory. A subclass picks a file from LOG_FILE, builds the line through MbiUtils and calls
 * writeLog. The check method puts "0" in place of empty fields. The static start time is shared by
 * every task: StartTask sets it when it is built, and later tasks such as CreashTask read it.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public abstract class BaseTask implements Runnable {

    private final Context context;
    private final MbiConfig mbiConfig;

    public BaseTask(Context context, MbiConfig mbiConfig) {
        this.context=context;
        this.mbiConfig=mbiConfig;
    }

    public Context getContext() {
        return context;
    }

    public MbiConfig getMbiConfig() {
        return mbiConfig;
    }

    /**
     * One value for the whole process, not one per task. It stays 0 until setStartTime runs, so a
     * task built before that records 0.
     */
    public static long startTime=0;

    public static long getStartTime() {
        return startTime;
    }

    public static void setStartTime(long startTime) {
        BaseTask.startTime = startTime;
    }

    /**
     * Each task type appends to its own file here. UploadTask zips whatever files are present.
     */
    public static class LOG_FILE{
        public static final String LOG_ACTIVE="active.log";
        public static final String LOG_START="start.log";
        public static final String LOG_LOGIN_BTN ="loginbut.log";
        public static final String LOG_LOGIN="login.log";
        public static final String LOG_ONLINE="online.log";
        public static final String LOG_GAME_EVENT="gameevent.log";
        public static final String LOG_PAY_BTN="rechargebut.log";
        public static final String LOG_REGISTER ="register.log";
        public static final String LOG_REGISTER_BTN ="registerbut.log";
        public static final String LOG_GAME_EVENT_NEW = "gameevent_new.log";//新事件
        public static final String LOG_CRASHERROR = "crasherror.log";
    }

    /**
     * Appends content plus CRLF, creating the file and any missing parent directories first.
     * Returns false if opening or writing throws; the error is logged, not rethrown.
     */
    protected boolean writeLog(File file, String content){
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        BufferedWriter bw=null;
        boolean result=false;
        try {
            bw=new BufferedWriter(new FileWriter(file,true));
            bw.write(content+"\r\n");
            bw.flush();
            result=true;
        } catch (FileNotFoundException e) {
            MbiLog.e(e);
        } catch (IOException e) {
            MbiLog.e(e);
        }finally {
            // Runs in finally so the handle is closed even when the write fails. A close error is
            // logged and leaves the result unchanged.
            try {
                if(null!=bw){
                    bw.close();
                }
            } catch (IOException e) {
                MbiLog.e(e);
            }
        }
        return result;
    }

    /**
     * If the file is missing or its first line is empty, it is truncated and gets
     * "title\r\ncontent\r\n". Otherwise only "content\r\n" is appended, so the header is written
     * once.
     */
    protected boolean writeLog(File file, String title, String content) {
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        BufferedWriter bw = null;
        BufferedReader br = null;
        boolean result = false;
        try {
            String line = null;
            if (file.exists()) {
                br = new BufferedReader(new FileReader(file));
                line = br.readLine();
            }
            if (TextUtils.isEmpty(line)) {
                bw = new BufferedWriter(new FileWriter(file));
                bw.write(title+"\r\n");
                bw.write(content+"\r\n");
            } else {
                bw = new BufferedWriter(new FileWriter(file,true));
                bw.write(content+"\r\n");
            }
            bw.flush();
            result = true;
        } catch (FileNotFoundException e) {
            MbiLog.e(e);
        } catch (IOException e) {
            MbiLog.e(e);
        } finally {
            try {
                if (null != br)
                    br.close();
                if (null != bw)
                    bw.close();
            } catch (IOException e) {
                MbiLog.e(e);
            }
        }
        return result;
    }


    /**
     * Turns null or empty into "0" so every field position holds a value. Numbers passed through
     * String.valueOf are never empty, so a 0 id passes through as "0".
     */
    protected String check(String content){
        return TextUtils.isEmpty(content)?NULL:content;
    }
    private static final String NULL="0";

}
