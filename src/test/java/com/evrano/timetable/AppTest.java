/*
 * Base class for the Robolectric screen tests. It seeds a template file in the app's data folder
 * and drains the main looper so posted work and dialogs settle. It also fetches the newest dialog,
 * simulates clicks and horizontal swipes, and lays out a ListView so its rows exist as child
 * views.
 */
package com.evrano.timetable;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;

/** Shared steps of the screen tests: the app's data folder, a template to start from, idling. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the Sunday-is-0
     * index of Constants.WeekName; Saturday gives 6.
     */
    static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

    /** The MyData folder that MainActivity picks. */
    static File dataDir() {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "MyData");
        dir.mkdirs();
        return dir;
    }

    /** Saves a template whose given weekday has a 45-minute lesson for each subject, hourly from 08:00. */
    static void seedTemplate(int weekday, String... subjects) {
        // The file helpers join this folder to the file name, so it must point at MyData before
        // load and save run.
        Constants.fileDir = dataDir().getAbsolutePath() + "/";
        Totalplan template = new Totalplan();
        // Loading first gives one Dayplan per weekday, including when no file exists yet, so
        // get(weekday) has a day to add to.
        template.load();
        for (int i = 0; i < subjects.length; i++) {
            PlanModel p = new PlanModel();
            p.plan = subjects[i];
            // Times are minutes since midnight: subject i starts at 480 + 60i, so the second runs
            // 540 to 585, 09:00 to 09:45.
            p.starttime = 480 + 60 * i;
            p.endtime = p.starttime + 45;
            template.AllPlans.get(weekday).PlansoftheDay.add(p);
        }
        template.save();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T latestDialog() {
        return (T) ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** A quick horizontal swipe over the screen. */
    static void fling(Activity activity, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // All three events keep y at 300 and span 20 ms, so the gesture is purely horizontal and
        // fast.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    static View row(ListView list, int position) {
        idle();
        list.measure(0, 0);
        // Measuring and laying out into a 480 by 1600 box makes the list create its visible rows;
        // getChildAt counts from the first visible position.
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
