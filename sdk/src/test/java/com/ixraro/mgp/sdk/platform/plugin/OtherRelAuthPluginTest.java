/*
 * Checks the real-name plugin named first in the config's pluginClass list. The plugin is loaded
 * by reflection and runs against a StandInServer. Setup mirrors the game and Core: ChannelHandle's
 * private init is invoked with a callback that records each result, and then the plugin receives
 * the app and an activity. Tests call the plugin, and nextAuthState waits for the next result,
 * checks it is 1103 and returns its boolean. seen counts the results already consumed, so each
 * result is read exactly once.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixraro.mgp.sdk.R;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.base.AbstractBase;
import com.ixraro.mgp.sdk.platform.bean.CyAuth;
import com.ixraro.mgp.sdk.platform.bean.CyAuthSave;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.core.ChannelHandle;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.plugin.interfaces.Cmbi;
import com.ixraro.mgp.sdk.platform.ui.auth.AuthentionActivity;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtherRelAuthPluginTest {
    private StandInServer server;
    private PlatformConfig config;
    private AbstractCurrencyPlugin plugin;
    private Activity activity;
    private final List<JSONObject> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        Application app = RuntimeEnvironment.getApplication();
        ResourcesUtil.init(app);
        config = new PlatformConfig(app, null);
        config.initParam();
        NetCenter.getInstance().initialize(app, config);
        // What the game's initSDK hands ChannelHandle: its result callback.
        Method init = ChannelHandle.class.getDeclaredMethod("init", PlatformConfig.class, GameInfo.class, Cmbi.class, OnResultCallback.class);
        init.setAccessible(true);
        init.invoke(ChannelHandle.getHandle(), config, null, null, new OnResultCallback() {
            public void onResult(String json) {
                try {
                    results.add(new JSONObject(json));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        // As Core loads the plugins CYPlugin.json lists, and the dispatcher hands them the app and the activity.
        String className = config.getPluginParam().getJSONArray("pluginClass").getString(0);
        // The class is loaded by name and must be an AbstractCurrencyPlugin, otherwise the cast
        // fails setup.
        plugin = (AbstractCurrencyPlugin) Class.forName(className).newInstance();
        plugin.initCurrencyRes(app);
        // The uid and the token given here are what showBindingView later passes to the auth
        // screen as cyid and cysid.
        plugin.onAppCreate(app, config, new GameInfo().setGameUid("u-plugin").setToken("tok"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onCreate(activity, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Index of the next unread entry in results. Only nextAuthState advances it.
     */
    private int seen;

    /** The next result the game receives: 1103 with the real-name state. */
    private boolean nextAuthState() throws Exception {
        // Waits until an entry beyond seen exists, so a result left over from an earlier call is
        // never read twice.
        await(() -> results.size() > seen);
        JSONObject result = results.get(seen++);
        assertEquals(1103, result.getInt("state_code"));
        return result.getBoolean("data");
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times at 10 ms, idling the main looper each round. It then asserts the
        // condition, so a timeout fails as an assertion.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Test
    public void isAuthentionIsFalseUntilTheBindingViewSaves() throws Exception {
        plugin.isAuthention();
        // With nothing saved for this user yet, the plugin reports false.
        assertFalse(nextAuthState());

        plugin.showBindingView();
        // showBindingView starts AuthentionActivity from the activity given to onCreate, with the
        // user from onAppCreate as extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthentionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("u-plugin", intent.getStringExtra("cyid"));
        assertEquals("tok", intent.getStringExtra("cysid"));
        // Building the screen from that intent gives it the same extras.
        final AuthentionActivity screen = Robolectric.buildActivity(AuthentionActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.mgp_auth_name_edv)).setText("李四");
        ((EditText) screen.findViewById(R.id.mgp_auth_cdcard_edv)).setText("11010519491231002X");
        screen.findViewById(R.id.mgp_auth_go_on_tv).performClick();
        // Waiting until the screen is finishing ensures the submit has completed before the state
        // is asked for again.
        await(screen::isFinishing);

        plugin.isAuthention();
        assertTrue(nextAuthState());
    }

    @Test
    public void otherIsRealAuthAsksForTheUserInExtendinfo() throws Exception {
        CyAuth auth = new CyAuth();
        auth.setName("王五");
        auth.setIdcard("440301199001011234");
        auth.setUser_id("u-plugin-other");
        auth.setToken("t");
        auth.setDevice_id(PlatformConfig.deviceId);
        final boolean[] saved = new boolean[1];
        // Saves a real-name record for a different user directly through NetCenter, and waits
        // until onSuccess reports it saved.
        NetCenter.getInstance().saveCyAuthInfo(true, auth, new OnRequestListener<CyAuthSave>() {
            public void onSuccess(CyAuthSave result) {
                saved[0] = true;
            }

            public void onFailed(String message) {
            }

            public void onFinish() {
            }
        });
        await(() -> saved[0]);

        // otherIsRealAuth takes the user from the cyid and cysid in its JSON argument rather than
        // from the plugin's own user, so it reports true for the record saved above.
        plugin.currencyReqMet("otherIsRealAuth", config.getDeviceId(), "{\"cyid\":\"u-plugin-other\",\"cysid\":\"t\"}");
        assertTrue(nextAuthState());
    }
}
