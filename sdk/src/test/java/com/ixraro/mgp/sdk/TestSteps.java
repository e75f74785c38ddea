/*
 * Helpers the Robolectric tests share. They run work posted to the main looper, poll for a
 * condition or a callback result, register accounts through CyNetwork, and type into and click the
 * latest alert dialog.
 */
package com.ixraro.mgp.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixraro.mgp.sdk.platform.channel.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.platform.channel.network.CyNetwork;
import com.ixraro.mgp.sdk.platform.channel.view.LoginDialogView;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Steps the tests share: waiting on the main looper for a condition or a result code, and the
 * channel's login dialog.
 */
public final class TestSteps {
    /**
     * Static, so account names keep counting across the tests in one run: player1, player2 and so
     * on.
     */
    private static int accounts;

    private TestSteps() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        // Runs up to 500 rounds of idling the main looper and sleeping 20 ms, about ten seconds,
        // before the test fails with "timed out".
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The last result with this state_code that the game's callback received. */
    public static JSONObject awaitResult(final List<JSONObject> results, final int code) throws Exception {
        // A one-slot array, because the lambda can only capture effectively final locals.
        final JSONObject[] found = {null};
        until(() -> {
            // The whole list is scanned each round, so when several results share the code the
            // latest one wins.
            for (JSONObject result : results) {
                if (result.getInt("state_code") == code) {
                    found[0] = result;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Registers a new account (password "pw") at the account server; returns its name. */
    public static String register() throws Exception {
        final String name = "player" + (++accounts);
        final boolean[] done = {false};
        // A failed registration fails the test, and the method returns only after onFinish has
        // run.
        CyNetwork.getInstance().requestAccountUserRegister(name, "pw", new OnRequestListener<ChengYouLogin>() {
            public void onSuccess(ChengYouLogin result) {
            }

            public void onFailed(String message) {
                fail(message);
            }

            public void onFinish() {
                done[0] = true;
            }
        });
        until(() -> done[0]);
        return name;
    }

    /** Types into the login dialog that is showing. */
    public static void fill(String name, String password) {
        // Idling first lets a dialog that the previous call posted be shown before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        LoginDialogView view = (LoginDialogView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        view.setUserName(name);
        view.setPassword(password);
    }

    public static void click(int which) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Idling again runs the work the click posted before the caller checks any results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
