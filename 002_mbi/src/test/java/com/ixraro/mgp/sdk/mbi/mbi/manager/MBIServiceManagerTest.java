package com.ixraro.mgp.sdk.mbi.mbi.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.ixraro.mgp.sdk.mbi.example.ExampleGameActivity;
import com.ixraro.mgp.sdk.mbi.mbi.callback.MBICallBack;
import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant;
import com.ixraro.mgp.sdk.mbi.mbi.service.MBIService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class MBIServiceManagerTest {
    private Application app;
    private ServiceController<MBIService> service;
    private int finished;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MBILogManager.isInit = false;
        MBIServiceManager.getInstance().setMBICallBack(new MBICallBack() {
            @Override
            public void onFinished() {
                finished++;
            }
        });
    }

    /** 系统的一侧：绑定时交出一个新建的MBIService */
    private ActivityController<ExampleGameActivity> startGame() {
        service = Robolectric.buildService(MBIService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MBIService.class), service.get().onBind(null));
        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        service.get().stopTimer();
        return game;
    }

    private List<String> lines(String name) throws Exception {
        return Files.readAllLines(new File(MBIConstant.DIR.LOG_PATH_MEMORY_DIR_NEWMBI, name).toPath());
    }

    @Test
    public void startWritesActiveOnceThenStartAndEventLines() throws Exception {
        ActivityController<ExampleGameActivity> game = startGame();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(1, finished);
        assertEquals(1, lines("active.log").size());
        assertEquals(1, lines("start.log").size());
        assertTrue(lines("gameevent_new.log").get(0).contains("110001"));
        assertTrue(MBIConstant.DIR.LOG_PATH_MEMORY_DIR_NEWMBI.endsWith("example" + File.separator + "NEWMBI"));

        game.destroy();
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        startGame();
        assertEquals(2, finished);
        assertEquals(1, lines("active.log").size());
        assertEquals(2, lines("start.log").size());
        assertEquals(2, lines("gameevent_new.log").size());
    }
}
