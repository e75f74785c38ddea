/*
 * Exercises NetCenter requests against a StandInServer started before each test: the update check,
 * creating, verifying and listing orders, a sign mismatch, server error messages, and the IP
 * lookup. Each request gets a Result listener that records the success value, the failure message
 * and the finish. Result.await polls until onFinish while idling the main looper, so callbacks
 * posted there are delivered. Static fields on GatewayStandIn change the server's replies for a
 * single test and are restored in finally.
 */
package com.ixraro.mgp.sdk.platform.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;
import com.ixraro.mgp.standin.GatewayStandIn;
import com.ixraro.mgp.standin.StandInServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetCenterTest {
    private StandInServer server;
    private PlatformConfig config;

    @Before
    public void initialize() throws Exception {
        // Started here, not in @BeforeClass: its TLS then uses the providers Robolectric installs.
        server = new StandInServer().start();
        Application app = RuntimeEnvironment.getApplication();
        config = new PlatformConfig(app, null);
        NetCenter.getInstance().initialize(app, config);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Collects the outcome of one request. finished is set by onFinish, which the tests treat as
     * the end of the request whether it succeeded or failed.
     */
    static class Result<T> implements OnRequestListener<T> {
        T value;
        String failure;
        boolean finished;

        public void onSuccess(T t) {
            value = t;
        }

        public void onFailed(String message) {
            failure = message;
        }

        public void onFinish() {
            finished = true;
        }

        /**
         * Polls up to 500 times at 20 ms, about ten seconds, and idles the main looper each round.
         * A request that never finishes fails the test.
         */
        Result<T> await() throws InterruptedException {
            for (int i = 0; i < 500 && !finished; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("request finished", finished);
            return this;
        }
    }

    private static Goods diamonds() {
        return new Goods("60钻石", 60, "1001", "diamond_60", 6.0);
    }

    @Test
    public void updateCheckIsParsedIntoUpdateInfo() throws Exception {
        // updateLevel 1 must come back as update_level 1 in UpdateInfo, together with the version,
        // URL and size that GatewayStandIn holds.
        GatewayStandIn.updateLevel = 1;
        try {
            Result<UpdateInfo> result = new Result<>();
            NetCenter.getInstance().requestUpdate(result);
            UpdateInfo info = result.await().value;
            assertEquals(1, info.getUpdate_level());
            assertEquals(GatewayStandIn.newVersion, info.getApp_new_version());
            assertEquals(GatewayStandIn.downloadUrl, info.getDownload_url());
            assertEquals(GatewayStandIn.packageSize, info.getPackage_size());
        } finally {
            GatewayStandIn.updateLevel = 0;
        }
    }

    @Test
    public void createdOrderVerifiesAndShowsInPayHistory() throws Exception {
        GameInfo gameInfo = new GameInfo().setGameUid("u-pay");
        Result<String> created = new Result<>();
        NetCenter.getInstance().requestCreateOrder(gameInfo, diamonds(), created);
        String orderId = created.await().value;
        // A successful creation leaves failure null.
        assertNull(created.failure);

        Result<Boolean> verified = new Result<>();
        NetCenter.getInstance().requestVerifyOrder("u-pay", orderId, "diamond_60", 6.0, verified);
        assertTrue(verified.await().value);

        Result<String> history = new Result<>();
        NetCenter.getInstance().requestBuyHistory(gameInfo, 1, 10, history);
        // The history arrives as a JSON array string. The uid is used only in this test, so page 1
        // of size 10 holds exactly this one order.
        JSONArray orders = new JSONArray(history.await().value);
        assertEquals(1, orders.length());
        assertEquals(orderId, orders.getJSONObject(0).getString("order_id"));
    }

    @Test
    public void orderSignThatDoesNotMatchFailsThePayment() throws Exception {
        // Setting signChannel makes the order's sign fail NetCenter's check. The listener then
        // gets the parse-error message and no value.
        GatewayStandIn.signChannel = "another-channel";
        try {
            Result<String> created = new Result<>();
            NetCenter.getInstance().requestCreateOrder(new GameInfo().setGameUid("u-sign"), diamonds(), created);
            assertNull(created.await().value);
            assertEquals("数据解析异常", created.failure);
        } finally {
            GatewayStandIn.signChannel = null;
        }
    }

    @Test
    public void badRequestReachesOnFailedWithItsClientMessage() throws Exception {
        Result<String> created = new Result<>();
        Goods unknown = new Goods("?", 1, "9999", "unknown", 1.0);
        NetCenter.getInstance().requestCreateOrder(new GameInfo().setGameUid("u-bad"), unknown, created);
        // An unknown goods id is refused by the server, and its client message reaches onFailed as
        // it is.
        assertEquals("道具不存在", created.await().failure);
    }

    @Test
    public void ipLookupSetsTheConfigIp() throws Exception {
        // The local address of a direct socket to the lookup host is the expected IP, which is
        // compared with the value attemptUpdateIp stores.
        Socket socket = new Socket(InetAddress.getByName("pv.sohu.com"), 80);
        String callerIp = socket.getLocalAddress().getHostAddress();
        socket.close();
        config.attemptUpdateIp();
        // attemptUpdateIp runs asynchronously, so the loop polls getIp for up to about ten
        // seconds, idling the main looper each round.
        for (int i = 0; i < 500 && !callerIp.equals(config.getIp()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(callerIp, config.getIp());
    }
}
