/*
 * Drives MainActivity through Robolectric on templates seeded for today or nearby weekdays. The
 * tests cover the lessons shown for a date, moving by buttons, swipes and the date picker, and the
 * first-run privacy notice. They also cover homework and remarks entered in MarkDialog from a
 * row's pop menu, and notes round-tripped through BookActivity into a file. Further tests check
 * refreshing a day from the template and saving the day on Up or Back, so that a new instance
 * shows the saved values.
 */
package com.evrano.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrano.timetable.alertdlg.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The day view: lessons of a date, moving between dates, remarks, notes, refresh and save. */
public class MainActivityTest extends AppTest {
    private MainActivity main;

    private MainActivity start() {
        main = Robolectric.setupActivity(MainActivity.class);
        // Draining the looper lets posted work, such as the notice dialog and list updates, finish
        // before the test inspects the screen.
        idle();
        return main;
    }

    private ListView list() {
        return (ListView) main.findViewById(R.id.timeplan);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private CharSequence dateItem() {
        // The toolbar's first menu item shows the displayed date in MM/dd form.
        return ((Toolbar) main.findViewById(R.id.tool_bar)).getMenu().getItem(0).getTitle();
    }

    /** Opens the row's pop menu, picks an item and types text into MarkDialog. */
    private void mark(int item, String text, int button) {
        row(list(), 0).findViewById(R.id.btnpop).performClick();
        click(latestDialog(), DIALOG_ITEMS[item]);
        MarkDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.markdlg_text)).setText(text);
        click(dialog, button);
    }

    /**
     * By position in the pop menu, item 0 edits the homework shown by btnpre, 1 the entry shown by
     * btnpost, 2 the remark in the attention text, and 3 opens the note screen.
     */
    private static final int[] DIALOG_ITEMS = {R.id.commondlg_btn0, R.id.commondlg_btn1,
            R.id.commondlg_btn2, R.id.commondlg_btn3};

    private String weekName(int offset) {
        // Adding 7 before the modulo keeps the index non-negative: with TODAY at 0 and offset -1,
        // (0 - 1 + 7) % 7 gives 6, Saturday.
        return Constants.WeekName[(TODAY + offset + 7) % 7];
    }

    @Test
    public void showsTodaysLessonsFromTheTemplate() {
        seedTemplate(TODAY, "语文", "数学");
        start();
        // For the current date, the title is the fixed today text instead of a weekday name.
        assertEquals("今日课程", main.titleText.getText().toString());
        assertEquals(new SimpleDateFormat("MM/dd").format(new Date()), dateItem());
        assertEquals(2, list().getCount());
        View first = row(list(), 0);
        assertEquals("第一节 08:00--08:45", text(first, R.id.plantime));
        assertEquals("语文", text(first, R.id.plancontent));
        // A lesson with no homework or note shows none of their buttons.
        assertEquals(View.GONE, first.findViewById(R.id.btnpre).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.btnbook).getVisibility());
    }

    @Test
    public void buttonsAndFlingsChangeTheDay() {
        seedTemplate((TODAY + 1) % 7, "英语");
        start();
        main.btnRight.performClick();
        assertEquals(weekName(1), main.titleText.getText().toString());
        // Only tomorrow's weekday was seeded, so tomorrow shows one lesson and yesterday shows
        // none.
        assertEquals(1, list().getCount());
        main.btnLeft.performClick();
        main.btnLeft.performClick();
        assertEquals(weekName(-1), main.titleText.getText().toString());
        assertEquals(0, list().getCount());
        // A right-to-left swipe steps forward one day, from yesterday back to today.
        fling(main, 400, 100);
        assertEquals("今日课程", main.titleText.getText().toString());
        fling(main, 100, 400);
        assertEquals(weekName(-1), main.titleText.getText().toString());
        // Too short a swipe changes nothing.
        fling(main, 100, 200);
        assertEquals(weekName(-1), main.titleText.getText().toString());
    }

    @Test
    public void datePickerShowsThePickedDate() {
        seedTemplate(2, "物理");
        start();
        shadowOf(main).clickMenuItem(R.id.menu_date);
        DatePickerDialog picker = latestDialog();
        // January arrives from the picker as month 0. 2026-01-06 was a Tuesday.
        picker.updateDate(2026, 0, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("星期二", main.titleText.getText().toString());
        assertEquals("01/06", dateItem());
        // Nothing was saved for that date, so its lessons come from the template's Tuesday,
        // weekday 2.
        assertEquals(1, list().getCount());
    }

    @Test
    public void privacyNoticeShowsOnceAndFromItsMenuItem() {
        start();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("     用户协议及隐私声明", shadowOf(notice).getTitle().toString());
        // Accepting the notice keeps it from showing in the next instance, so the latest alert
        // dialog stays the same object, while the menu item opens a new one.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        start();
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(main).clickMenuItem(R.id.menu_primacy);
        assertNotSame(notice, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void homeworkAndRemarksAreEditedInMarkDialog() {
        seedTemplate(TODAY, "语文");
        start();
        mark(0, "背课文", R.id.markdlg_ok);
        mark(2, "带字典", R.id.markdlg_ok);
        // Cancel discards the typed text, so item 1's btnpost stays hidden below.
        mark(1, "不保存", R.id.markdlg_cancel);
        View first = row(list(), 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnpre).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.btnpost).getVisibility());
        // A remark is shown as the row's attention text, whereas homework gets a button.
        assertEquals("带字典", text(first, R.id.attention));

        first.findViewById(R.id.btnpre).performClick();
        MarkDialog again = latestDialog();
        // Reopening through the row's button shows the saved homework text.
        assertEquals("背课文", ((EditText) again.findViewById(R.id.markdlg_text)).getText().toString());
        click(again, R.id.markdlg_cancel);
        assertFalse(again.isShowing());
    }

    @Test
    public void lessonNoteIsSavedToAFileAndReopened() {
        seedTemplate(TODAY, "语文");
        start();
        row(list(), 0).findViewById(R.id.btnpop).performClick();
        click(latestDialog(), R.id.commondlg_btn3);
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BookActivity.class.getName(), open.getComponent().getClassName());
        // A lesson without a note opens BookActivity with empty content.
        assertEquals("", open.getStringExtra("CONTENT"));

        // The note screen returns the edited text when the user saves.
        ActivityController<BookActivity> book = Robolectric.buildActivity(BookActivity.class, open).setup();
        ((EditText) book.get().findViewById(R.id.book_text)).setText("第一课笔记");
        book.get().findViewById(R.id.book_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(book.get()).getResultCode());
        Intent saved = shadowOf(book.get()).getResultIntent();
        // receiveResult hands the note screen's result to MainActivity, as if the note screen had
        // returned.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, saved);

        PlanModel lesson = main.planList.get(0);
        File note = new File(dataDir(), lesson.fileBook);
        // The note file name ends with the lesson's start minute, 480, and its subject, with an
        // .html extension.
        assertTrue(note.getName().endsWith("_480_语文.html"));
        // MainActivity has set Constants.fileDir to the same MyData folder, so the name relative
        // to it finds the note.
        assertEquals("第一课笔记", MyTool.readStringFromFile(lesson.fileBook));

        View bookButton = row(list(), 0).findViewById(R.id.btnbook);
        assertEquals(View.VISIBLE, bookButton.getVisibility());
        bookButton.performClick();
        Intent reopen = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("第一课笔记", reopen.getStringExtra("CONTENT"));
        // Leaving the note screen without saving changes nothing.
        shadowOf(main).receiveResult(reopen, Activity.RESULT_CANCELED, null);
        assertEquals("第一课笔记", MyTool.readStringFromFile(lesson.fileBook));
    }

    private SweetAlertDialog refreshDialog() {
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        return latestDialog();
    }

    @Test
    public void refreshDeletesTheSavedEditsOfTheDay() {
        seedTemplate(TODAY, "语文");
        start();
        mark(2, "带字典", R.id.markdlg_ok);
        main.btnRight.performClick();
        main.btnLeft.performClick();
        // Stepping away and back reloads the day, so the remark shown here came from saved data.
        assertEquals("带字典", main.planList.get(0).attention);

        SweetAlertDialog cancelled = refreshDialog();
        click(cancelled, R.id.sweet_cancel);
        assertFalse(cancelled.isShowing());
        // Cancelling the refresh leaves the day's edits as they were.
        assertEquals("带字典", main.planList.get(0).attention);

        SweetAlertDialog confirmed = refreshDialog();
        click(confirmed, R.id.sweet_confirm);
        assertFalse(confirmed.isShowing());
        // Confirming restores the template values, so the remark becomes empty in both the model
        // and the row.
        assertEquals("", main.planList.get(0).attention);
        assertEquals("", text(row(list(), 0), R.id.attention));
        // No file whose name starts with Spec_ is left in the data folder after the refresh.
        assertEquals(0, dataDir().list((d, name) -> name.startsWith("Spec_")).length);
    }

    @Test
    public void upSavesTheDayAndARestartShowsIt() {
        seedTemplate(TODAY, "语文");
        start();
        mark(1, "练习册第3页", R.id.markdlg_ok);
        shadowOf(main).clickMenuItem(android.R.id.home);
        // Up finishes the activity and saves the day; the next start reads the saved homework
        // back.
        assertTrue(main.isFinishing());

        start();
        assertEquals("练习册第3页", main.planList.get(0).postStudy);
        assertEquals(View.VISIBLE, row(list(), 0).findViewById(R.id.btnpost).getVisibility());

        // Leaving by the back key saves the day too.
        ActivityController<MainActivity> back = Robolectric.buildActivity(MainActivity.class).setup();
        main = back.get();
        mark(0, "预习第4课", R.id.markdlg_ok);
        main.onBackPressed();
        // Running the rest of the lifecycle ends the first instance before the next one starts and
        // reads the day.
        back.pause().stop().destroy();
        start();
        assertEquals("预习第4课", main.planList.get(0).preStudy);
    }
}
