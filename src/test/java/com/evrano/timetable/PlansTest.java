/*
 * Tests the supervise screen's day filter and row text, a UnitPlanSave write and read round trip
 * with its missing-file result, and the PlanModel.makeString, AutoFitTime and AutoFitDescription
 * text builders on fixed inputs. The plan helper builds lessons with default times and one fixed
 * remark.
 */
package com.evrano.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** The supervise screen, one-plan files and the text helpers. */
public class PlansTest extends AppTest {
    private static PlanModel plan(String name, int day) {
        PlanModel p = new PlanModel();
        p.plan = name;
        p.day = day;
        // With starttime and endtime left at their defaults, index 0 gives the first-lesson label
        // 08:00--08:45, as the row text below shows.
        p.time = PlanModel.makeString(p.starttime, p.endtime, 0);
        p.attention = "带尺子";
        return p;
    }

    @Test
    public void superviseScreenListsTheRowsOfOneDay() {
        superviseplans screen = Robolectric.setupActivity(superviseplans.class);
        ListView list = (ListView) screen.findViewById(R.id.timeplan);
        assertTrue(list.getAdapter() instanceof SupervisePlanAdapter);
        assertEquals(0, list.getCount());

        ArrayList<PlanModel> all = new ArrayList<>();
        all.add(plan("语文", 1));
        all.add(plan("数学", 2));
        all.add(plan("英语", 1));
        // The filter keeps the input order, so English, added after Chinese, is the second of the
        // two Monday plans.
        ArrayList<PlanModel> monday = screen.FindDayPlan(all, 1);
        assertEquals(2, monday.size());
        assertEquals("英语", monday.get(1).plan);

        // planList backs the adapter, so adding the processed plans and notifying makes the rows
        // appear.
        screen.planList.addAll(screen.ProcessPlans(monday));
        ((SupervisePlanAdapter) list.getAdapter()).notifyDataSetChanged();
        TextView first = (TextView) row(list, 0).findViewById(R.id.plancontent);
        // The plan's description was never set, and it appears as the text null in the row.
        assertEquals("计划：语文\n时间：第一节 08:00--08:45\n详情：null\n备注带尺子", first.getText().toString());
    }

    @Test
    public void onePlanFileRoundTrips() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "unit.dat");
        UnitPlanSave out = new UnitPlanSave();
        out.sFileName = file.getPath();
        out.plan = "语文";
        out.imagename = "book.png";
        out.time = "第一节 08:00--08:45";
        out.attention = "带字典";
        out.description = "第三课";
        out.day = 4;
        out.nReserve = 7;
        assertTrue(out.save());

        UnitPlanSave in = new UnitPlanSave();
        in.sFileName = file.getPath();
        assertTrue(in.load());
        PlanModel p = in.InputPlan;
        assertEquals("语文|book.png|第一节 08:00--08:45|带字典|第三课|4",
                p.plan + "|" + p.imagename + "|" + p.time + "|" + p.attention + "|" + p.description + "|" + p.day);
        // The reserved number is written and read back along with the text fields.
        assertEquals(7, in.nReserve);

        in.sFileName = file.getPath() + ".missing";
        // A missing file makes load return false, unlike the template's load, which succeeds with
        // empty days.
        assertFalse(in.load());
    }

    @Test
    public void textHelpers() {
        // Index 2 gives the third lesson, and 480 and 525 minutes become 08:00 and 08:45. 1085 is
        // 18:05. Index 12 switches from a word numeral to the digits 13.
        assertEquals("第三节 08:00--08:45", PlanModel.makeString(480, 525, 2));
        assertEquals("第十二节 18:05--18:50", PlanModel.makeString(1085, 1130, 11));
        assertEquals("第13节 19:00--19:45", PlanModel.makeString(1140, 1185, 12));
        // 8:05 to 10:15 is 130 minutes, and the minutes are printed without zero padding.
        assertEquals("计划占用时间8:5 ~ 10:15     总计用时130分钟", new AutoFitTime(8, 5, 10, 15).ProcessTime());
        assertEquals("描述：暂无描述", new AutoFitDescription(null).processdescription());
        assertEquals("描述: 第三课", new AutoFitDescription("第三课").processdescription());
    }
}
