/*
 * Keeps an estimate of server time as a millisecond lag added to the device clock, saved through
 * ShareConfig so that it survives restarts. initialize must run first, because it creates the
 * store and loads the saved lag. syncServerDate compares an HTTP date string with the current
 * estimate and rewrites the lag when they drift apart. getServerDate returns device time plus that
 * lag.
 */
package com.ixraro.mgp.sdk.volley.core;

import android.content.Context;
import android.util.Log;

import com.ixraro.mgp.sdk.volley.VLog;
import com.ixraro.mgp.sdk.volley.core.share.ShareConfig;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/***
 * get server time
 * 
 * 
 * 
 */
public class ServerDate {
    // -------------config define------------------
    private static final String KEY_SERVER_TIME_LAG = "ServerTimeLag";
    // If parse server time and local time differ too much
    private static final int OVERTIME_MS = 1000;
    //-------------end config define--------------
    
    private ShareConfig shareConfig;
    /**
     * Parses HTTP-style date strings. The English locale lets day and month names parse on any
     * device locale, and the pattern has only whole-second precision.
     */
    private DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    
    private long localDate = 0;
    /**
     * Milliseconds added to the device clock to get server time; it is positive when the server is
     * ahead.
     */
    private long timeLag = 0;
    
    private static final ServerDate SERVER_DATE = new ServerDate();
    public static ServerDate getInstance() {
        return SERVER_DATE;
    }
    
    /**
     * Constructor(private)
     */
    private ServerDate() {}

    /**
     * ServerDate Initialization, get server time in timestamp
     */
    public void initialize(Context context) {
        // Setup runs only once; later calls keep the first store and the cached lag.
        if(null == shareConfig) {
            shareConfig = new ShareConfig(context, "ServerDateConfig", Context.MODE_PRIVATE);
            timeLag = getTimeLag();
            localDate = getServerTime();
        }
    }
    
    /**
     * sync server time ,while used for com.ixraro.mgp.sdk.volley
     */
    public synchronized void syncServerDate(String GMT) {
        try {
            long server = format.parse(GMT).getTime();
            localDate = System.currentTimeMillis() + timeLag;
            long abs = Math.abs(server - localDate);
            StringBuilder builder = new StringBuilder();
            builder.append("network-parse-date:Server:" + dateFormat.format(new Date(server))
                + "  Local:" + dateFormat.format(new Date(localDate))
                + "  Abs="+abs);
            
            // Parsed times are whole seconds, so gaps under 1000 ms are ignored. Example: with lag
            // 0, device time 10:00:00.300 and a header of 10:00:05, abs is 4700, so the stored lag
            // becomes about 4700.
            if (abs >= OVERTIME_MS) {
                // The new lag is measured against a fresh device reading, then read back so memory
                // and store agree.
                updateTimeLag(server);
                timeLag = getTimeLag();
                builder.append("  sync lag：" + timeLag);
            }
            
            if(VLog.DEBUG) {
                Log.d(getClass().getSimpleName(), builder.toString());
            }
            
        } catch (ParseException e) {
            // When the string cannot be parsed, the lag stays unchanged.
            e.printStackTrace();
        }
    }
    
    /**
     * get current server time
     * @return
     */
    public synchronized long getServerDate() {
        localDate = System.currentTimeMillis() + timeLag;
        return localDate;
    }
    
    /**
     *  get sync value
     * @return
     */
    private long getTimeLag() {
        return shareConfig.getLong(KEY_SERVER_TIME_LAG, 0);
    }
    
    private synchronized long getServerTime() {
        return System.currentTimeMillis() + shareConfig.getLong(KEY_SERVER_TIME_LAG, 0);
    }
    
    private synchronized void updateTimeLag(long serverTime) {
        long lag = serverTime - System.currentTimeMillis();
        shareConfig.commitLong(KEY_SERVER_TIME_LAG, lag);
    }
}
