/*
 * Holds the device facts that MbiConfig works out once at startup, together with values read live
 * on each call: the OS release, the CPU ABI, the current network type and a server clock. The
 * server time is read and written through the MbiServerDateUtils helper obtained for the context.
 */
package com.ixraro.mgp.sdk.cmbi.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.cmbi.utils.date.MbiServerDateUtils;
import com.ixraro.mgp.sdk.cmbi.utils.network.NetWorkUtils;

public class DeviceInfo {
    private final Context mContext;
    /**
     * Every server-time read and write goes through this helper rather than a local field.
     */
    private final MbiServerDateUtils serverDate;
    /**
     * Set again on each getNetworkType call and read nowhere else here, so it only holds the last
     * lookup.
     */
    private String networkType;
    /**
     * 设备ID
     */
    private final String deviceId;
    /**
     * 运营商
     */
    private final String operators;
    /**
     * 设备型号描叙
     */
    private final String deviceType;
    /**
     * 设备分辨率描叙 xxx*xxx
     */
    private final String resolution;
    /**
     * 是否越狱 1|0
     */
    private final int root;

    /**
     * MbiConfig passes root as 1 when getRootAhth is true and 0 otherwise, and resolution already
     * in "width*height" form.
     */
    public DeviceInfo(Context context, String deviceId, String operators, String deviceType, String resolution, int root) {
        this.mContext = context;
        this.serverDate = MbiServerDateUtils.getInstance(context);
        this.deviceId = deviceId;
        this.operators = operators;
        this.deviceType = deviceType;
        this.resolution = resolution;
        this.root = root;
    }

    public String getSystem() {
        return Build.VERSION.RELEASE;
    }

    public String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOperators() {
        return operators;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getResolution() {
        return resolution;
    }

    public int getRoot() {
        return root;
    }

    public String getNetworkType() {
        // Looked up on every call so network changes show up. A null or empty result is reported
        // as "0".
        networkType = NetWorkUtils.getNetType(mContext);
        return TextUtils.isEmpty(networkType) ? "0" : networkType;
    }

    public long getServerDate() {
        return serverDate.getServerDate();
    }

    /**
     * Hands the value to the helper's updateServerDate instead of replacing the helper, so later
     * getServerDate calls read through the same object.
     */
    public void setServerDate(long serverDate) {

        this.serverDate.updateServerDate(serverDate);
    }
}
