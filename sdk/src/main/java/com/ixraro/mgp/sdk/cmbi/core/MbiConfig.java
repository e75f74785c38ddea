/*
 * Gathers the SDK settings when it starts: the caller's identifiers, a first-run flag kept in the
 * "MbiConfig" preferences, the storage directories, and a DeviceInfo built from a saved device id,
 * the carrier, the product and model, the screen size in portrait order and the root flag. Order
 * matters in the constructor: pathMbi must be set before getDeviceId runs, because that method
 * builds the id file path from it. The directories are only computed here and are never created.
 */
package com.ixraro.mgp.sdk.cmbi.core;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.storage.ShareConfig;
import com.ixraro.mgp.sdk.cmbi.utils.system.MbiSystemUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class MbiConfig extends ShareConfig {
    /**
     * sdk版本版本
     */
    public static final String MBI_VERSION = "v2.1";


    private final String appkey;
    private final String cmbiId;
    private final String gameVersionName;
    private final String sdkVersionName;

    /**
     * 当前SDK是否是第一次启动
     */
    private final boolean active;

    /**
     * Resolves to <root>/IxraRo/<appkey>/MBI. With appkey "abc" on mounted external storage, that
     * is <external>/IxraRo/abc/MBI.
     */
    private final File mbiParent;
    private final File mbiLogDir;
    /**
     * The same relative path is used twice: under the log root for mbiParent, and under the app's
     * internal files dir for the device id file.
     */
    private final String pathMbi;//= IxraRo/appkey/MBI

    public File getMbiParent() {
        return mbiParent;
    }

    public File getMbiLogDir() {
        return mbiLogDir;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getCmbiId() {
        return cmbiId;
    }

    public String getGameVersionName() {
        return gameVersionName;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    private final DeviceInfo deviceInfo;

    public boolean isActive() {
        return active;
    }

    public MbiConfig(Context context, String appkey, String cmbiId, String gameVersionName, String sdkVersionName, String deviceId) {
        super(context, "MbiConfig", Context.MODE_PRIVATE);

        this.appkey = appkey;
        this.cmbiId = cmbiId;
        this.gameVersionName = gameVersionName;
        this.sdkVersionName = sdkVersionName;

        // The stored flag is read, defaulting to false, before true is committed. A run that finds
        // no stored flag gets false, and later runs get true.
        active = getBoolean("active", false);
        commitBoolean("active", true);

        // Uses the external storage root when mounted, otherwise the app files dir. Logs go under
        // <root>/IxraRo/<appkey>/MBI/log.
        File rootFile = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            rootFile = Environment.getExternalStorageDirectory();
        } else {
            rootFile = context.getFilesDir();
        }
        pathMbi = "IxraRo" + File.separator + appkey + File.separator + "MBI";//= IxraRo/appkey/MBI
        mbiParent = new File(rootFile.getAbsolutePath(), pathMbi);
        mbiLogDir = new File(mbiParent, "log");


        // Must come after pathMbi is assigned, since getDeviceId reads it to place the id file.
        deviceInfo = new DeviceInfo(context,
                getDeviceId(context, deviceId),
                MbiSystemUtils.getOperator(context),
                MbiSystemUtils.getProduct() + " " + MbiSystemUtils.getModel(),
                getResolution(context),
                MbiSystemUtils.getRootAhth() ? 1 : 0);
    }

    /**
     * 获取设备id：优先读取已保存的文件，其次使用传入的id，都没有则随机生成，并写回文件
     *
     * @param context
     * @return
     */
    private String getDeviceId(Context context, String deviceId) {
        // The id file always goes in internal storage at <filesDir>/IxraRo/<appkey>/MBI/deviceId,
        // whatever the external storage state.
        File deviceParentFile = new File(context.getFilesDir(), pathMbi);
        File deviceIdFile = new File(deviceParentFile, "deviceId");
        // A saved id overrides the one the caller passed. If reading fails, the error is printed
        // and the passed id is kept. An empty file makes readLine return null, which leads to a
        // newly generated id below.
        if (deviceIdFile.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(deviceIdFile));
                deviceId = reader.readLine();
                reader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // The parent directories are only needed when the file is absent, so that the write
            // below can create it.
            if (!deviceIdFile.getParentFile().exists()) {
                deviceIdFile.getParentFile().mkdirs();
            }
        }

        StringBuilder deviceIdBuilder = new StringBuilder();
        // Null or empty ids get "cyou" plus the 32 hex characters of a UUID with its dashes
        // removed, then two SEPARATOR2 characters, for 38 characters in all.
        if (TextUtils.isEmpty(deviceId)) {
             //没设备id 则随机生成一个
            String uuid=UUID.randomUUID().toString().replaceAll("\\-","");//去掉UUID中的"-"
            deviceId=deviceIdBuilder.append("cyou" + uuid).append(SEPARATOR2).append(SEPARATOR2).toString();

        }

        // The id is written back every time, even when it came from the file. If the write fails,
        // the id is still returned, but a generated one will not survive to the next launch.
        try {
            //设备id 写入文件
            BufferedWriter writer = new BufferedWriter(new FileWriter(deviceIdFile));
            writer.write(deviceId);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MbiLog.d("DeviceId = " + deviceId);
        return deviceId;
    }

    /**
     * Appended twice to the end of every generated id.
     */
    private static final char SEPARATOR2 = (char) 2;

    private String getResolution(Context context) {
        int h = MbiSystemUtils.getScreenHeightSize(context);
        int w = MbiSystemUtils.getScreenWidthSize(context);
        // Puts the shorter side first so the value does not depend on orientation. A 1920x1080
        // landscape screen gives "1080*1920", the same as portrait.
        if (w > h) { //横屏处理
            int t = h;
            h = w;
            w = t;
        }
        return w + "*" + h;
    }
}
