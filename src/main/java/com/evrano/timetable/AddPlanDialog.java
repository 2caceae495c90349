/*
 * Edits one PlanModel in a modal dialog. onCreate fills the subject field, the interval field and
 * the two time buttons from planModel and Constants.nInterTime. Each time button opens a 24-hour
 * picker, and bSetStart decides whether its result goes into nStart or nEnd. OK checks the input,
 * writes it back into the same planModel and passes that model to the OnRtnListener. planModel
 * must be set before the dialog is first shown, since onCreate reads it there. Opening and closing
 * both animate the content view, and the real close runs only after the out-animation ends.
 */
package com.evrano.timetable;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evrano.timetable.alertdlg.OptAnimationLoader;

import java.util.Calendar;

public class AddPlanDialog extends Dialog implements
        View.OnClickListener {
    /**
     * Stays null until setClickListener is called; OK calls it whenever planModel is non-null.
     */
    private OnRtnListener mClickListener = null;
    public  PlanModel planModel;
    public  Context cn;
    public  EditText edtPlan,edtInter;
    public  Button btnStart,btnEnd;
    /**
     * Times in minutes since midnight, e.g. 9:30 is 570; both stay 0 if planModel is null.
     */
    int     nStart,nEnd;
    /**
     * Tells the single time-picker callback which field and which button to update.
     */
    public  boolean bSetStart;

    public AddPlanDialog(Activity context) {
        super(context, R.style.mydialog);
        cn=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addplan);

        // Both animations run on this view, and it is hidden before the real close.
        mDialogView = getWindow().getDecorView()
                .findViewById(android.R.id.content);

        Button btn;

        btn =findViewById(R.id.adddlg_ok);
        btn.setOnClickListener(this);

        btn =findViewById(R.id.adddlg_cancel);
        btn.setOnClickListener(this);

        btnStart =findViewById(R.id.adddlg_start);
        btnStart.setOnClickListener(this);

        btnEnd =findViewById(R.id.adddlg_end);
        btnEnd.setOnClickListener(this);

        edtPlan =findViewById(R.id.adddlg_plan);
        edtInter=findViewById(R.id.adddlg_inter);

        if(planModel!=null){
            edtPlan.setText(planModel.plan);
            // The interval field shows the global Constants.nInterTime, not a value stored in the
            // plan.
            edtInter.setText(String.valueOf(Constants.nInterTime));

            nStart=planModel.starttime;
            nEnd =planModel.endtime;
            // Splits minutes into hours and minutes, e.g. 570 gives "09:30".
            String txt=String.format("%02d:%02d",nStart/60,nStart%60);
            btnStart.setText(txt);

            txt=String.format("%02d:%02d",nEnd/60,nEnd%60);
            btnEnd.setText(txt);
        }

        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                // Posting runs the real close after the animation callback returns, and
                // mCloseFromCancel picks cancel or dismiss.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            // Calling super skips the overridden cancel(), which would otherwise
                            // just start the animation again.
                            AddPlanDialog.super.cancel();
                        } else {
                            AddPlanDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The real Dialog.cancel() will be invoked async-ly after the animation
     * finishes.
     */
    @Override
    public void cancel() {
        // The back key and the Cancel button both end up here, so they animate out first.
        dismissWithAnimation(true);
    }

    /**
     * The real Dialog.dismiss() will be invoked async-ly after the animation
     * finishes.
     */
    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private boolean mCloseFromCancel;
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;

    /**
     * The real Dialog.cancel() or Dialog.dismiss() will be invoked async-ly
     * after the animation finishes.
     *
     * @param fromCancel
     *            Is this dismiss from a cancel()?
     */
    private void dismissWithAnimation(boolean fromCancel) {
        // Stored for the out-animation listener set up in onCreate, which reads it when the
        // animation ends.
        mCloseFromCancel = fromCancel;
        mDialogView.startAnimation(mModalOutAnim);
    }

    public AddPlanDialog setClickListener(OnRtnListener listener) {
        mClickListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        // The content view animates in each time the dialog starts.
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.adddlg_cancel:
                cancel();
                break;

            case R.id.adddlg_ok:
                // With no planModel, OK only closes the dialog through the fall-through below.
                if(planModel!=null) {
                    String s=edtPlan.getText().toString();
                    // An empty subject shows a toast and returns, so the dialog stays open for
                    // correction.
                    if(s==null||s.equals("")){
                        edtPlan.setFocusable(true);
                        Toast.makeText(cn,"请输入科目",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The end must be strictly later, so equal times such as 570 and 570 are
                    // rejected; planModel is untouched until both checks pass.
                    if(nStart>=nEnd){
                        Toast.makeText(cn,"结束时间需大于开始时间",Toast.LENGTH_LONG).show();
                        return;
                    }

                    planModel.starttime=nStart;
                    planModel.endtime=nEnd;
                    planModel.plan=s;

                    // An empty interval keeps the current Constants.nInterTime; Integer.valueOf
                    // throws NumberFormatException for text that is not an integer.
                    s=edtInter.getText().toString();
                    if(s!=null&&!s.equals(""))
                        Constants.nInterTime=Integer.valueOf(s);

                    // The listener runs before the close animation starts.
                    mClickListener.onRtn(planModel);
                }
                // falls through

            default:
                // Reached by the fall-through from OK and by any other view, and closes with
                // dismiss rather than cancel.
                dismissWithAnimation();
                break;

            case R.id.adddlg_start:
                bSetStart=true;
                setTimer();
                break;

            case R.id.adddlg_end:
                bSetStart=false;
                setTimer();
                break;
        }
    }

    public void setTimer() {
        // The picker opens at the current time of day, not at the stored start or end.
        Calendar mCalendar = Calendar.getInstance();
        // The final true selects 24-hour mode, which matches the HH:mm button labels.
        TimePickerDialog mTimePickerDialog = new TimePickerDialog(
                cn, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                String txt=String.format("%02d:%02d",hourOfDay,minute);

                if(bSetStart){
                    // Stores hour*60+minute, e.g. 14:05 gives 845.
                    nStart=hourOfDay*60+minute;
                    btnStart.setText(txt);
                }

                else {
                    nEnd=hourOfDay*60+minute;
                    btnEnd.setText(txt);
                }
            }
        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE),
                true);

        mTimePickerDialog.show();

    }

    /**
     * Receives the same PlanModel instance that was passed in, now holding the edited values.
     */
    public interface OnRtnListener {
        void onRtn(PlanModel m);
    }

}
