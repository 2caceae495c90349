/*
 * Checks the launch path on Robolectric's virtual main-looper clock: the splash finishes once its
 * delay runs out, even after many earlier openings. A consumed back press neither ends it early
 * nor stops the timer. The intent it starts then builds a MainActivity, whose title text is
 * checked.
 */
package com.evrano.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher: the splash screen opens the day view after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensTodayAfterThreeSeconds() {
        // Each opening of the splash jumps, however often it was opened before.
        for (int i = 0; i < 10; i++) {
            SplashActivity earlier = Robolectric.setupActivity(SplashActivity.class);
            // 3100 ms leaves a 100 ms margin past the 3 s delay, so the timer's message has surely
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
            assertTrue(earlier.isFinishing());
        }
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // A true return means the back key is consumed rather than closing the splash, and the
        // pending timer keeps running.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        // 2900 + 200 = 3100 ms in total, so these two steps bracket the 3000 ms delay from either
        // side.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The activity is built from the captured intent, so it starts exactly as the splash
        // launched it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("MainActivity title: " + main.titleText.getText());
        assertEquals("今日课程", main.titleText.getText().toString());
    }
}
