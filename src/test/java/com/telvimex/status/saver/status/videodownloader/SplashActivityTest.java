/*
 * Tests the splash screen's delayed hand-off and its first-launch choice, moving the clock by
 * idling the main looper for set durations.
 */
package com.telvimex.status.saver.status.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Nothing has started after one second and the splash is finishing after two, so the delay
     * lies between them. The intent it started is returned.
     */
    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensTermsAndLaterLaunchesOpenTheTabs() {
        assertEquals(TermActivity.class.getName(), launch().getComponent().getClassName());
        // Because the default is true, this passes only if the first launch stored locked as false
        // in my Prefs.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("my Prefs", Context.MODE_PRIVATE)
                .getBoolean("locked", true));

        // The preference lasts across launches within one test, so the second splash goes to the
        // tabs.
        assertEquals(MainTabActivity.class.getName(), launch().getComponent().getClassName());
    }
}
