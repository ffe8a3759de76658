/*
 * Checks SplashActivity's timed hand-off to MainActivity, moving time forward with idleFor on
 * Robolectric's paused main looper. One test follows a single launch past the delay and then reads
 * the manifest orientation of both screens. The other recreates the splash partway through the
 * delay, to show that the pending start is neither doubled nor lost.
 */
package com.selreto.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
    }

    @Test
    public void opensMainScreenAfterThreeSeconds() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The launch registers Crashlytics with Fabric. FreshProcess has emptied the kit list, so
        // index 0 is this launch's kit.
        assertTrue(Fabric.getKits().get(0) instanceof Crashlytics);

        // At 2.9 s nothing has started; the next 0.2 s crosses the 3 s mark and starts the main
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        PackageManager pm = splash.getPackageManager();
        // Both screens are locked to portrait in the manifest, read here through the package
        // manager.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, pm.getActivityInfo(splash.getComponentName(), 0).screenOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, pm.getActivityInfo(next.getComponent(), 0).screenOrientation);
    }

    @Test
    public void splashRecreatedWithinTheDelayOpensTheMainScreenOnce() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Recreated at 1 s, then run 3.1 s further; exactly one MainActivity start is recorded, so
        // the second poll returns null.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
