/*
 * Drives EditActivity through Robolectric. It covers opening the editor from MainActivity's
 * settings item, cycling weekdays by buttons and swipes, and adding lessons through AddPlanDialog
 * with prefilled or picked times. It also covers editing and deleting the selected row, and
 * loading the template file. Each test seeds a template on disk, loads it into Constants.planTem
 * for the editor to work on, and then reads results from the rows, the dialog or the file.
 */
package com.evrano.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrano.timetable.alertdlg.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** The template editor and the template file it saves. */
public class EditActivityTest extends AppTest {
    private EditActivity edit;

    @Before
    public void resetInterval() {
        // The add dialog's interval field changes the gap used for prefilled times, so it is reset
        // to keep each test starting from 10 minutes.
        Constants.nInterTime = 10;
    }

    /** Opens the editor as MainActivity's settings item does, on the template saved before. */
    private void openEditor(String... mondayLessons) {
        seedTemplate(1, mondayLessons);
        // The editor works on Constants.planTem rather than the file, so the template is reloaded
        // here after seeding.
        Constants.planTem = new Totalplan();
        Constants.planTem.load();
        edit = Robolectric.setupActivity(EditActivity.class);
        idle();
    }

    private ListView list() {
        return (ListView) edit.findViewById(R.id.edit_timeplan);
    }

    private String day() {
        return edit.timeText.getText().toString();
    }

    private AddPlanDialog openAdd() {
        // The add dialog opened by this menu item is the newest dialog, so latestDialog returns
        // it.
        shadowOf(edit).clickMenuItem(R.id.menu_add);
        return latestDialog();
    }

    private String times(AddPlanDialog dialog) {
        return dialog.btnStart.getText() + "-" + dialog.btnEnd.getText();
    }

    private void add(String subject) {
        AddPlanDialog dialog = openAdd();
        dialog.edtPlan.setText(subject);
        click(dialog, R.id.adddlg_ok);
    }

    private void pick(AddPlanDialog dialog, int button, int hour, int minute) {
        click(dialog, button);
        TimePickerDialog picker = latestDialog();
        // Setting the time and pressing the positive button follows the same path as a user
        // confirming the picker.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String label(int position) {
        return ((TextView) row(list(), position).findViewById(R.id.edititem_time)).getText().toString();
    }

    @Test
    public void settingsOpenTheEditorAndUpSavesTheTemplate() {
        seedTemplate(TODAY);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_set);
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(EditActivity.class.getName(), open.getComponent().getClassName());

        edit = Robolectric.buildActivity(EditActivity.class, open).setup().get();
        idle();
        // The editor opens on Monday whatever today is. The loop steps right until today's name
        // shows, which ends because right cycles through all seven days.
        assertEquals("星期一", day());
        while (!day().equals(Constants.WeekName[TODAY]))
            edit.btnRight.performClick();
        add("化学");
        // Up saves the template and finishes with RESULT_OK. Passing that result to MainActivity
        // makes it reload today's lessons and show the toast checked below.
        shadowOf(edit).clickMenuItem(android.R.id.home);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("化学", main.planList.get(0).plan);
        assertEquals("只有未添加过信息的课程后才能自动更新！其他可以选择手动更新", ShadowToast.getTextOfLatestToast());

        // The template outlives the app.
        Totalplan reloaded = new Totalplan();
        reloaded.load();
        // The saved lesson keeps its minutes, 480 to 525, and its label is built from them as the
        // first lesson, 08:00--08:45.
        assertEquals("第一节 08:00--08:45", reloaded.AllPlans.get(TODAY).PlansoftheDay.get(0).time);
    }

    @Test
    public void buttonsAndFlingsCycleThroughTheWeek() {
        openEditor();
        // From Monday, left wraps past Sunday to Saturday. A swipe from 400 to 100 moves forward a
        // day like the right button, and the opposite swipe moves back.
        edit.btnLeft.performClick();
        assertEquals("星期日", day());
        edit.btnLeft.performClick();
        assertEquals("星期六", day());
        edit.btnRight.performClick();
        assertEquals("星期日", day());
        fling(edit, 400, 100);
        assertEquals("星期一", day());
        fling(edit, 100, 400);
        assertEquals("星期日", day());
    }

    @Test
    public void newLessonTimesArePrefilled() {
        openEditor();
        AddPlanDialog first = openAdd();
        // With every day empty, the first lesson is prefilled as 08:00 to 08:45.
        assertEquals("08:00-08:45", times(first));
        first.edtPlan.setText("语文");
        pick(first, R.id.adddlg_start, 7, 30);
        pick(first, R.id.adddlg_end, 8, 10);
        click(first, R.id.adddlg_ok);

        // The next lesson follows the last one after the interval and keeps its length.
        AddPlanDialog second = openAdd();
        // The last lesson ran 07:30 to 08:10, 40 minutes long: 08:10 plus the 10-minute gap gives
        // 08:20, and 40 more minutes gives 09:00.
        assertEquals("08:20-09:00", times(second));
        second.edtPlan.setText("数学");
        second.edtInter.setText("20");
        click(second, R.id.adddlg_ok);
        assertEquals("第二节 08:20--09:00", label(1));
        // The interval of 20 typed above now applies: 09:00 plus 20 gives 09:20, and the 40-minute
        // length gives 10:00.
        assertEquals("09:20-10:00", times(openAdd()));

        // An empty day starts from the first lesson of the nearest earlier day with lessons.
        edit.btnRight.performClick();
        edit.btnRight.performClick();
        // Two steps right from Monday reach Wednesday; Tuesday is empty, so Monday's first lesson,
        // 07:30 to 08:10, is copied.
        assertEquals("07:30-08:10", times(openAdd()));
    }

    @Test
    public void addDialogNeedsASubjectAndAnEndAfterTheStart() {
        openEditor();
        AddPlanDialog dialog = openAdd();
        click(dialog, R.id.adddlg_ok);
        // With no subject, OK leaves the dialog open and only shows a toast.
        assertTrue(dialog.isShowing());
        assertEquals("请输入科目", ShadowToast.getTextOfLatestToast());

        dialog.edtPlan.setText("语文");
        // Only the end is picked: 07:30 is before the prefilled 08:00 start, so the next OK is
        // refused.
        pick(dialog, R.id.adddlg_end, 7, 30);
        assertEquals("07:30", dialog.btnEnd.getText().toString());
        click(dialog, R.id.adddlg_ok);
        assertTrue(dialog.isShowing());
        assertEquals("结束时间需大于开始时间", ShadowToast.getTextOfLatestToast());
        // Neither refused OK added a lesson to the day.
        assertEquals(0, edit.planList.size());

        click(dialog, R.id.adddlg_cancel);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void selectedLessonIsEditedInPlaceAndDeletingRenumbers() {
        openEditor("语文", "数学", "英语");
        // Clicking a row selects it. Only the selected row shows its edit and delete buttons.
        list().performItemClick(row(list(), 0), 0, 0);
        assertEquals(View.VISIBLE, row(list(), 0).findViewById(R.id.edititem_edit).getVisibility());
        assertEquals(View.GONE, row(list(), 1).findViewById(R.id.edititem_del).getVisibility());

        row(list(), 0).findViewById(R.id.edititem_edit).performClick();
        AddPlanDialog dialog = latestDialog();
        assertEquals("语文", dialog.edtPlan.getText().toString());
        dialog.edtPlan.setText("历史");
        click(dialog, R.id.adddlg_ok);
        // Editing replaces the subject in place and keeps the lesson's times and position.
        assertEquals("第一节 08:00--08:45", label(0));
        assertEquals("历史", edit.planList.get(0).plan);

        row(list(), 0).findViewById(R.id.edititem_del).performClick();
        SweetAlertDialog confirm = latestDialog();
        click(confirm, R.id.sweet_confirm);
        assertFalse(confirm.isShowing());
        assertEquals(2, list().getCount());
        // After the confirmed delete, the remaining lessons are renumbered from the first and keep
        // their own times, so the 09:00 lesson becomes the first.
        assertEquals("第一节 09:00--09:45", label(0));
        assertEquals("第二节 10:00--10:45", label(1));
    }

    @Test
    public void missingOrUnreadableTemplateGivesSevenEmptyDays() throws Exception {
        Constants.fileDir = dataDir().getAbsolutePath() + "/";
        Totalplan missing = new Totalplan();
        // Loading with no file on disk still succeeds and gives seven days.
        assertTrue(missing.load());
        assertEquals(7, missing.AllPlans.size());

        // Content that is not a template is not an error: loading still gives seven days with no
        // lessons.
        try (FileOutputStream out = new FileOutputStream(Constants.fileDir + Constants.fileTemplate)) {
            out.write("not a template".getBytes());
        }
        Totalplan unreadable = new Totalplan();
        unreadable.load();
        assertEquals(7, unreadable.AllPlans.size());
        for (Dayplan day : unreadable.AllPlans)
            assertEquals(0, day.PlansoftheDay.size());
    }
}
