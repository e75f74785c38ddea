/*
 * Drives ChannelImpl end to end under Robolectric against a StandInServer that is started for each
 * test. Setup wires the config, NetCenter and an activity, then calls initSDK with a ChannelHandle
 * whose callback parses every result into the shared results list. Tests call channel methods,
 * press dialog buttons through TestSteps, and wait with await for a result carrying a given code.
 * They then check GameInfo, storage, toasts or the float window. The setup order matters:
 * onAppCreate comes before NetCenter is initialized, onCreate comes before initSDK, and the init
 * result is drained before onResume opens the dialog kept as chooseDialog.
 */
package com.ixraro.mgp.sdk.platform.channel;

import static com.ixraro.mgp.sdk.TestSteps.click;
import static com.ixraro.mgp.sdk.TestSteps.fill;
import static com.ixraro.mgp.sdk.TestSteps.register;
import static com.ixraro.mgp.sdk.TestSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixraro.mgp.sdk.TestSteps;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.api.code.ApiCode;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.channel.bean.TestBean;
import com.ixraro.mgp.sdk.platform.channel.floatwindow.FloatWindowManager;
import com.ixraro.mgp.sdk.platform.channel.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.core.ChannelHandle;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelImplTest {
    private StandInServer server;
    private GameInfo gameInfo;
    private ChannelImpl channel;
    private AlertDialog chooseDialog;
    /**
     * Parsed results from the game's callback, in arrival order. await hands this list to
     * TestSteps.awaitResult with an expected code, so tests clear it between steps that expect the
     * same code.
     */
    private final List<JSONObject> results = new ArrayList<>();

    /** As Core, GameImpl and PluginDispatcher join the channel; the game's callback fills results. */
    @Before
    public void startChannel() throws Exception {
        server = new StandInServer().start();
        Application app = RuntimeEnvironment.getApplication();
        final PlatformConfig config = new PlatformConfig(app, null);
        config.initParam();
        gameInfo = new GameInfo();
        channel = new ChannelImpl();
        channel.onAppCreate(app, config, gameInfo);
        NetCenter.getInstance().initialize(app, config);
        channel.onCreate(Robolectric.buildActivity(Activity.class).setup().get(), null);
        // The double-brace subclass calls init inside its initializer, so the handle already holds
        // the config, the game info and the result callback when initSDK receives it.
        channel.initSDK(new ChannelHandle() {{
            init(config, gameInfo, null, new OnResultCallback() {
                @Override
                public void onResult(String result) {
                    try {
                        results.add(new JSONObject(result));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }});
        // Initialization reports code 400. Waiting for it and then clearing keeps that result out
        // of every later assertion.
        await(400);
        results.clear();
        channel.onResume();
        // Idling the main looper runs what onResume queued, so getLatestAlertDialog returns its
        // dialog. Tests compare against that dialog to prove that a refused call opened nothing
        // new.
        shadowOf(Looper.getMainLooper()).idle();
        chooseDialog = ShadowAlertDialog.getLatestAlertDialog();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginSignsInAtTheAccountServer() throws Exception {
        // register supplies the account name that is then typed into the login dialog together
        // with the password "pw".
        String name = register();
        channel.login();
        fill(name, "pw");
        click(DialogInterface.BUTTON_POSITIVE);
        // Code 300 is a successful login. The stored account entry carries the "TYPE:E" prefix in
        // front of the name, while GameInfo holds the bare name.
        await(300);
        assertEquals(name, gameInfo.getAccountId());
        assertEquals("TYPE:E" + name, CYStorageMaster.getInstance().getAccList().get(0).getmAcc());
        // The account and its token are kept in the app's own storage, not on shared storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "IxraRo").exists());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        String name = register();
        channel.login();
        fill(name, "wrong");
        click(DialogInterface.BUTTON_POSITIVE);
        // A refused password gives code 301, and the server's message reaches the user unchanged
        // as the latest toast.
        await(301);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerLogsInAndListsTheAccount() throws Exception {
        String name = "n1"; // shorter than the "TYPE:E" prefix
        channel.login();
        click(DialogInterface.BUTTON_NEUTRAL); // 帐号列表
        click(DialogInterface.BUTTON_NEUTRAL); // 创建新帐号
        fill(name, "pw");
        click(DialogInterface.BUTTON_POSITIVE);
        await(300);
        // Registering logs in directly, so the account id is set without a separate login step.
        assertEquals(name, gameInfo.getAccountId());

        channel.login();
        click(DialogInterface.BUTTON_NEUTRAL);
        // Item 0 of the account list must show the label followed by the bare two-character name,
        // not the stored form with its prefix.
        assertEquals("帐号：" + name, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
    }

    @Test
    public void accountListLogsInWithAStoredAccount() throws Exception {
        String name = register();
        channel.login();
        fill(name, "pw");
        click(DialogInterface.BUTTON_POSITIVE);
        await(300);
        // The token from the first login is kept so it can be compared with what the
        // stored-account login yields.
        String token = gameInfo.getToken();

        results.clear();
        // Clearing the token and the id ensures the later asserts see values written by the
        // account-list login, not values left over from the first login.
        gameInfo.setToken(null).setAccountId(null);
        channel.login();
        click(DialogInterface.BUTTON_NEUTRAL); // 帐号列表
        // Item 0 picks the account that the first login stored.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(DialogInterface.BUTTON_POSITIVE);
        await(300);
        assertEquals(token, gameInfo.getToken());
        assertEquals(name, gameInfo.getAccountId());

        results.clear();
        channel.login();
        click(DialogInterface.BUTTON_NEUTRAL);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(DialogInterface.BUTTON_NEGATIVE); // 模拟失败: a token the game's verification refuses
        await(300);
        // The negative button hands the game the stored token with "error" appended, and it is
        // still reported with code 300.
        assertEquals(token + "error", gameInfo.getToken());
    }

    @Test
    public void switchUserSignsInAgain() throws Exception {
        String name = register();
        channel.switchUser(); // refused before apiAvailable
        // switchUser opens no dialog until apiAvailable has been asked about SWITCH_USER, so the
        // latest dialog is still the one from setup.
        assertSame(chooseDialog, ShadowAlertDialog.getLatestAlertDialog());

        // The query returns true and enables the call, so the second switchUser shows the login
        // dialog. Code 600 then reports the switch.
        assertTrue(channel.apiAvailable(ApiCode.SWITCH_USER));
        channel.switchUser();
        fill(name, "pw");
        click(DialogInterface.BUTTON_POSITIVE);
        await(600);
    }

    @Test
    public void payHandsTheOrderToAlipayAndVerifiesIt() throws Exception {
        gameInfo.setGameUid("u-channel");
        Goods goods = new Goods("60钻石", 60, "1001", "diamond_60", 6.0);
        // The order is created through NetCenter first, as the game would do before calling pay.
        String orderId = createOrder(goods);

        channel.pay(orderId, goods);
        // Cancelling the pay dialog must report 102 with the order id, the same as an attempt that
        // does not pay.
        ShadowAlertDialog.getLatestAlertDialog().cancel(); // the back key
        assertEquals(orderId, await(102).getJSONObject("data").getString("order_id"));
        results.clear();
        channel.pay(orderId, goods);
        click(DialogInterface.BUTTON_POSITIVE); // 发起支付, unpaid
        assertEquals(orderId, await(102).getJSONObject("data").getString("order_id"));

        // PayTask.paid is a static switch that makes the payment succeed. The finally block resets
        // it so that a failure here cannot leave later tests paying.
        PayTask.paid = true;
        try {
            channel.pay(orderId, goods);
            click(DialogInterface.BUTTON_POSITIVE);
            // A paid order that passes verification reports 100.
            assertEquals(orderId, await(100).getJSONObject("data").getString("order_id"));

            Goods other = new Goods("60钻石", 60, "1003", "diamond_60", 6.0); // 1003 is the month_card
            String refused = createOrder(other);
            channel.pay(refused, other);
            click(DialogInterface.BUTTON_POSITIVE); // paid, but the gateway's verify refuses the order
            // A paid order whose verification is refused reports 101, which is distinct from the
            // 102 of an unpaid attempt.
            assertEquals(refused, await(101).getJSONObject("data").getString("order_id"));
        } finally {
            PayTask.paid = false;
        }
    }

    @Test
    public void payWithoutGoodsIdShowsNoDialog() {
        // An empty goods id is rejected before any dialog appears: only a toast is shown, and the
        // latest dialog stays chooseDialog.
        channel.pay("o1", new Goods("60钻石", 60, "", "diamond_60", 6.0));
        assertEquals("商品id（序号）不能为空", ShadowToast.getTextOfLatestToast());
        assertSame(chooseDialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void floatWindowShowsTheSelfCheckAndLogsOut() throws Exception {
        // gameStarted adds the float window, and idling lets it attach to the window manager.
        channel.gameStarted();
        shadowOf(Looper.getMainLooper()).idle();

        // A drag straight sideways moves the button.
        Field image = FloatWindowManager.class.getDeclaredField("mFWBImageView");
        // The button view is a private field of FloatWindowManager, so reflection reads it from
        // the singleton.
        image.setAccessible(true);
        View button = (View) image.get(FloatWindowManager.getInstance());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 110, 10, 0));
        // The move from x 10 to x 110 at an unchanged y must shift the window's layout x by the
        // same 100 pixels. The params sit on the button's grandparent.
        assertEquals(100, ((WindowManager.LayoutParams) ((View) button.getParent().getParent()).getLayoutParams()).x);

        floatButton("自检结果").performClick();
        // gameStarted was called above, so its self-check entry passes. The neutral button clears
        // the records, and reopening the list shows the entry as not passed.
        assertTrue(selfCheck("gameStarted").isPass());
        click(DialogInterface.BUTTON_NEUTRAL); // 重置记录
        floatButton("自检结果").performClick();
        assertFalse(selfCheck("gameStarted").isPass());

        floatButton("注销帐号").performClick();
        // Logging out from the float window reports code 200. After idling, no window holds the
        // logout button any more.
        await(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(floatButton("注销帐号"));
    }

    @Test
    public void apiAvailableReadsTheChannelsToggles() throws Exception {
        channel.logout(); // refused before apiAvailable
        // Item 0 of the setup dialog toggles the exit dialog off. Confirming must disable EXIT
        // while LOGOUT stays available.
        shadowOf(chooseDialog).clickOnItem(0); // 退出框 off
        click(DialogInterface.BUTTON_POSITIVE); // 确认选择
        assertFalse(channel.apiAvailable(ApiCode.EXIT));
        assertTrue(channel.apiAvailable(ApiCode.LOGOUT));
        // The logout refused before apiAvailable produced no callback result at all.
        assertTrue(results.isEmpty());
        channel.logout();
        // Once LOGOUT has been queried, logout goes through and reports 200.
        await(200);
    }

    /**
     * Creates an order through NetCenter and polls with until until the success callback sets the
     * id. A failure message fails the test through fail.
     */
    private String createOrder(Goods goods) throws Exception {
        final String[] order = {null};
        NetCenter.getInstance().requestCreateOrder(gameInfo, goods, new OnRequestListener<String>() {
            public void onSuccess(String orderId) {
                order[0] = orderId;
            }

            public void onFailed(String message) {
                fail(message);
            }

            public void onFinish() {
            }
        });
        until(() -> order[0] != null);
        return order[0];
    }

    /**
     * Scans the list of the latest dialog for the entry with this name. An unknown name fails with
     * the name as the message.
     */
    private static TestBean selfCheck(String name) {
        ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TestBean bean = (TestBean) list.getAdapter().getItem(i);
            if (bean.getName().equals(name)) {
                return bean;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Searches every view held by Robolectric's window manager for a Button whose text is exactly
     * this text. It returns null when there is none, which is how the logout test proves the float
     * window is gone.
     */
    private static Button floatButton(String text) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            Button button = find(window, text);
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    /**
     * Depth-first search: the view itself is checked before its children, and the first match in
     * child order wins.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.equals(((TextView) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = find(((ViewGroup) view).getChildAt(i), text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    private JSONObject await(int code) throws Exception {
        return TestSteps.awaitResult(results, code);
    }
}
