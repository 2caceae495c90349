/*
 * Shows the splash layout, then starts MainActivity and finishes itself. This happens either when
 * a 3-second Handler task fires or when next() runs on resume. bHaveAD is forced to false in
 * onCreate, so the first tick jumps at once. The static ntimes keeps the timer path and the next()
 * path from both starting MainActivity. canJump is cleared in onPause and set in onResume.
 */
package com.evrano.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class SplashActivity extends Activity  {


    public boolean canJump = false;

    private Handler exitTimer = null ;
    private Runnable exitTask = null ;
    public boolean bHaveAD = true ;

    private static final String SKIP_TEXT = "点击跳过%d";
    private static int ntimes;

    private ViewGroup container;
    private TextView skipView ;
    private ImageView splashHolder ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        container = this.findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        splashHolder = findViewById(R.id.splash_holder) ;
        // Because this is false, run() calls enterNxt on its first tick. The branch that waits for
        // a second tick can only be reached if bHaveAD is true.
        bHaveAD = false ;
        exitTimer = new Handler();
        exitTask = new Runnable() {
            @Override
            public void run() {
                // ntimes is static, so onCreate resets it for each opening. next() sets 10 so a
                // pending tick does nothing. The timer path sets 100 so next() does nothing.
                if(ntimes==10) return ;
                ntimes++ ;
                if (!bHaveAD) {
                    enterNxt();
                    return;
                }
                else if(ntimes>=2){
                    enterNxt() ;
                    ntimes = 100 ;
                    exitTimer = null ;
                }
                else {
                    exitTimer.postDelayed(exitTask, 3000);
                }
            }
        } ;
        ntimes = 0 ;
        exitTimer.postDelayed(exitTask,3000) ;
    }

    private void enterNxt() //跳转到主界面
    {
        Intent intent = new Intent(this, MainActivity.class) ;
        startActivity(intent) ;
        // Finishing removes the splash screen from the back stack, so pressing back in
        // MainActivity does not return to it.
        finish() ;
    }

    private void next() {	// 准备进入下一个界面
        // The first call only arms canJump; a later call while it is still true does the jump.
        if (canJump) {
            if(ntimes==100) return ;
            ntimes=10 ;
            enterNxt() ;
            exitTimer = null ;
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // canJump starts false and onPause clears it, so an ordinary pause and resume only re-arms
        // it. next() runs here only if canJump is already true when the activity resumes.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    /**
     * 开屏页禁止返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so the default handling, such as closing the
        // activity on back, never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
