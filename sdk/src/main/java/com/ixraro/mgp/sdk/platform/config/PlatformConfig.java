/*
 * Gathers the SDK's runtime configuration. The log flag and mode come from ProviderConfig, and the
 * app name and version come from the PackageManager. The customer Param comes from
 * CYPlatform.json, read through the reinforce plugin when one is given and from assets otherwise,
 * and the static deviceId is derived from its app key. Callers must run initParam after
 * construction to load SdkConfig and the optional CYPlugin.json. attemptUpdateIp may later replace
 * the local IP with one returned by NetCenter, and the init flag changes only through initSuccess
 * and initFailed.
 */
package com.ixraro.mgp.sdk.platform.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixraro.mgp.sdk.platform.api.code.Mode;
import com.ixraro.mgp.sdk.platform.bean.IP;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.plugin.AbstractReinforcePlugin;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置类 从assets 目录读取配置
 * ：CYSdk.json->SdkConfig, CYPlatform.json->Param
 */
public class PlatformConfig {

    /**
     * Stays false until a caller reports success through initSuccess; initFailed resets it.
     */
    private boolean init = false;
    private final Context context;
    /**
     * 是否开启日志
     */
    private boolean log;
    /**
     * 应用名
     */
    private final String appName;
    /**
     * 应用版本名称
     */
    private final String appVersionName;
    /**
     * 应用版本code
     */
    private final int appVersionCode;

    /**
     * 外网IP
     */
    private String ip;
    /**
     * 渠道信息
     */
    private SdkConfig sdkConfig;

    /**
     * 客户信息
     */
    private Param param;

    /**
     * 插件参数对象
     */
    private JSONObject pluginParam;

    public boolean isInit() {
        return this.init;
    }

    public void initSuccess() {
        this.init = true;
    }

    public void initFailed() {
        this.init = false;
    }

    public Context getContext() {
        return context;
    }

    public JSONObject getPluginParam() {
        return pluginParam;
    }

    public boolean isLog() {
        return log;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getIp() {
        return ip;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Static, so it is shared by all instances. The constructor sets it after the Param is parsed;
     * if reading or parsing throws, it keeps its earlier value, which is null the first time.
     */
    public static String deviceId;

    private Mode mode;

    public Mode getMode() {
        return mode;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public Param getParam() {
        return param;
    }

    private void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Static, with a default of true, so isLandscape reports landscape until configLandscape has
     * been called.
     */
    private static boolean landscape = true;
    public static boolean configLandscape(Activity splashActivity) {
        int orientation = splashActivity.getRequestedOrientation();
        // Only the fixed and sensor landscape constants count. Reverse landscape, portrait or
        // unspecified all give false.
        landscape = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == orientation || ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == orientation;
        return landscape;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public String getNetworkType() {
        return NetWorkUtils.getNetType(context);
    }

    /**
     * 初始化配置信息
     *
     * @param context
     */
    public PlatformConfig(Context context, AbstractReinforcePlugin reinforcePlugin) {
        this.context = context;
        ProviderConfig providerConfig = new ProviderConfig(context);
        if (null != providerConfig) {
            this.log = providerConfig.isLog();
            this.mode = providerConfig.getMode();
        } else {
            this.log = false;
            this.mode = Mode.valueOf(0);
        }
        Log.d("PlatformGame","Log = "+log);
        // Starts as the device's local address. attemptUpdateIp may overwrite it once its request
        // succeeds.
        this.ip = NetWorkUtils.getLocalIpAddress(context);
        this.appName = getApplicationName(context);
        this.appVersionName = getAppVersionName(context);
        this.appVersionCode = getAppVersionCode(context);
        try {
            String paramJson = null;
            // When a plugin is supplied, it provides the JSON text for CYPlatform.json and the
            // asset file is not opened.
            if(null!=reinforcePlugin){
                paramJson = reinforcePlugin.securityJson("CYPlatform.json");
            }else{
                paramJson = inputStreamToString(context.getAssets().open("CYPlatform.json"));
            }
            // On any exception here, param stays null and deviceId is not updated. The error is
            // only printed and logged, so the constructor still returns.
            this.param = new Param(new JSONObject(paramJson));
            // Depends on param having been parsed just before, because the app key is an input to
            // the device id.
            deviceId = SystemUtils.getLocalDeviceId(context, param.getAppKey());
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("param:" + param + "deviceId:" + deviceId);
        }
    }

    /**
     * 初始化参数
     * @throws IOException
     * @throws JSONException
     */
    public void initParam() throws IOException, JSONException {
        // Can be null if neither CYSdk.json nor the parent lookup in SdkConfig yields a config.
        this.sdkConfig = SdkConfig.newInstance(context);
        // Defaults to an empty object, so pluginParam stays non-null when CYPlugin.json is missing
        // or not valid JSON.
        this.pluginParam = new JSONObject();
        try {
            this.pluginParam = new JSONObject(inputStreamToString(context.getAssets().open(
                    "CYPlugin.json")));
        } catch (Exception e) {
            Log.e("PlatformGame","CYPlugin.json File Not Found");
        }
        // Dumps both configs only when the provider enabled logging.
        if (log) {
            PlatformLog.d(sdkConfig.toString());
            PlatformLog.d(param.toString());
        }
        PlatformLog.dd("初始化参数成功");
    }

    /**
     * 获取应用名
     *
     * @param context
     * @return
     */
    private static String getApplicationName(Context context) {
        // Reads the label through the application context's PackageManager for this app's own
        // package.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager
                .getApplicationLabel(applicationInfo);
    }

    /**
     * 获取用户app 版本名
     *
     * @param context
     * @return 版本名 or unKnow
     */
    private static String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to "unKnow" when the package info cannot be read.
        return null == pi ? "unKnow" : pi.versionName;
    }

    /**
     * 获取用户app 版本号
     *
     * @param context
     * @return 版本号 or 0
     */
    private static int getAppVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to 0 when the package info cannot be read.
        return null == pi ? 0 : pi.versionCode;
    }

    /**
     * 异步获取外网ip
     */
    public void attemptUpdateIp() {
        PlatformLog.dd("初始化配置信息成功");
        // The request is asynchronous, so ip changes only later, inside onSuccess. A failure
        // leaves the earlier address in place.
        NetCenter.getInstance().requestIp(new OnRequestListener<IP>() {

            @Override
            public void onSuccess(IP response) {
                // Takes the cip value from the response as the new address.
                PlatformConfig.this.setIp(response.getCip());
                PlatformLog.e("外网ip：" + response.toString());
            }

            @Override
            public void onFailed(String errorMsg) {
                PlatformLog.e("请求外网ip失败：" + errorMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Reads the whole stream into memory in 4 KB chunks, then decodes it as UTF-8, and closes the
     * stream even if a read throws. For example, a 10,000-byte asset is read as chunks of 4096,
     * 4096 and 1808 bytes.
     */
    private static String inputStreamToString(InputStream in)
            throws IOException {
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
