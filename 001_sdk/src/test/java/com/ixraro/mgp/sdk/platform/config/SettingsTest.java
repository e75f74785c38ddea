package com.ixraro.mgp.sdk.platform.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsTest {

    @Test
    public void paramReadsThePlatformAsset() throws Exception {
        Scanner scanner = new Scanner(RuntimeEnvironment.getApplication().getAssets().open("CYPlatform.json"), "UTF-8");
        Param param = new Param(new JSONObject(scanner.useDelimiter("\\A").next()));
        assertEquals("1001", param.getAppKey());
        assertEquals("sample-secret", param.getAppSecret());
        assertEquals("2001", param.getChannelId());
        assertEquals("3001", param.getCmbiChannelId());
    }

    @Test
    public void sdkConfigComesFromParentApkWithoutItsAsset() {
        SdkConfig sdkConfig = SdkConfig.newInstance(RuntimeEnvironment.getApplication());
        assertTrue(sdkConfig.isParent());
        assertEquals("3.0.0", sdkConfig.getVersionName());
        assertEquals(300, sdkConfig.getVersionCode());
        assertTrue(sdkConfig.isLogout());
    }
}
