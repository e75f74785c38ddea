/*
 * Builds analytics log lines for activation, session start and online time and appends them to
 * files. init must run first: it derives the old MBI and the current NEWMBI directory paths from
 * the host activity and stores them in MBIConstant. write then picks the external or the internal
 * NEWMBI path on every call. Each line is the shared header from join, then the type's own fields
 * separated by character 2, ending in CRLF, in a file named after the log type.
 */
package com.ixraro.mgp.sdk.mbi.mbi.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ixraro.mgp.sdk.mbi.mbi.constant.CMBIConstant;
import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant;
import com.ixraro.mgp.sdk.mbi.mbi.log.MBILog;
import com.ixraro.mgp.sdk.mbi.mbi.util.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.mbi.util.SDCardUtils;
import com.ixraro.mgp.sdk.mbi.mbi.util.SystemUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志写入NEWMBI目录（SD卡可用时写SD卡，否则写内存），一行一条，CRLF结尾
 */
public class MBILogManager {
    /**
     * Becomes true once init has filled the directory paths.
     */
    public static boolean isInit = false;

    /**
     * Separator between all fields; a value that contains this character would read back as two
     * fields.
     */
    static final char SEPARATOR = (char) 2;
    private static final String MBI_VERSION = "v2.1";
    private static final String LOG_ACTIVE = "active.log";
    private static final String LOG_START = "start.log";
    private static final String LOG_ONLINE = "online.log";
    private static MBILog log = MBILog.getInstance();
    /**
     * Epoch millis of the last printStartLog; it stays 0 until then, so online or event lines
     * written earlier carry 0.
     */
    static long startTime = 0;

    /**
     * 目录：<files或SD卡>/<logDirName，未设置时为包名>/MBI（旧）与 NEWMBI（当前）
     */
    public static void init() {
        // A null activity fails with NullPointerException at its first use below.
        Activity activity = MBIServiceManager.getActivity();
        String name = MBIServiceManager.getLogDirName();
        // Example: with log dir name "example", the current internal directory becomes
        // <filesDir>/example/NEWMBI; with no name set, the package name takes its place.
        if (TextUtils.isEmpty(name)) {
            name = activity.getPackageName();
        }
        String memory = activity.getFilesDir().getAbsolutePath() + File.separator + name + File.separator;
        // The external path is built even when storage is not mounted; write decides on each call
        // which path to use.
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + name + File.separator;
        MBIConstant.DIR.LOG_PATH_MEMORY_DIR = memory + "MBI";
        MBIConstant.DIR.LOG_PATH_SDCARD_DIR = sdCard + "MBI";
        MBIConstant.DIR.LOG_PATH_MEMORY_DIR_NEWMBI = memory + "NEWMBI";
        MBIConstant.DIR.LOG_PATH_SDCARD_DIR_NEWMBI = sdCard + "NEWMBI";
        isInit = true;
    }

    public static void printActiveLog(Context context) {
        write(LOG_ACTIVE, device(context));
    }

    public static void printStartLog(Context context) {
        // Recorded before writing, so online and event lines that follow measure from this start.
        startTime = System.currentTimeMillis();
        write(LOG_START, device(context));
    }

    public static void printOnlineLog(Context context) {
        // Online line: two literal "0" fields, then the session start time and the network type.
        write(LOG_ONLINE, join(context, "0", "0", startTime, NetWorkUtils.getNetType(context)));
    }

    /**
     * 与cmbi相同：公共字段(版本、应用(包名)、渠道、设备id、游戏版本、SDK版本、时间)在前，之后为各日志自己的字段，以(char)2分隔
     */
    static String join(Context context, Object... fields) {
        // A lookup failure leaves versionName null, which check turns into "0", so the header
        // keeps all seven fields.
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            log.e(e);
        }
        StringBuilder sb = new StringBuilder();
        // Header order: format version, package name, literal "0", device id, game version, SDK
        // version, current millis. Example: join(ctx, "0", "0", 5, "wifi") yields 11 fields joined
        // by character 2.
        sb.append(MBI_VERSION).append(SEPARATOR).append(context.getPackageName()).append(SEPARATOR).append("0")
                .append(SEPARATOR).append(SystemUtils.getDeviceId(context)).append(SEPARATOR).append(check(versionName))
                .append(SEPARATOR).append(check(CMBIConstant.VERSION)).append(SEPARATOR).append(System.currentTimeMillis());
        for (Object field : fields) {
            // append(Object) writes a null field as the text "null".
            sb.append(SEPARATOR).append(field);
        }
        return sb.toString();
    }

    /**
     * 与cmbi相同：运营商、机型、分辨率(短边*长边)、是否root、系统版本、CPU架构、网络类型
     */
    private static String device(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Root is judged only by an su binary at either of these two paths.
        boolean root = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
        // Resolution is short side then long side, so 1080x1920 gives "1080*1920" in either
        // orientation; a missing telephony service or operator gives an empty field.
        return join(context, null == tm || null == tm.getSimOperator() ? "" : tm.getSimOperator(),
                Build.PRODUCT + " " + Build.MODEL,
                Math.min(dm.widthPixels, dm.heightPixels) + "*" + Math.max(dm.widthPixels, dm.heightPixels),
                root ? 1 : 0, Build.VERSION.RELEASE, Build.CPU_ABI, NetWorkUtils.getNetType(context));
    }

    /**
     * Maps null and empty to "0", so the field is never blank.
     */
    static String check(String content) {
        return TextUtils.isEmpty(content) ? "0" : content;
    }

    /**
     * Synchronized on the class, so appends from this class and from CMBILogManager run one at a
     * time.
     */
    static synchronized void write(String fileName, String content) {
        // Storage state is read on every write, so lines can land in either directory as the card
        // is mounted or removed.
        String dir = SDCardUtils.isAvailable() ? MBIConstant.DIR.LOG_PATH_SDCARD_DIR_NEWMBI : MBIConstant.DIR.LOG_PATH_MEMORY_DIR_NEWMBI;
        File file = new File(dir, fileName);
        // Creates the directory on first use; on later calls mkdirs returns false, which is
        // ignored.
        file.getParentFile().mkdirs();
        BufferedWriter bw = null;
        try {
            // Append mode with the platform default charset; each call adds exactly one line.
            bw = new BufferedWriter(new FileWriter(file, true));
            bw.write(content + "\r\n");
            log.d("write " + fileName + ":" + content);
        } catch (IOException e) {
            log.e(e);
        } finally {
            try {
                if (null != bw) {
                    bw.close();
                }
            } catch (IOException e) {
                log.e(e);
            }
        }
    }
}
