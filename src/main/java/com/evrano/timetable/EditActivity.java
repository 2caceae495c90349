/*
 * Lets the user edit a weekly lesson template one weekday at a time. setDay loads a day's plans
 * from Constants.planTem into planList, which is the list the EditAdapter shows. The arrow buttons
 * and horizontal flings step through the days in a wrap-around cycle. Tapping a row marks it
 * selected, so the adapter shows its edit and delete buttons, which call back into editPlanitem
 * and delPlanitem. Each add or delete updates both planList and the day's PlansoftheDay, and the
 * template is saved when the home (up) button is pressed.
 */
package com.evrano.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evrano.timetable.alertdlg.SweetAlertDialog;

import java.util.ArrayList;

public class EditActivity extends AppCompatActivity {

    /**
     * Created after the first setDay call in onCreate, which is why setDay checks it for null.
     */
    EditAdapter adp;
    /**
     * Holds the same entries, in the same order, as curDay.PlansoftheDay; every add and delete
     * below updates both lists.
     */
    public ArrayList<PlanModel> planList;
    /**
     * The weekday being edited; its dateOfWeek drives switchDay and getLastDay.
     */
    private Dayplan curDay;
    private PlanModel curLesson;
    public TextView timeText;
    public Button btnLeft;
    public Button btnRight;
    protected GestureDetector detector;

    /**
     * Feeds every touch to the gesture detector before normal dispatch, so flings are seen even
     * over the ListView, which would otherwise consume them; returns false whatever the children
     * did.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent mv) {

        detector.onTouchEvent(mv);
        super.dispatchTouchEvent(mv);
        return false;
    }

    // 触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        // Must be created before any touch arrives, since both touch methods call it without a
        // null check.
        detector = new GestureDetector(this,new MyGestureListener());
        planList = new ArrayList<>();
        setTitleCenter();

        timeText = findViewById(R.id.edit_time);
        // Runs before the adapter exists, so setDay only fills planList here; the adapter then
        // picks up the already-filled list.
        setDay(1);
        adp =  new EditAdapter(this, R.layout.edit_item, planList);
        ListView listView = findViewById(R.id.edit_timeplan);
        listView.setAdapter(adp);
        //增加 item 的 单击击点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position i is used to index PlansoftheDay directly, which relies on
                // planList mirroring that list's order.
                PlanModel tLesson = curDay.PlansoftheDay.get(i);

                // Clears every flag first so that at most one row shows its edit and delete
                // buttons.
                int count = curDay.PlansoftheDay.size();
                for (int k = 0; k < count; k++)
                {
                    PlanModel tmp = curDay.PlansoftheDay.get(k);
                    tmp.bselected = false;
                }
                curLesson = tLesson;
                curLesson.bselected = true;

                adp.notifyDataSetChanged();
            }
        });


        btnRight = findViewById(R.id.edit_Buttonright);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDay(true);
            }
        });
        btnLeft = findViewById(R.id.edit_Buttonleft);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDay(false);
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();

        MyTool.hideBottomUIMenu(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    public void setTitleCenter() {
        Toolbar toolbar = findViewById(R.id.edit_tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("");

        TextView mTitleText = new TextView(this);
        mTitleText.setTextColor(ContextCompat.getColor(this, R.color.colorText));
        mTitleText.setTextSize(22);
        mTitleText.setGravity(Gravity.CENTER);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mTitleText.setLayoutParams(lp);
        toolbar.addView(mTitleText);
        mTitleText.setText("课程编辑");
    }

    private void switchDay(boolean dirRight)
    {
        // Wraps around the seven-day range 0 to 6: going right from 6 gives 7 and then 0; going
        // left from 0 gives -1 and then 6.
        if( dirRight ) {
            int tdate = curDay.dateOfWeek+1;
            if( tdate >= 7) tdate = 0;
            setDay(tdate);
        }
        else{
            int tdate = curDay.dateOfWeek-1;
            if( tdate < 0) tdate = 6;
            setDay(tdate);
        }
    }

    private void  setDay(int date)
    {
        // planList is cleared and refilled in place rather than replaced, because the adapter
        // holds a reference to this same list object.
        curDay = Constants.planTem.getTemplatePlan(date) ;
        timeText.setText( Constants.WeekName[ date ] );
        planList.clear();
        planList.addAll(curDay.PlansoftheDay);
        if (adp != null) adp.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    /**
     * Walks backward from the previous day, wrapping 0 to 6, and returns the first day that has
     * plans. It returns null if the walk comes back to the current day or reaches an index beyond
     * AllPlans. For example, on day 2 with day 1 empty and day 0 filled, it returns day 0.
     */
    private Dayplan getLastDay(  )
    {
        int date = curDay.dateOfWeek-1;
        if( date < 0 ) date = 6;

        while (date != curDay.dateOfWeek ) {
            if( date >= Constants.planTem.AllPlans.size() ) break;
            Dayplan tPlan = Constants.planTem.AllPlans.get(date);
            if (tPlan.PlansoftheDay.size() == 0 ) {
                date--;
                if( date < 0) date = 6;
                continue;
            }
            return tPlan;
        }

        return null;
    }

    /**
     * Pre-fills times for a new plan. On an empty day it copies the first plan of the nearest
     * earlier non-empty day. Otherwise it starts nInterTime after the last plan's end and keeps
     * that plan's duration. For example, if the last plan runs 480 to 525, the new one starts at
     * 525 plus nInterTime and lasts 45.
     */
    private PlanModel getNewPlanModel()
    {
        PlanModel tModel = new PlanModel();
        int count = planList.size();

        if( count <= 0 ) {
            Dayplan tDayplan = getLastDay();
            if( tDayplan == null ) return tModel;

            if( tDayplan.PlansoftheDay.size() <= 0 )  return tModel;

            PlanModel rtn =  tDayplan.PlansoftheDay.get(0) ;
            tModel.starttime = rtn.starttime;
            tModel.endtime = rtn.endtime;
        }
        else{
            PlanModel rtn =  planList.get(count-1) ;
            tModel.starttime = rtn.endtime+Constants.nInterTime ;
            int duration = rtn.endtime - rtn.starttime;
            tModel.endtime = tModel.starttime + duration;
        }
        return tModel;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_add:
                PlanModel addModel = getNewPlanModel();
                AddPlanDialog tDlg = new AddPlanDialog( this );
                tDlg.planModel = addModel;
                tDlg.setClickListener(new AddPlanDialog.OnRtnListener() {
                    @Override
                    public void onRtn(PlanModel rtnModel) {
                        // planList.size() is read before the add, so it equals the new item's
                        // index.
                        rtnModel.time = PlanModel.makeString(rtnModel.starttime, rtnModel.endtime,planList.size());
                        curDay.PlansoftheDay.add(rtnModel);
                        planList.add(rtnModel);
                        adp.notifyDataSetChanged();
                    }
                });
                tDlg.show();

                return true;
            case android.R.id.home:
                // Persists the edited template, then reports RESULT_OK to the caller.
                Constants.planTem.save();
                setResult(RESULT_OK, new Intent());
                finish();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The time string is rebuilt from the returned plan's current index in planList, so it stays
     * tied to its row position.
     */
    public void editPlanitem( PlanModel tmp )
    {
        AddPlanDialog tDlg = new AddPlanDialog( this );
        tDlg.planModel = tmp;
        tDlg.setClickListener(new AddPlanDialog.OnRtnListener() {
            @Override
            public void onRtn(PlanModel rtnModel) {
                rtnModel.time = PlanModel.makeString(rtnModel.starttime, rtnModel.endtime,planList.indexOf(rtnModel));
                adp.notifyDataSetChanged();
            }
        });
        tDlg.show();
    }

    public void delPlanitem( PlanModel lesson )
    {
        SweetAlertDialog dialog = new SweetAlertDialog(this, 0);
        dialog.setTitleText("提示");
        dialog.setContentText("是否确认删除该课程？");
        dialog.setConfirmText("删除");
        dialog.setCancelText("取消");
        dialog.setCancelClickListener(null);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The index is taken before removal, so the loop below starts at the first item
                // that moved up.
                int del = planList.indexOf(lesson)  ;

                planList.remove( lesson );
                curDay.PlansoftheDay.remove( lesson );

                // 其后的planitem 时间需要前移
                int i, count = planList.size();
                // Items after the deleted one have new indices, so their time strings are rebuilt.
                // For example, deleting index 1 of 4 rebuilds the items now at indices 1 and 2.
                for(i=del; i < count; i++)
                {
                    PlanModel tmp = planList.get(i);
                    tmp.time = PlanModel.makeString(tmp.starttime,tmp.endtime,i);
                }
                adp.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     *  自己定义手势事件
     *
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // With a minimum velocity of 0, any nonzero horizontal velocity passes; the direction
            // is decided only by the 120-pixel distance between the start and end points.
            final int FLING_MIN_DISTANCE = 120;        //滑动最小距离
            final int FLING_MIN_VELOCITY = 0;        //滑动最小速度

            float x1 = e1.getX(), x2 = e2.getX();

            // 右向左
            if ((x1 - x2) > FLING_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY)
            {
                // A right-to-left swipe (x1 greater than x2) moves to the next day, like the right
                // button.
                switchDay( true);
                return true;
            }

            // 左向右
            if ((x2 - x1) > FLING_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY)
            {
                switchDay(false );
                return true;
            }

            return false;

        }
    }
}
