/*
 * Robolectric tests drive AuthentionActivity's real-name screen against a local StandInServer,
 * then ask the gateway through NetCenter what it recorded for the user. Each test opens the
 * activity with its own cyid, types into the EditTexts, clicks the continue view and waits on the
 * main looper for a toast or for the activity to finish. The ID-card path and the phone/SMS path
 * are checked separately. Both include input that is refused before any request, and the phone
 * path also checks the 60-second resend countdown.
 */
package com.ixraro.mgp.sdk.platform.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraro.mgp.sdk.R;
import com.ixraro.mgp.sdk.platform.bean.OtherCyAuth;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;
import com.ixraro.mgp.standin.GatewayStandIn;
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
public class AuthentionActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Every test gets a new server, started before NetCenter is initialized; tearDown stops it
        // so the next test starts its own.
        server = new StandInServer().start();
        Application app = RuntimeEnvironment.getApplication();
        ResourcesUtil.init(app);
        NetCenter.getInstance().initialize(app, new PlatformConfig(app, null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and then running whatever is queued on the main
     * looper, so network callbacks posted there are delivered; after about 5 s the last assertTrue
     * fails the test if the condition still does not hold.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private static AuthentionActivity open(String cyid) {
        // cysid is built from cyid, so each opened screen carries a matching pair and the tests
        // need not keep tokens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthentionActivity.class)
                .putExtra("cyid", cyid).putExtra("cysid", "token-" + cyid);
        return Robolectric.buildActivity(AuthentionActivity.class, intent).setup().get();
    }

    private static void type(AuthentionActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The gateway's real-name state of the user (1 = verified). */
    private static int state(String cyid) throws Exception {
        // A one-element array lets the anonymous listener hand back its result; if the request
        // fails nothing is stored, and await fails after its timeout before getState is reached.
        final OtherCyAuth[] result = new OtherCyAuth[1];
        NetCenter.getInstance().requestOtherCyAuth("127.0.0.1", PlatformConfig.deviceId, cyid, "t",
                new OnRequestListener<OtherCyAuth>() {
                    public void onSuccess(OtherCyAuth auth) {
                        result[0] = auth;
                    }

                    public void onFailed(String message) {
                    }

                    public void onFinish() {
                    }
                });
        await(() -> result[0] != null);
        return result[0].getState();
    }

    @Test
    public void nameAndIdCardAreSavedAndTheScreenCloses() throws Exception {
        final AuthentionActivity activity = open("u-auth-card");
        type(activity, R.id.mgp_auth_name_edv, "张三");
        type(activity, R.id.mgp_auth_cdcard_edv, "440301199001011234");
        activity.findViewById(R.id.mgp_auth_go_on_tv).performClick();
        // Finishing is the sign that the save went through; the toast and the gateway state are
        // checked only after it.
        await(activity::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, state("u-auth-card"));
    }

    @Test
    public void invalidIdCardIsRefusedBeforeAnyRequest() throws Exception {
        AuthentionActivity activity = open("u-auth-bad");
        type(activity, R.id.mgp_auth_name_edv, "张三");
        // Differs from the number accepted in the first test only in its last character.
        type(activity, R.id.mgp_auth_cdcard_edv, "440301199001011235");
        activity.findViewById(R.id.mgp_auth_go_on_tv).performClick();
        assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast());
        // Lets a second of main-looper time pass so any delayed work would have run; the screen
        // must still be open and the gateway state still 0, showing that no request was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        assertEquals(0, state("u-auth-bad"));

        // A lower-case x as the last character is accepted.
        assertTrue(AuthentionActivity.isRealIDCard("11010519491231002x"));
        assertFalse(AuthentionActivity.isRealIDCard("99030119900101123X")); // no such region
        assertFalse(AuthentionActivity.isRealIDCard("440301199002301234")); // 30 February
        assertFalse(AuthentionActivity.isRealIDCard("44030119900101123")); // 17 characters
    }

    @Test
    public void phoneAndSmsCodeAreSaved() throws Exception {
        final AuthentionActivity activity = open("u-auth-phone");
        // Clicking the phone title swaps the visible form from the ID-card panel to the phone
        // panel.
        activity.findViewById(R.id.mgp_auth_phone_title).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mgp_auth_rl_phone).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mgp_auth_rl_cdcard).getVisibility());
        final TextView send = (TextView) activity.findViewById(R.id.mgp_sdk_authention_send_phone_num_tv);

        // Ten digits, one fewer than the number accepted below, so it is refused and no code is
        // recorded for it.
        type(activity, R.id.mgp_auth_phone_num_edv, "1481234567");
        send.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(GatewayStandIn.code("1481234567"));

        type(activity, R.id.mgp_auth_phone_num_edv, "19912345678");
        send.performClick();
        // The send view is disabled once the code request has gone through, and its text starts
        // counting down from 60 seconds.
        await(() -> !send.isEnabled());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertEquals("60秒后重发", send.getText().toString());

        // A wrong code keeps the screen open with a failure toast; the right code, read back
        // through GatewayStandIn, finishes it.
        type(activity, R.id.mgp_auth_verification_code_edv, "wrong");
        activity.findViewById(R.id.mgp_auth_go_on_tv).performClick();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("实名认证失败"));
        assertFalse(activity.isFinishing());

        type(activity, R.id.mgp_auth_verification_code_edv, GatewayStandIn.code("19912345678"));
        activity.findViewById(R.id.mgp_auth_go_on_tv).performClick();
        await(activity::isFinishing);
        assertEquals(1, state("u-auth-phone"));

        // Advancing the looper clock by 61 s runs past the 60-second countdown, after which the
        // send view is enabled again with its first text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
    }
}
