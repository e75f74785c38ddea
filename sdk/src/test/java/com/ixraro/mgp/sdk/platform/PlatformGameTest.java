/*
 * Drives the GameInterface end to end under Robolectric. Each test starts a StandInServer and a
 * GameActivity, calls PlatformGame.game(), and collects every JSON result the callback receives.
 * Tests wait for a state_code with await, which idles the main looper until a matching result
 * appears. They clear the collected results between steps so that an earlier result with the same
 * code is not matched again. Dialogs are driven through TestSteps and ShadowAlertDialog, and the
 * TestBeanSQLiteHelper records and analytics log files show that jobs reached the plugins.
 */
package com.ixraro.mgp.sdk.platform;

import static com.ixraro.mgp.sdk.TestSteps.click;
import static com.ixraro.mgp.sdk.TestSteps.fill;
import static com.ixraro.mgp.sdk.TestSteps.register;
import static com.ixraro.mgp.sdk.TestSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.ixraro.mgp.sdk.cmbi.impl.MbiImpl;
import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.core.MbiTaskCenter;
import com.ixraro.mgp.sdk.R;
import com.ixraro.mgp.sdk.TestSteps;
import com.ixraro.mgp.sdk.platform.api.ConfigInterface;
import com.ixraro.mgp.sdk.platform.api.GameActivity;
import com.ixraro.mgp.sdk.platform.api.GameInterface;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.api.code.ApiCode;
import com.ixraro.mgp.sdk.platform.api.unity.GameBridge;
import com.ixraro.mgp.sdk.platform.api.unity.UnityActivity;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.channel.storage.db.TestBeanSQLiteHelper;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.platform.ui.PayHistoryDialog;
import com.ixraro.mgp.sdk.platform.ui.auth.AuthentionActivity;
import com.ixraro.mgp.sdk.platform.utils.SystemUtils;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.standin.StandInServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The GameInterface jobs from the start: the manifest's ChannelApplication has started the SDK,
 * the game's activity is a GameActivity and the game calls PlatformGame.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformGameTest {
    private StandInServer server;
    private ActivityController<GameActivity> controller;
    /**
     * Every result the SDK passed to the callback, parsed, in arrival order. await scans this
     * list.
     */
    private final List<JSONObject> results = new ArrayList<>();
    private final OnResultCallback callback = new OnResultCallback() {
        @Override
        public void onResult(String result) {
            try {
                results.add(new JSONObject(result));
            } catch (Exception e) {
                // A result that is not JSON fails the test through this exception.
                throw new RuntimeException(e);
            }
        }
    };

    @Before
    public void openGame() throws Exception {
        server = new StandInServer().start();
        // setup takes the GameActivity through create, start and resume, so the plugins see those
        // lifecycle calls.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
    }

    /** Robolectric makes a new application for each test: the next one starts the SDK afresh. */
    @After
    public void closeGame() throws Exception {
        server.stop();
        // Clearing this static field makes getSingleton build a new dispatcher for the next test's
        // application instead of reusing this one.
        Field dispatcher = PluginDispatcher.class.getDeclaredField("mPluginDispatcher");
        dispatcher.setAccessible(true);
        dispatcher.set(null, null);
    }

    private static GameInterface game() {
        return PlatformGame.game();
    }

    private void initSDK() throws Exception {
        game().initSDK(callback);
        // Waits for the init result with code 400, then clears it so later awaits only see new
        // results.
        await(400);
        results.clear();
    }

    @Test
    public void initAndLoginReturnValidateInfo() throws Exception {
        initSDK();
        String name = register();
        game().login();
        fill(name, "pw");
        click(DialogInterface.BUTTON_POSITIVE);
        // The login dialog's positive button logs in, and the result with code 300 carries the
        // channel id and validateInfo.
        JSONObject data = await(300).getJSONObject("data");
        assertEquals("2001", data.getString("channel_id"));
        assertEquals(name, gameInfo().getAccountId());
        // The game's server reads validateInfo with the same DES key.
        JSONObject validate = new JSONObject(CYSecurity.getInstance().decrypt(data.getString("validateInfo")));
        assertEquals(gameInfo().getToken(), validate.getString("token"));
        assertEquals("android", validate.getString("system"));
    }

    @Test
    public void aCallBeforeInitSucceedsIsRefused() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, init cannot succeed and answers 401 with err_code 4013.
        shadowOf(cm).setActiveNetworkInfo(null);
        game().initSDK(callback);
        assertEquals(4013, await(401).getJSONObject("data").getInt("err_code"));
        // Cleared so that the next await(401) finds the getHost answer and not the init one.
        results.clear();
        game().getHost();
        assertEquals(4010, await(401).getJSONObject("data").getInt("err_code"));
    }

    @Test
    public void roleJobsFillGameInfoAndTheChannelRecords() throws Exception {
        initSDK();
        game().tokenVerify(true, "uid-1", "oid-1", "token-1");
        game().enterServer(7, "七区");
        game().gameStarted("role-1", "勇者", 10, "公会", 100, 2, 1500000000L);
        game().roleCreate("role-1", "勇者", 10, 1500000000L);
        game().roleUpgrade(11);
        // Idling runs anything the jobs posted to the main looper before GameInfo and the records
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        GameInfo info = gameInfo();
        assertEquals("uid-1", info.getGameUid());
        assertEquals("oid-1", info.getChannelOid());
        assertEquals(7, info.getServerId());
        assertEquals("勇者", info.getRoleName());
        assertEquals(11, info.getRoleLevel());
        TestBeanSQLiteHelper records = new TestBeanSQLiteHelper(app());
        // Each job leaves a row under its name in the test records, and isPass shows that the
        // channel handled it.
        for (String job : new String[]{"tokenVerify-true", "loginSuccess", "gameStarted", "roleCreate", "roleUpgrade"}) {
            assertTrue(job, records.query(job).isPass());
        }
    }

    @Test
    public void getHostAnswersTheServerList() throws Exception {
        initSDK();
        game().getHost();
        assertEquals(1, await(1101).getJSONObject("data").getInt("status"));
    }

    @Test
    public void goodsThenPayOpensTheChannelsPayDialog() throws Exception {
        initSDK();
        game().tokenVerify(true, "uid-pay", "oid", "token");
        game().goodsData();
        // The result with code 800 carries the goods list, four items here.
        JSONArray goods = await(800).getJSONArray("data");
        assertEquals(4, goods.length());

        game().pay("1001", "push", 100, 1);
        // pay is answered by the channel's pay dialog, not by a result code.
        awaitPayDialog();
        game().payHistory(1, 10);
        // The first order on page 1 of the history is the one pay just placed for this user.
        JSONObject order = await(700).getJSONArray("data").getJSONObject(0);
        assertEquals("1001", order.getString("goods_id"));
        assertEquals("uid-pay", order.getString("user_id"));
    }

    @Test
    public void payWilfulCountsFromTheTotalAndAnUnknownIdFails() throws Exception {
        initSDK();
        game().tokenVerify(true, "uid-wilful", "oid", "token");
        game().pay("1001", "push", 100, 1); // before goodsData: nothing to pay
        assertEquals(101, await(101).getInt("state_code"));
        game().goodsData();
        await(800);
        // Cleared so the await(101) below matches the unknown id's answer, not the one above.
        results.clear();

        game().pay("no-such-id", "push", 100, 1);
        await(101);
        // payWilful passes the amount 30.0 for goods 1004, and the order records goods_number 30.
        game().payWilful("1004", 30.0, "push", 100, 1);
        awaitPayDialog();
        game().payHistory(1, 10);
        JSONObject order = await(700).getJSONArray("data").getJSONObject(0);
        assertEquals(30, order.getInt("goods_number"));
    }

    @Test
    public void payHistoryViewOpensTheDialogOutsideTheParentPackage() throws Exception {
        initSDK();
        game().payHistoryView(); // the settings come from ParentApk: a toast only
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("母包暂时不支持查看充值历史记录", ShadowToast.getTextOfLatestToast());

        // Turning off the parent flag in the channel's SDK config lets the same call open
        // PayHistoryDialog.
        channelConfigIsNotParent();
        game().payHistoryView();
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        // Any shown dialog counts, so other dialogs left open by init do not hide it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown |= dialog instanceof PayHistoryDialog && dialog.isShowing();
        }
        assertTrue(shown);
    }

    @Test
    public void channelFunctionsFollowApiAvailable() throws Exception {
        initSDK();
        String name = register();
        // apiAvailable takes either a raw code or an ApiCode, and code 0 is not available.
        assertTrue(game().apiAvailable(ApiCode.SWITCH_USER.getCode()));
        assertTrue(game().apiAvailable(ApiCode.USER_CENTER));
        assertTrue(game().apiAvailable(ApiCode.SERVICE_CENTER));
        assertFalse(game().apiAvailable(0));

        game().switchUser();
        // switchUser shows the same login dialog, and logging in again yields code 600.
        fill(name, "pw");
        click(DialogInterface.BUTTON_POSITIVE);
        await(600);

        game().userCenter();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户中心测试通过（无界面显示）", ShadowToast.getTextOfLatestToast());
        game().serviceCenter();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("客服测试通过（无界面显示）", ShadowToast.getTextOfLatestToast());

        assertTrue(game().apiAvailable(ApiCode.LOGOUT));
        game().logout();
        await(200);

        game().exit(); // the channel's exit window
        // Confirming the exit window gives the result with code 500.
        click(DialogInterface.BUTTON_POSITIVE);
        await(500);
    }

    @Test
    public void exitWithoutTheChannelsWindowAsksTheGame() throws Exception {
        initSDK();
        // The latest dialog after init is an item list. Item 0 turns the channel's exit window
        // off, so exit reports 501 to the game instead.
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(0); // 功能接口-退出框 off
        game().exit();
        await(501);
    }

    @Test
    public void pluginAndEventJobsReachThePlugins() throws Exception {
        initSDK();
        // Plugin calls answer with code 1103 even when the parameter is not JSON.
        game().currencyReqMetJson("OtherRelAuthPlugin", "otherIsRealAuth", "not json");
        assertEquals(1103, await(1103).getInt("state_code"));
        results.clear();
        game().currencyReqMet("OtherRelAuthPlugin", "otherIsRealAuth", "device", "{\"cyid\":\"u-x\",\"cysid\":\"t\"}");
        await(1103);
        results.clear();
        // uid-carol saves her real name on the binding view; the JSON alone then finds her verified.
        game().tokenVerify(true, "uid-carol", "oid", "tok");
        game().showBindingView();
        shadowOf(Looper.getMainLooper()).idle();
        // The binding view starts AuthentionActivity. Building it from that intent brings up its
        // screen so the name and ID card fields can be filled in.
        AuthentionActivity screen = Robolectric.buildActivity(AuthentionActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.mgp_auth_name_edv)).setText("李四");
        ((EditText) screen.findViewById(R.id.mgp_auth_cdcard_edv)).setText("11010519491231002X");
        screen.findViewById(R.id.mgp_auth_go_on_tv).performClick();
        // The activity finishes once the submission has been handled; until keeps idling the
        // looper in the meantime.
        until(screen::isFinishing);
        results.clear();
        game().currencyReqMetJson("OtherRelAuthPlugin", "otherIsRealAuth", "{\"cyid\":\"uid-carol\",\"cysid\":\"tok\"}");
        // With the real name saved, the data in the 1103 result is true.
        assertTrue(await(1103).getBoolean("data"));

        game().tokenVerify(true, "uid-event", "oid", "token");
        game().gameEvent("level_10");
        // Queuing a latch task on the analytics task center and waiting for it lets the gameEvent
        // log write queued before it finish first.
        MbiTaskCenter tasks = (MbiTaskCenter) get(MbiImpl.getInstance(), "mbiTaskCenter");
        CountDownLatch latch = new CountDownLatch(1);
        tasks.execute(latch::countDown);
        assertTrue(latch.await(30, TimeUnit.SECONDS));
        File log = new File(((MbiConfig) get(MbiImpl.getInstance(), "mbiConfig")).getMbiLogDir(), "gameevent_new.log");
        List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
        // gameEvent writes to gameevent_new.log, and its last line holds the event name.
        assertTrue(lines.get(lines.size() - 1).contains("level_10"));

        // These calls give no result to check; only the toast and the kill are asserted.
        game().channelExtend("1", "{}");
        game().fps(60);
        game().showToast("你好");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        game().killGame();
        shadowOf(Looper.getMainLooper()).idle();
        // killGame finishes the game's activity.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void configInterfaceReadsTheSettings() {
        // Reads the settings without calling initSDK. deviceId is derived by SystemUtils from the
        // application and the app key.
        ConfigInterface config = PlatformGame.config();
        assertEquals("1001", config.appKey());
        assertEquals("sample-secret", config.appSecret());
        assertEquals("2001", config.channelId());
        assertEquals("3001", config.cmbiChannelId());
        assertEquals("3.0.0", config.sdkVersionName());
        assertEquals(300, config.sdkVersionCode());
        assertEquals(0, config.mode());
        assertEquals(SystemUtils.getLocalDeviceId(app(), "1001"), config.deviceId());
    }

    @Test
    public void lifecycleReachesThePluginsOnDestroyIncluded() throws Exception {
        initSDK();
        // Drives the remaining lifecycle steps; each one reaches the plugins and is recorded under
        // its name.
        controller.pause().stop().destroy();
        TestBeanSQLiteHelper records = new TestBeanSQLiteHelper(app());
        for (String job : new String[]{"onStart", "onResume", "onPause", "onStop", "onDestroy"}) {
            assertTrue(job, records.query(job).isPass());
        }
        // CmbiPlugin forwards onDestroy to the analytics, which stops taking tasks.
        Object tasks = get(MbiImpl.getInstance(), "mbiTaskCenter");
        // The executor of the analytics task center is shut down once onDestroy reaches it.
        assertTrue(((java.util.concurrent.ExecutorService) get(tasks, "mainExecutorService")).isShutdown());
    }

    @Test
    public void unityBridgeResultsReachUnitySendMessage() throws Exception {
        // Results reach UnityPlayer.MESSAGES as arrays of object name, method name and JSON
        // message. Clearing the list drops anything sent during setup.
        UnityActivity unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        UnityPlayer.MESSAGES.clear();
        GameBridge.initSDK();
        // GameBridge.initSDK answers asynchronously, so the test polls until a message arrives.
        until(() -> !UnityPlayer.MESSAGES.isEmpty());
        String[] message = UnityPlayer.MESSAGES.get(0);
        assertEquals(UnityActivity.CALLBACK_OBJ_NAME, message[0]);
        assertEquals(UnityActivity.CB_COMMON_RESULT, message[1]);
        assertEquals(400, new JSONObject(message[2]).getInt("state_code"));

        unity.onBackPressed(); // the exit window asks; the back key alone closes nothing
        shadowOf(Looper.getMainLooper()).idle();
        // The title identifies the channel's exit window, and the activity stays open until that
        // window is answered.
        assertEquals("模拟渠道退出窗口", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(unity.isFinishing());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static GameInfo gameInfo() {
        // GameInfo lives on the channel held by the dispatcher singleton for this application.
        return PluginDispatcher.getSingleton(app()).getChannel().getGameInfo();
    }

    private static void channelConfigIsNotParent() {
        PluginDispatcher.getSingleton(app()).getChannel().getConfig().getSdkConfig().setParent(false);
    }

    /**
     * getDeclaredField sees only fields declared on the object's own class, not inherited ones.
     */
    private static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void awaitPayDialog() throws Exception {
        // The pay dialog is recognised by the text of its positive button. until keeps idling the
        // looper until that dialog is the latest one.
        until(() -> "发起支付".contentEquals(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText()));
    }

    /**
     * Returns the latest collected result with this code, and fails the test after about ten
     * seconds.
     */
    private JSONObject await(int code) throws Exception {
        return TestSteps.awaitResult(results, code);
    }
}
