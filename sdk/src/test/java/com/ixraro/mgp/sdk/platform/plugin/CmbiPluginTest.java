package com.ixraro.mgp.sdk.platform.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.core.MbiTaskCenter;
import com.ixraro.mgp.sdk.cmbi.impl.MbiImpl;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CmbiPluginTest {

    @Test
    public void pluginLogsTheStartWithThePlatformConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlatformConfig config = new PlatformConfig(app, null);
        config.initParam();
        CmbiPlugin plugin = new CmbiPlugin(app, config);
        plugin.startLog();
        plugin.onAppCreate(app, config, new GameInfo());
        CountDownLatch latch = new CountDownLatch(1);
        ((MbiTaskCenter) get("mbiTaskCenter")).execute(latch::countDown);
        assertTrue(latch.await(30, TimeUnit.SECONDS));
        plugin.onDestroy();

        File logDir = ((MbiConfig) get("mbiConfig")).getMbiLogDir();
        assertTrue(line(logDir, "start.log").containsAll(Arrays.asList("1001", "3001", "3.0.0", PlatformConfig.deviceId)));
    }

    private static Object get(String name) throws Exception {
        Field f = MbiImpl.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(MbiImpl.getInstance());
    }

    private static List<String> line(File dir, String name) throws Exception {
        List<String> lines = Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8);
        assertEquals(1, lines.size());
        return Arrays.asList(lines.get(0).split("\u0002"));
    }
}
