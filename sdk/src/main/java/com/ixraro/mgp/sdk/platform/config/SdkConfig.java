/*
 * Describes the customer SDK: its version fields and its feature flags for logout, user switching,
 * user center, service center, exit dialog and in-code payment callbacks. newInstance first builds
 * the config from the CYSdk.json asset. If that fails, it calls the static getSdkConfig method of
 * the ParentApk class through reflection and marks the result as parent. It returns null when both
 * sources fail, and the setters let callers override any field afterwards.
 */
package com.ixraro.mgp.sdk.platform.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户sdk 对应配置 ，sdk定义的一些版本、标识属性信息
 */
public class SdkConfig {

    /**
     * Set to true only when the config came from the reflective ParentApk lookup.
     */
    private boolean parent = false;
    private String versionName;//客户sdk 版本号
    private int versionCode;
    private String channelVersion;//昌游渠道版本，同版本号
    private int minSdkVersion;//客户sdk 的最小版本号
    private int targetSdkVersion;//客户sdk 的最大版本号
    private boolean callBackInCode;//支付结果是否使用代码回调(true：表示使用代码回调；false：表示使用服务器回调)
    private boolean logout;//客户sdk 是否提供注销功能（true:是；false：否）
    private boolean switchUser;//客户sdk 是否提供切换用户功能（true:是；false：否）
    private boolean userCenter;//客户sdk 是否提供个人中心（true:是；false：否）
    private boolean serviceCenter;//客户sdk 是否提供客服中心（true:是；false：否）
    private boolean exitDialog;//客户sdk 是否提供退出框（true:是；false：否）

    /**
     * Keys are read in order, and the first missing or wrongly typed key throws. The exception is
     * caught, so fields read before it keep their values and later ones keep their defaults of
     * null, 0 or false. For example, if minSdkVersion is missing, only versionName, channelVersion
     * and versionCode are filled.
     */
    public SdkConfig(JSONObject jsonObject) {
        try {
            this.versionName = jsonObject.getString("versionName");
            this.channelVersion = jsonObject.getString("channelVersion");
            this.versionCode = jsonObject.getInt("versionCode");
            this.minSdkVersion = jsonObject.getInt("minSdkVersion");
            this.targetSdkVersion = jsonObject.getInt("targetSdkVersion");
            this.callBackInCode = jsonObject.getBoolean("callBackInCode");
            this.logout = jsonObject.getBoolean("logout");
            this.switchUser = jsonObject.getBoolean("switchUser");
            this.userCenter = jsonObject.getBoolean("userCenter");
            this.serviceCenter = jsonObject.getBoolean("serviceCenter");
            this.exitDialog = jsonObject.getBoolean("exitDialog");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }

    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    public int getTargetSdkVersion() {
        return targetSdkVersion;
    }

    public void setTargetSdkVersion(int targetSdkVersion) {
        this.targetSdkVersion = targetSdkVersion;
    }

    public boolean isCallBackInCode() {
        return callBackInCode;
    }

    public void setCallBackInCode(boolean callBackInCode) {
        this.callBackInCode = callBackInCode;
    }

    public boolean isLogout() {
        return logout;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }

    public boolean isSwitchUser() {
        return switchUser;
    }

    public void setSwitchUser(boolean switchUser) {
        this.switchUser = switchUser;
    }

    public boolean isUserCenter() {
        return userCenter;
    }

    public void setUserCenter(boolean userCenter) {
        this.userCenter = userCenter;
    }

    public boolean isServiceCenter() {
        return serviceCenter;
    }

    public void setServiceCenter(boolean serviceCenter) {
        this.serviceCenter = serviceCenter;
    }

    public boolean isExitDialog() {
        return exitDialog;
    }

    public void setExitDialog(boolean exitDialog) {
        this.exitDialog = exitDialog;
    }

    public static SdkConfig newInstance(Context context) {
        SdkConfig sdkConfig = null;
        try {
            // A missing asset or unparsable JSON leaves sdkConfig null. Because the constructor
            // swallows key errors, an incomplete CYSdk.json still gives a non-null config and
            // skips the parent lookup.
            sdkConfig = new SdkConfig(new JSONObject(inputStreamToString(context.getAssets().open("CYSdk.json"))));
        } catch (Exception e) {
        }
        if(null==sdkConfig){
            //获取父工程中的sdk config
            try{
                Class<?> parentApk = Class.forName("com.ixraro.mgp.sdk.platform.channel.ParentApk");
                Method method = parentApk.getMethod("getSdkConfig");
                // Passing null works because getSdkConfig is called as a static method. A missing
                // class or method, or a null result that then fails on the next line, is caught
                // and leaves the return value null.
                sdkConfig = (SdkConfig)method.invoke(null);
                sdkConfig.parent = true;
            }catch (Exception e){
            }
        }
        return sdkConfig;
    }


    /**
     * Loads the stream into memory in 4 KB chunks, closes it in the finally block, and decodes the
     * bytes as UTF-8.
     */
    private static String inputStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024 * 4];
        int count = -1;
        try {
            while ((count = in.read(data, 0, 1024 * 4)) != -1)
                outStream.write(data, 0, count);
        } finally {
            in.close();
        }
        return new String(outStream.toByteArray(), "utf-8");
    }
}
