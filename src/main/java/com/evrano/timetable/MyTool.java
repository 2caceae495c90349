/*
 * Static helpers used by the screens. They put a window into immersive mode with the navigation
 * bar hidden, step a date by whole days, and test whether a date falls on the current local day.
 * They also write or read a whole UTF-8 text file. Both file helpers build their path as
 * Constants.fileDir plus the given name, so that folder must be set before either is called.
 */
package com.evrano.timetable;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;

public class MyTool {
    //隐藏底部导航栏，保留窗口已有的其他标志
    public static void hideBottomUIMenu(Activity activity) {
        hideBottomUIMenu(activity.getWindow());
    }

    public static void hideBottomUIMenu(Dialog dialog) {
        hideBottomUIMenu(dialog.getWindow());
    }

    private static void hideBottomUIMenu(Window window) {
        View decor = window.getDecorView();
        // OR-ing into the current flags keeps whatever the decor view already had. The sticky
        // immersive flag lets a swipe show the bar for a moment before it hides again.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static Date getNextDate(Date date) {
        return addDays(date, 1);
    }

    public static Date getLastDate(Date date) {
        return addDays(date, -1);
    }

    private static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar carries the change across month and year ends, so 31 January plus one day gives
        // 1 February, and the time of day is kept.
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    public static boolean IsToday(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar now = Calendar.getInstance();
        // Comparing year and day-of-year, rather than instants, counts any time on the current
        // local day, while 23:59 the day before does not count.
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * fileName is relative to Constants.fileDir. Returns false when the file cannot be written.
     */
    public static boolean writeStringToFile(String text, String fileName) {
        try (OutputStream os = new FileOutputStream(Constants.fileDir + fileName)) {
            os.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * fileName is relative to Constants.fileDir. A missing or unreadable file, or an empty name,
     * gives "".
     */
    public static String readStringFromFile(String fileName) {
        try (InputStream is = new FileInputStream(Constants.fileDir + fileName)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of file, which ends the loop; each chunk is appended whole,
            // so multi-byte characters are decoded only once all bytes are in.
            while ((n = is.read(buf)) > 0)
                bytes.write(buf, 0, n);
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing file raises FileNotFoundException, which is an IOException, so it also
            // ends here and gives "".
            return "";
        }
    }
}
