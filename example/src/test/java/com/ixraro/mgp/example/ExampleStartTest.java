/*
 * Drives the app's start in Robolectric with a StandInServer running. The launcher shows a splash
 * image, finishes after two seconds of looper time and starts the game's activity. Standard output
 * is then copied through a TeeStream, and the test polls until the game's callback prints state
 * code 400. Last, showBindingView must open an activity that has no action bar. The server and
 * System.out are restored in the finally block whatever assertion fails.
 */
package com.ixraro.mgp.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.channel.LaunchActivity;
import com.ixraro.mgp.sdk.platform.ui.auth.AuthentionActivity;
import com.ixraro.mgp.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

/**
 * The start, as a device runs the app: ChannelApplication has started the SDK, the launcher shows
 * the splash, then the game's activity, whose initSDK reaches INIT_SUCCESS; what the game receives
 * is printed. Activities are checked against the app's manifest, as a device checks them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStartTest {

    @Test
    public void launcherOpensTheGameAndInitSucceeds() throws Exception {
        // Started before any activity and stopped in finally, so it is up for the whole start
        // sequence.
        StandInServer server = new StandInServer().start();
        // With checking on, starting an activity the manifest does not declare throws, as on a
        // device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Kept so the finally block can put the real stream back.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            // Runs pending main-looper work so the splash view exists before it is inspected.
            shadowOf(Looper.getMainLooper()).idle();
            // Relies on the splash being the first child of the first child of the content frame;
            // another layout breaks these casts.
            ImageView splash = (ImageView) ((FrameLayout) ((FrameLayout) launch.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            assertEquals(R.drawable.splash_vertical_1, shadowOf(splash.getDrawable()).getCreatedFromResId());
            assertTrue(!launch.isFinishing());
            // Moving the paused looper two seconds ahead runs the launcher's delayed step, which
            // finishes it and starts the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            assertTrue(launch.isFinishing());

            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ExampleGameActivity.class.getName(), next.getComponent().getClassName());
            // From here on, every print reaches both the console and the buffer; autoflush pushes
            // each println through at once.
            System.setOut(new PrintStream(new TeeStream(out, printed), true));
            Robolectric.buildActivity(ExampleGameActivity.class, next).setup();
            // Polls at most 100 times, 50 ms apart (about 5 seconds), idling the main looper each
            // round so callbacks posted to it run; it stops early once state code 400 shows up.
            for (int i = 0; i < 100 && !printed.toString().contains("\"state_code\":400"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The buffer is the failure message, so a failed run shows what the game did receive.
            assertTrue(printed.toString(), printed.toString().contains("game received: {\"state_code\":400"));

            // Idling the looper lets the activity start that showBindingView requests be recorded.
            PlatformGame.game().showBindingView();
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AuthentionActivity.class.getName(), next.getComponent().getClassName());
            // A dialog, as the SDK's manifest asks: no action bar.
            assertNull(Robolectric.buildActivity(AuthentionActivity.class, next).setup().get().getActionBar());
        } finally {
            // Restored first, so later code never prints into the buffer.
            System.setOut(out);
            server.stop();
        }
    }

    /** Writes to the console and keeps a copy, so the test reads what the game printed. */
    private static class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream a;
        private final java.io.OutputStream b;

        TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        /**
         * Each byte goes to both streams, console first.
         */
        @Override
        public void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        /**
         * Overridden too, so array writes reach each stream as one call instead of the default
         * byte-by-byte loop.
         */
        @Override
        public void write(byte[] bytes, int off, int len) throws java.io.IOException {
            a.write(bytes, off, len);
            b.write(bytes, off, len);
        }
    }
}
