/*
 * Drives PayHistoryDialog against a StandInServer. Orders are created through NetCenter for a uid,
 * then the dialog is opened for that uid, and its list, empty view and network-error view are
 * checked. await polls a condition while moving the main looper clock 50 ms per round, so the
 * dialog's delayed steps can run, such as closing the pull header. Rows are counted and read
 * through the adapter with header and footer views skipped, so row numbers refer to orders only.
 */
package com.ixraro.mgp.sdk.platform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.R;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayHistoryDialogTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        Application app = RuntimeEnvironment.getApplication();
        NetCenter.getInstance().initialize(app, new PlatformConfig(app, null));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            // Each of up to 500 rounds sleeps 10 ms of real time and advances the looper 50 ms of
            // virtual time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.call());
    }

    /** Creates an order for the user through NetCenter, as the pay flow does; returns its id. */
    private static String order(String uid) throws Exception {
        // Slot 0 holds the id and slot 1 marks that onFinish ran. Waiting on slot 1 means a failed
        // request returns null instead of waiting out the loop.
        final String[] id = new String[2];
        NetCenter.getInstance().requestCreateOrder(new GameInfo().setGameUid(uid),
                new Goods("60钻石", 60, "1001", "diamond_60", 6.0), new OnRequestListener<String>() {
                    public void onSuccess(String orderId) {
                        id[0] = orderId;
                    }

                    public void onFailed(String message) {
                    }

                    public void onFinish() {
                        id[1] = "done";
                    }
                });
        await(() -> id[1] != null);
        return id[0];
    }

    private PayHistoryDialog open(String uid) {
        PayHistoryDialog dialog = new PayHistoryDialog(activity, new GameInfo().setGameUid(uid));
        dialog.show();
        return dialog;
    }

    private static String rowText(ListView list, int row, int id) {
        // getView is asked for the row plus the header count, so row 0 is the first order even
        // when a header view exists.
        View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int rows(ListView list) {
        // Adapter count minus header and footer views. For example, 10 orders with one header and
        // one footer give 12 - 1 - 1 = 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void pullDown(ListView list) {
        // All events share the time t. The down at y 10 followed by moves in 20-pixel steps from
        // 30 to 250 drags the list 240 pixels down, ending with an up at 250.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 30; y <= 250; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 250, 0));
    }

    @Test
    public void ordersAreListedPulledAndPaged() throws Exception {
        String first = null;
        // Eleven orders is one more than a page of 10. first keeps the id of the earliest order
        // created.
        for (int i = 0; i < 11; i++) {
            String id = order("u-history");
            first = first == null ? id : first;
        }
        PayHistoryDialog dialog = open("u-history");
        final ListView list = (ListView) dialog.findViewById(R.id.mgp_charge_recorder_lv);
        // Page 1 holds 10 of the 11 orders.
        await(() -> rows(list) == 10);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("60钻石", rowText(list, 0, R.id.mgp_charge_item_name_tv));
        // The orders were created but never paid, so they show the unpaid status.
        assertEquals("未支付", rowText(list, 0, R.id.mgp_charge_item_status_tv));

        // Pull-down reloads page 1: an order made meanwhile comes first.
        final String newest = order("u-history");
        pullDown(list);
        await(() -> newest.equals(rowText(list, 0, R.id.mgp_charge_item_order_tv)));
        assertEquals(10, rows(list));

        // The bottom loads page 2 (the two oldest), once the header has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The last adapter position is the footer. The same view is clicked again later and its
        // text is checked.
        final View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        await(() -> rows(list) == 12);
        // There are now 12 orders, so page 2 adds two, and the earliest order, first, lands at row
        // 11.
        assertEquals(first, rowText(list, 11, R.id.mgp_charge_item_order_tv));

        // Page 3 is empty: the rows stay and the footer says there is no more.
        footer.performClick();
        await(() -> "没有更多了".equals(((TextView) footer).getText().toString()));
        assertEquals(12, rows(list));
        // The empty page also raises a toast, and the 12 rows already loaded are not cleared.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noOrdersShowTheEmptyView() throws Exception {
        PayHistoryDialog dialog = open("u-history-none");
        final View empty = dialog.findViewById(R.id.mgp_charge_empty_ll);
        // With no orders, only the empty view becomes visible.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.mgp_charge_recorder_lv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.mgp_charge_recorder_net_error).getVisibility());
    }

    @Test
    public void unreachableServerShowsNetErrorWhoseButtonRetries() throws Exception {
        // Stopping the server before the dialog opens makes the first load fail.
        server.stop();
        PayHistoryDialog dialog = open("u-history-offline");
        final View error = dialog.findViewById(R.id.mgp_charge_recorder_net_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        final ListView list = (ListView) dialog.findViewById(R.id.mgp_charge_recorder_lv);
        assertEquals(View.GONE, list.getVisibility());

        // A new server is started and one order is created before the retry, so the retry shows
        // one row and hides the error view.
        server = new StandInServer().start();
        order("u-history-offline");
        dialog.findViewById(R.id.mgp_net_error_refresh_btn).performClick();
        await(() -> rows(list) == 1 && list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
    }
}
