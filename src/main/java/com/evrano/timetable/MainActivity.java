/*
 * Shows one day's lessons in a list and lets the user move between days with the arrow buttons,
 * horizontal flings or a date picker. At startup it picks a data directory, stores it in
 * Constants.fileDir and loads Constants.planTem. It then calls setDay, which fetches the weekday's
 * Dayplan, loads that date's own data and copies its PlansoftheDay into planList, the list the
 * adapter shows. curDay is the shared state: each day switch, pause and home press saves it first
 * with saveSpec. Lesson actions open either MarkDialog for short texts or BookActivity for a note
 * file, whose result returns through onActivityResult with request code 1.
 */
package com.evrano.timetable;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrano.timetable.alertdlg.SweetAlertDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    /**
     * Lesson whose note page is open; set in clickBook, then read and cleared in onActivityResult
     * under request code 1.
     */
    private PlanModel curEditPlan=null;
    /**
     * Dayplan on screen; setDay overwrites its date and dateOfWeek each time it switches to it.
     */
    private Dayplan curDay;
    /**
     * Filled from curDay.PlansoftheDay and refilled in place, so the adapter keeps holding the
     * same list object.
     */
    public ArrayList<PlanModel> planList;
    private PlanAdapter adp;

    /**
     * Null until onCreateOptionsMenu runs, so setDay checks it before writing the date into the
     * first menu item.
     */
    private Menu mainMenu =null;

    public TextView titleText;
    public Button btnLeft;
    public Button btnRight;

    // Detects horizontal flings to switch between days.
    protected GestureDetector detector;

    /**
     * Every touch goes to the gesture detector before normal dispatch, so a fling is seen even
     * when a child such as the list consumes the touch.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return false;
    }
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // Must exist before any touch arrives, since both touch methods call it directly.
        detector = new GestureDetector(this, new MyGestureListener());

        // Created before loaddata, because the setDay call inside loaddata fills it.
        planList=new ArrayList<>();

        //隐藏底部导航栏，状态栏使用浅色模式
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Must run before loaddata, because setDay writes the day name into titleText.
        setTitleCenter();

        //将数据信息显示在ListView上
        loaddata();//读取数据
        // Built after loaddata has filled planList; setDay skips the notify call while adp is
        // still null.
        adp = new PlanAdapter(this,//上下文
                R.layout.lesson_item,
                planList//列表数据
        );
        ListView lvLesson = findViewById(R.id.timeplan);
        lvLesson.setAdapter(adp);

        //右按钮方法
        btnRight = this.findViewById(R.id.Main_Buttonright);
        btnRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchDay(true);
            }
        });

        //左按钮方法
        btnLeft = this.findViewById(R.id.Main_Buttonleft);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchDay(false);
            }
        });

        // Asks for the two storage permissions below, with request code 100.
        ActivityCompat.requestPermissions(MainActivity.this,mPermissionList,100);

        //读取配置文件，查看是否为第一次打开
        SharedPreferences myset=getSharedPreferences("myset", MODE_PRIVATE);
        // Defaults to true, so a missing key counts as the first launch and shows the notice once.
        boolean firstOpen=myset.getBoolean("primacy", true);
        if (firstOpen) {//显示隐私协议等
            showPrivacy();
            //修改标志，下次不再打开
            SharedPreferences.Editor editor=myset.edit();
            editor.putBoolean("primacy", false);
            editor.commit();
        }
    }
    private String[] mPermissionList=new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    //显示用户协议及隐私声明
    private void showPrivacy(){
        String title="     用户协议及隐私声明";
        String message="  本软件尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，本软件会按照本隐私权政策的规定使用和披露您的个人信息。但本软件将以高度的勤勉、审慎义务对待这些信息。除本隐私权政策另有规定外，在未征得您事先许可的情况下，本软件不会将这些信息对外披露或向第三方提供。本软件会不时更新本隐私权政策。您在同意本软件服务使用协议之时，即视为您已经同意本隐私权政策全部内容。本隐私权政策属于本软件服务使用协议不可分割的一部分。\n" +
                "\n" +
                "   一.适用范围：\n" +
                "   在您使用本软件服务，本软件自动接收并记录的您的手机上的信息，包括但不限于您使用的语言、访问日期和时间等数据；\n" +
                "\n" +
                "   二.信息的使用 \n" +
                "   在获得您的数据之后，本软件不会将其上传至任何服务器，只保存在您本地的设备中，以生成您的个人配置数据，以便您能够更好地使用服务。\n" +
                "\n" +
                "   三.信息披露\n" +
                "   本软件不会将您的信息披露给不受信任的第三方。\n" +
                "\n" +
                "   根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；\n" +
                "\n" +
                "   四.所使用权限\n" +
                "   1. 允许应用读取您SD卡的内容。读取您对本应用的配置\n" +
                "\n" +
                "   2. 允许应用修改或删除您的SD卡中的内容。保存您对本应用的配置\n";

        // A scrolling TextView is used as the dialog body so the long notice can scroll inside the
        // dialog.
        TextView content = new TextView(this);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        content.setTextColor(Color.BLACK);
        content.setText(message);

        AlertDialog.Builder builder=new AlertDialog.Builder(this);//创建对话框
        builder.setTitle(title);
        builder.setView(content);
        // No listener is given, so the button only closes the dialog.
        builder.setPositiveButton("确定", null);
        builder.show();
    }


    @Override
    protected void onResume() {//页面显示时隐藏导航栏
        super.onResume();
        MyTool.hideBottomUIMenu(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the day's edits when the screen is left, by the back key or a stop.
        if (curDay !=null)
            curDay.saveSpec();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void setTitleCenter(){//将menu的标题栏居中显示
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // 显示左上角的返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //清空默认标题，改用居中的TextView
        toolbar.setTitle("");
        titleText = new TextView(this);
        titleText.setTextColor(ContextCompat.getColor(this,R.color.colorText));
        this.titleText.setTextSize(22);
        titleText.setGravity(Gravity.CENTER);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        titleText.setLayoutParams(layoutParams);
        toolbar.addView(titleText);
    }
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            final float x1 = e1.getX();
            final float x2 = e2.getX();
            // A fling changes the day when the finger moves more than 120 pixels sideways; right
            // to left goes forward, e.g. start x 400 and end x 200 give 200 > 120, so the next
            // day. Any nonzero horizontal speed passes the velocity test.
            if (x1-x2>120&&Math.abs(velocityX)>0){
                //下一天
                switchDay(true);
                return true;
            }else if (x2-x1>120&&Math.abs(velocityX)>0) {
                //上一天
                switchDay(false);
                return true;
            }else
                return false;
        }
    }
    /**
     * Computes the neighbouring date from curDay.date; setDay then saves the current day before
     * showing the new one.
     */
    private void switchDay(boolean next) {
        Date date;
        if (next)
            date=MyTool.getNextDate(curDay.date);
        else
            date=MyTool.getLastDate(curDay.date);
        setDay(date);
    }
    /**
     * Uses <external files dir>/MyData/ and creates it if needed; if external storage gives no
     * directory or mkdir fails, it falls back to <internal files dir>/MyData/. It then loads the
     * template and shows today.
     */
    private void loaddata(){
        //优先使用外部存储目录，不可用时使用内部存储目录
        File dir;
        String fileDir="";
        dir = getExternalFilesDir("");
        if (dir !=null) {
            // The stored path ends with a slash.
            fileDir = dir.getAbsolutePath()+"/MyData/";
            dir=new File(fileDir);
        }else
            dir=null;
        // When the external MyData directory already exists, nothing below runs and the external
        // path is kept.
        if (dir==null||!dir.exists()){
            if (dir==null||!dir.mkdir()) {
                dir = getFilesDir();
                if (dir != null) {
                    fileDir = dir.getAbsolutePath()+"/MyData/";
                    dir=new File(fileDir);
                    if (!dir.exists())
                        dir.mkdir();
                }
            }
        }
        Constants.fileDir=fileDir;
        Constants.planTem=new Totalplan();
        // The template must be loaded before setDay, which asks it for the weekday's plan.
        Constants.planTem.load();


        setDay(new Date(System.currentTimeMillis()));
    }
    private void setDay(Date day) {
        Calendar theday=Calendar.getInstance();
        theday.setTime(day);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting one gives 0 to 6, used to
        // index planTem and WeekName. E.g. Wednesday is 4, giving index 3.
        int day_of_week=theday.get(Calendar.DAY_OF_WEEK)-1;
        String title;
        // The previous day's edits are saved before curDay is replaced.
        if (curDay !=null)
            curDay.saveSpec();
        curDay = Constants.planTem.getPlan(day_of_week);
        // Date and weekday are set before loadSpec, so it loads the data for the chosen day.
        curDay.date=day;
        curDay.dateOfWeek=day_of_week;
        curDay.loadSpec();

        title=Constants.WeekName[day_of_week];
        // Today's lessons get a fixed title in place of the weekday name.
        if (MyTool.IsToday(day))
            title="今日课程";
        titleText.setText(title);
        // The menu shows the month and day, two digits each.
        SimpleDateFormat dateformat=new SimpleDateFormat("MM/dd");
        if (mainMenu !=null)
            mainMenu.getItem(0).setTitle(dateformat.format(day));

        // Cleared and refilled rather than replaced, so the adapter sees the new lessons after
        // notify.
        planList.clear();
        planList.addAll(curDay.PlansoftheDay);
        if (adp != null)
            adp.notifyDataSetChanged();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mainMenu =menu;
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Relies on curDay having been set by loaddata in onCreate.
        Date date=curDay.date;
        SimpleDateFormat dateformat=new SimpleDateFormat("MM/dd");
        if (mainMenu !=null)
            mainMenu.getItem(0).setTitle(dateformat.format(date));
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent ;
        int id = item.getItemId();
        switch (id){
            case R.id.menu_set:
                intent=new Intent();
                intent.setClass(this, EditActivity.class);
                // Request code 0; onActivityResult reloads the shown day whatever the result code.
                startActivityForResult(intent, 0);
                return true;
            case R.id.menu_refresh://删除已编辑的信息
                SweetAlertDialog sdlg = new SweetAlertDialog(this, 0);
                sdlg.setTitleText("提示");
                sdlg.setContentText("更新会删除该日的编辑信息！");
                sdlg.setConfirmText("更新");
                sdlg.setCancelText("退出");
                sdlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Deletes the day's own file and reloads the day. curDay is nulled first
                        // so setDay does not call saveSpec and write the file back.
                        File file=new File(curDay.fileSpec);
                        if (file.exists()){
                            Date date=curDay.date;
                            curDay=null;
                            file.delete();
                            setDay(date);
                        }
                    }
                });
                sdlg.show();
                return true;
            case R.id.menu_date://选择具体日期
                Calendar cal = Calendar.getInstance();
                DatePickerDialog mPicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int Year, int Month, int Day) {
                        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        // DatePicker months start at 0, so one is added; e.g. Month 2 gives
                        // "-03-". The string is parsed back into a Date at local midnight. On a
                        // parse failure the shown day stays as it was.
                        String tString=String.format("%04d-%02d-%02d",Year,Month+1,Day);
                        try {
                            Date nowtime=sdf.parse(tString);
                            setDay(nowtime);
                        } catch (ParseException e) {
                        }
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                mPicker.show();
                return true;
            case R.id.menu_primacy:
                showPrivacy();
                return true;
            case android.R.id.home://保存后退出
                // Saves before finishing, in the same way onPause does.
                if (curDay !=null)
                    curDay.saveSpec();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode){
            case 0://编辑按钮
                setDay(curDay.date);
                Toast.makeText(this,"只有未添加过信息的课程后才能自动更新！其他可以选择手动更新",Toast.LENGTH_LONG).show();
                break;
            case 1://笔记按钮
                if (resultCode==RESULT_OK&& curEditPlan !=null){
                    // Without a note file yet, a name is built from the day's time in
                    // milliseconds, the start time and the lesson name; e.g. 1000, 8 and "Math"
                    // give "1000_8_Math.html".
                    if (curEditPlan.fileBook==null||curEditPlan.fileBook.equals(""))
                        curEditPlan.fileBook= String.valueOf(curDay.date.getTime())
                                +"_"+String.valueOf(curEditPlan.starttime)
                                +"_"+curEditPlan.plan+".html";
                    String msg=data.getStringExtra("CONTENT");
                    String filename=curEditPlan.fileBook;
                    MyTool.writeStringToFile(msg,filename);
                    // Marks the day as changed after the note file name or text is written.
                    curDay.modified=true;
                    if (adp != null)
                        adp.notifyDataSetChanged();
                }
                // Cleared whatever the result, so a cancelled note page leaves no lesson pending.
                curEditPlan =null;
                break;
        }
    }

    /**
     * Choices 0 to 2 are passed as MarkDialog's type, which picks the text field; choice 3 opens
     * the note page.
     */
    public void clickPopMenu(final PlanModel lesson) {
        String[] menulist={"预习作业","复习作业","课程备注","课程笔记"};

        DialogCommon dialog=new DialogCommon(this,"课程操作",menulist,true);
        dialog.setClickListener(new DialogCommon.OnSelClickListener() {
            @Override
            public void onClick(int nSel, String s) {
                if (nSel == 3) {
                    clickBook(lesson);
                } else {
                    clickLesson(lesson, nSel);
                }
            }
        });
        dialog.show();
    }

    //打开课程笔记编辑页面
    public void clickBook(PlanModel lesson){
        Intent intent=new Intent();
        intent.setClass(this, BookActivity.class);
        String msg=MyTool.readStringFromFile(lesson.fileBook);
        intent.putExtra("CONTENT", msg);
        // Remembered so the returned note text is attached to this lesson.
        curEditPlan =lesson;
        startActivityForResult(intent,1);
    }
    public void clickLesson(PlanModel lesson,int item){
        MarkDialog dialog=new MarkDialog(this);
        // Set before show, because the dialog's onCreate copies the chosen field into its edit
        // box.
        dialog.planModel=lesson;
        dialog.type=item;
        dialog.setClickListener(new MarkDialog.OnRtnListener() {
            @Override
            public void onRtn(PlanModel model) {
                // Runs after the dialog has written the text into the lesson; it marks the day as
                // changed and redraws the list.
                curDay.modified=true;
                adp.notifyDataSetChanged();
            }
        });
        dialog.show();
    }
}
