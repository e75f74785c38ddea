package com.ixraro.mgp.sdk.cmbi.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.core.MbiTaskCenter;
import com.ixraro.mgp.sdk.cmbi.impl.MbiImpl;
import com.ixraro.mgp.standin.StandInServer;
import com.ixraro.mgp.standin.UploadStandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MbiCenterTest {

    private static StandInServer server;
    private Mbiable mbi;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void init() throws Exception {
        // 每个测试如同新进程：MbiImpl只在第一次init时建立UploadTask
        field(MbiImpl.getInstance(), "uploadTask").set(MbiImpl.getInstance(), null);
        for (File f : UploadStandIn.DIR.listFiles()) {
            f.delete();
        }
        UploadStandIn.refuse = false;
        initMbi();
    }

    private void initMbi() {
        MbiCenter.init(RuntimeEnvironment.getApplication(), false, "1001", "3001", "1.0", "3.0.0", "dev-1");
        mbi = MbiCenter.getInstance();
    }

    @After
    public void destroy() {
        mbi.onDestroy();
    }

    @Test
    public void startLogsActiveOnlyOnTheFirstStart() throws Exception {
        mbi.start();
        drain();
        mbi.onDestroy();
        initMbi();
        mbi.start();
        drain();
        assertEquals(1, lines("active.log").size());
        assertEquals(2, lines("start.log").size());
        assertTrue(fields("start.log").containsAll(Arrays.asList("1001", "3001", "dev-1", "1.0", "3.0.0")));
    }

    @Test
    public void eachLogLineGoesToItsFileWithTheValuesPassed() throws Exception {
        mbi.loginBtn();
        mbi.login("acc", 7, "uid");
        mbi.payBtn(8, "role", 30, "uid");
        mbi.gameEvent("uid", "110001");
        mbi.registerBtn();
        mbi.register("");
        mbi.CrashError("crash", "err");
        drain();
        assertEquals(1, lines("loginbut.log").size());
        assertEquals(Arrays.asList("acc", "7", "uid"), last(fields("login.log"), 3));
        assertEquals(Arrays.asList("8", "role", "30", "uid"), last(fields("rechargebut.log"), 4));
        assertEquals(Arrays.asList("uid", "110001"), last(fields("gameevent.log"), 2));
        assertTrue(fields("gameevent_new.log").containsAll(Arrays.asList("uid", "110001")));
        assertEquals(1, lines("registerbut.log").size());
        assertEquals(Arrays.asList("0"), last(fields("register.log"), 1));
        assertTrue(fields("crasherror.log").containsAll(Arrays.asList("crash", "err")));
    }

    @Test
    public void uploadTickZipsTheLogsAndDeletesThemAfterSuccess() throws Exception {
        mbi.onResume();
        mbi.start();
        mbi.login("acc", 7, "uid");
        drain();
        tick();
        File[] received = UploadStandIn.DIR.listFiles();
        assertEquals(1, received.length);
        assertTrue(received[0].getName().matches("MBI001_1001_\\d{14}_3\\.0\\.0\\.zip"));
        Map<String, String> zip = unzip(received[0]);
        assertTrue(zip.keySet().containsAll(Arrays.asList("active.log", "start.log", "login.log", "online.log")));
        assertTrue(Arrays.asList(zip.get("online.log").trim().split("\u0002")).containsAll(Arrays.asList("7", "uid")));
        assertEquals(0, zips().length);
        assertFalse(config().getMbiLogDir().exists());

        // After onDestroy and a new init, the periodic upload goes on.
        mbi.onDestroy();
        initMbi();
        mbi.start();
        drain();
        tick();
        assertFalse(config().getMbiLogDir().exists());
    }

    @Test
    public void refusedUploadKeepsTheZipForTheNextTick() throws Exception {
        UploadStandIn.refuse = true;
        mbi.onResume();
        tick();
        assertEquals(1, zips().length);
        UploadStandIn.refuse = false;
        tick();
        assertEquals(0, zips().length);
        assertTrue(UploadStandIn.DIR.listFiles().length > 0);
    }

    @Test
    public void noUploadWhileTheGameIsNotInFront() throws Exception {
        mbi.onResume();
        mbi.onStop();
        mbi.start();
        drain();
        tick();
        assertFalse(new File(config().getMbiLogDir(), "online.log").exists());
        assertEquals(1, lines("start.log").size());
        assertEquals(0, UploadStandIn.DIR.listFiles().length);
        mbi.onResume();
        tick();
        assertEquals(1, UploadStandIn.DIR.listFiles().length);
    }

    private static Field field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(Object o, String name) throws Exception {
        return field(o, name).get(o);
    }

    private static MbiConfig config() throws Exception {
        return (MbiConfig) get(MbiImpl.getInstance(), "mbiConfig");
    }

    /** 等单线程任务队列中已排的任务执行完 */
    private static void drain() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        ((MbiTaskCenter) get(MbiImpl.getInstance(), "mbiTaskCenter")).execute(latch::countDown);
        assertTrue(latch.await(30, TimeUnit.SECONDS));
    }

    /** 每分钟定时器的一次触发 */
    private static void tick() throws Exception {
        ((Runnable) get(get(MbiImpl.getInstance(), "mbiTaskCenter"), "addTaskRunnable")).run();
        drain();
    }

    private static List<String> lines(String name) throws Exception {
        return Files.readAllLines(new File(config().getMbiLogDir(), name).toPath(), StandardCharsets.UTF_8);
    }

    private static List<String> fields(String name) throws Exception {
        List<String> lines = lines(name);
        return Arrays.asList(lines.get(lines.size() - 1).split("\u0002"));
    }

    private static List<String> last(List<String> list, int n) {
        return list.subList(list.size() - n, list.size());
    }

    private static File[] zips() throws Exception {
        return config().getMbiParent().listFiles((dir, name) -> name.endsWith(".zip"));
    }

    private static Map<String, String> unzip(File file) throws Exception {
        Map<String, String> entries = new HashMap<>();
        ZipInputStream in = new ZipInputStream(new FileInputStream(file));
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            entries.put(e.getName(), out.toString("UTF-8"));
        }
        in.close();
        return entries;
    }
}
