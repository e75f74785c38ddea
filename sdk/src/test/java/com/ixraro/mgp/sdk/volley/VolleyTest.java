/*
 * Robolectric tests run requests through the SDK's Volley singleton against a local JDK HttpServer
 * and record their callbacks with Recorder. /slow counts each hit, signals the first arrival, then
 * blocks until release is counted down or 5 s pass; /ok answers at once, and both send the
 * two-byte body ok. The tests cover retries on timeout, a refused connection, cancel by label,
 * UrlParam array encoding and the server clock taken from a response.
 */
package com.ixraro.mgp.sdk.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixraro.mgp.sdk.volley.core.ServerDate;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.param.UrlParam;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;
import com.ixraro.mgp.sdk.volley.retry.DefaultRetryPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolleyTest {
    private static final String HOST = "gateway.platform.example";
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private final CountDownLatch arrived = new CountDownLatch(1);
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        Volley.getInstance().initialize(RuntimeEnvironment.getApplication());
        // /slow answers only when the test releases it; /ok answers at once.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 0), 0);
        // A cached pool lets /ok be answered while /slow handlers are still blocked; with the
        // default executor, exchanges would be handled one at a time.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/slow", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                hits.incrementAndGet();
                arrived.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                answer(exchange);
            }
        });
        server.createContext("/ok", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Frees any handler still waiting on the latch before the server stops.
        release.countDown();
        server.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        // The fixed length of 2 must equal the number of bytes written next.
        exchange.sendResponseHeaders(200, 2);
        OutputStream out = exchange.getResponseBody();
        out.write("ok".getBytes());
        out.close();
    }

    private String url(String path) {
        return "http://" + HOST + ":" + server.getAddress().getPort() + path;
    }

    static class Recorder extends OnNetworkCallBack<String> {
        String result;
        int status;
        String message;
        boolean finished;

        @Override
        public void onHandleResult(Object label, String result) {
            this.result = result;
        }

        @Override
        public void onHandleError(Object label, int status, String message) {
            this.status = status;
            this.message = message;
        }

        @Override
        public void onHandleFinish(Object label) {
            finished = true;
        }

        Recorder await(int ms) throws InterruptedException {
            // Runs at most ms / 20 rounds, which is 250 for 5000, each sleeping 20 ms and then
            // delivering callbacks queued on the main looper; it stops early once onHandleFinish
            // has run and returns this for chaining.
            for (int i = 0; i < ms / 20 && !finished; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Test
    public void timeoutIsRetriedAsThePolicySaysThenReported() throws Exception {
        Recorder recorder = new Recorder();
        BeanRequest<String> request = new BeanRequest<>(url("/slow"), "slow", recorder);
        // A 200 ms timeout with 2 retries makes 1 + 2 = 3 attempts, each ending long before /slow
        // answers, so the server counts 3 hits before the error is reported.
        request.setRetryPolicy(new DefaultRetryPolicy(200, 2, 1f));
        Volley.getInstance().execute(request);
        assertTrue(recorder.await(5000).finished);
        assertEquals(3, hits.get());
        assertEquals(-1, recorder.status);
        assertEquals("连接服务器超时", recorder.message);
    }

    @Test
    public void noConnectionIsReported() throws Exception {
        // Binding and then closing a socket on a free port leaves an address where nothing
        // listens, so the connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName(HOST));
        closed.close();
        Recorder recorder = new Recorder();
        Volley.getInstance().execute(new BeanRequest<>("http://" + HOST + ":" + closed.getLocalPort() + "/", "none", recorder));
        assertTrue(recorder.await(5000).finished);
        assertEquals(-1, recorder.status);
        assertEquals("网络连接失败", recorder.message);
    }

    @Test
    public void cancelByLabelDropsTheResult() throws Exception {
        Object label = new Object();
        Recorder canceled = new Recorder();
        Volley.getInstance().execute(new BeanRequest<>(url("/slow"), label, canceled));
        // The cancel comes only after the server has the request, so it has to drop a request that
        // is already in flight.
        assertTrue(arrived.await(5, TimeUnit.SECONDS));
        Volley.getInstance().cancelAllByLabel(label);
        release.countDown();
        Recorder other = new Recorder();
        // A second request to /ok must still succeed; the cancelled recorder then gets 500 ms more
        // and must have had no callback, not even onHandleFinish.
        Volley.getInstance().execute(new BeanRequest<>(url("/ok"), "other", other));
        assertEquals("ok", other.await(5000).result);
        canceled.await(500);
        assertFalse(canceled.finished);
    }

    @Test
    public void urlParamEncodesEachValueOfAnArray() {
        // The name appears once and the values follow it separated by commas, each one encoded:
        // the space as + and & as %26.
        assertEquals("tags=a+b,c%26d", new UrlParam().put("tags", new String[]{"a b", "c&d"}).url(true));
    }

    @Test
    public void responseDateSetsTheServerClock() throws Exception {
        // A 2015 Date set first puts serverDate() more than a year behind the device clock.
        ServerDate.getInstance().syncServerDate("Thu, 01 Jan 2015 00:00:00 GMT");
        assertTrue(Volley.getInstance().serverDate() < System.currentTimeMillis() - 1000L * 3600 * 24 * 365);
        Recorder recorder = new Recorder();
        // The JDK HttpServer adds a Date header to each answer, so after this response
        // serverDate() must be within 2 s of now.
        Volley.getInstance().execute(new BeanRequest<>(url("/ok"), "date", recorder));
        assertEquals("ok", recorder.await(5000).result);
        assertTrue(Math.abs(Volley.getInstance().serverDate() - System.currentTimeMillis()) < 2000);
    }
}
