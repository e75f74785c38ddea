package com.ixraro.mgp.sdk.mbi.mbi.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixraro.mgp.sdk.mbi.example.ExampleGameActivity;
import com.ixraro.mgp.sdk.mbi.mbi.callback.MBICallBack;
import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant;
import com.ixraro.mgp.sdk.mbi.mbi.service.MBIService;
import com.ixraro.mgp.standin.StandInServer;
import com.ixraro.mgp.standin.UploadStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.TimerTask;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class MBIServiceManagerTest {
    private Application app;
    private ServiceController<MBIService> service;
    private TimerTask timerTask;
    private StandInServer server;
    private int finished;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer().start();
        for (File file : UploadStandIn.DIR.listFiles()) {
            file.delete();
        }
        MBILogManager.isInit = false;
        MBIServiceManager.getInstance().setMBICallBack(new MBICallBack() {
            @Override
            public void onFinished() {
                finished++;
            }
        });
    }

    @After
    public void tearDown() {
        UploadStandIn.refuse = false;
        server.stop();
    }

    /** 系统的一侧：绑定时交出一个新建的MBIService */
    private ActivityController<ExampleGameActivity> startGame() throws Exception {
        service = Robolectric.buildService(MBIService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MBIService.class), service.get().onBind(null));
        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        timerTask = timerTask();
        service.get().stopTimer();
        return game;
    }

    private TimerTask timerTask() throws Exception {
        Field task = MBIService.class.getDeclaredField("mTimerTask");
        task.setAccessible(true);
        return (TimerTask) task.get(service.get());
    }

    /** 运行服务自己的定时任务一次，并等上传线程结束 */
    private void tick() throws Exception {
        timerTask.run();
        awaitSend();
    }

    private void awaitSend() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getSimpleName().equals("SendThread")) {
                thread.join(20000);
            }
        }
    }

    private File log(String name) {
        return new File(MBIConstant.DIR.LOG_PATH_MEMORY_DIR_NEWMBI, name);
    }

    private File forZip() {
        return new File(MBIConstant.DIR.LOG_PATH_MEMORY_DIR_NEWMBI + "ForZip");
    }

    private List<String> lines(String name) throws Exception {
        return Files.readAllLines(log(name).toPath());
    }

    @Test
    public void startWritesActiveOnceThenStartAndEventLines() throws Exception {
        ActivityController<ExampleGameActivity> game = startGame();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(1, finished);
        assertEquals(1, lines("active.log").size());
        assertEquals(1, lines("start.log").size());
        assertTrue(lines("start.log").get(0).startsWith("v2.1\u0002" + app.getPackageName() + "\u00020\u0002"));
        assertTrue(lines("gameevent_new.log").get(0).contains("110001"));
        assertTrue(MBIConstant.DIR.LOG_PATH_MEMORY_DIR_NEWMBI.endsWith("example" + File.separator + "NEWMBI"));

        game.destroy();
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // 解绑后系统销毁服务，服务把剩下的日志发出去
        service.destroy();
        awaitSend();
        assertEquals(1, UploadStandIn.DIR.list().length);
        assertFalse(forZip().exists());

        startGame();
        assertEquals(2, finished);
        assertFalse(log("active.log").exists());
        assertEquals(1, lines("start.log").size());

        // Bound again (the game's activity made anew), the running service starts once more:
        // after stopTimer its timer starts anew, and a second start leaves the running one.
        service.get().start();
        TimerTask running = timerTask();
        service.get().start();
        assertSame(running, timerTask());
        assertEquals(2, finished);
        service.get().stopTimer();
    }

    @Test
    public void tickInFrontUploadsTheRotatedLogs() throws Exception {
        startGame();
        byte[] start = Files.readAllBytes(log("start.log").toPath());
        tick();
        assertFalse(forZip().exists());
        assertEquals(0, new File(MBIConstant.DIR.LOG_PATH_MEMORY_DIR_NEWMBI).list().length);
        File[] received = UploadStandIn.DIR.listFiles();
        assertEquals(1, received.length);
        ZipFile zip = new ZipFile(received[0]);
        assertArrayEquals(start, read(zip, "start.log"));
        assertEquals(4, zip.size());
        String online = new String(read(zip, "online.log"), "UTF-8");
        assertTrue(online.contains(MBIServiceManager.getDeviceId(app)) && online.endsWith("\r\n"));
        zip.close();
    }

    private static byte[] read(ZipFile zip, String name) throws Exception {
        Scanner scanner = new Scanner(zip.getInputStream(zip.getEntry(name)), "ISO-8859-1");
        return scanner.useDelimiter("\\A").next().getBytes("ISO-8859-1");
    }

    @Test
    public void refusedUploadKeepsTheZipAndTheNextTickResendsIt() throws Exception {
        UploadStandIn.refuse = true;
        startGame();
        tick();
        String[] kept = forZip().list((dir, name) -> name.endsWith(".zip"));
        assertEquals(1, kept.length);
        assertEquals(0, UploadStandIn.DIR.list().length);

        UploadStandIn.refuse = false;
        tick();
        assertFalse(forZip().exists());
        assertArrayEquals(kept, UploadStandIn.DIR.list());
        // 本次只重发，不轮换：新的在线日志留在目录里
        assertEquals(1, lines("online.log").size());
    }

    @Test
    public void backgroundOrLockedScreenPausesTheTick() throws Exception {
        startGame();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        tick();
        assertFalse(log("online.log").exists());
        assertEquals(0, UploadStandIn.DIR.list().length);

        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        tick();
        assertFalse(log("online.log").exists());
        assertEquals(0, UploadStandIn.DIR.list().length);

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        tick();
        assertEquals(1, UploadStandIn.DIR.list().length);
    }
}
