/*
 * Dialog for editing one text field of a lesson: type 0 is preStudy, 1 is postStudy and 2 is
 * attention. The caller sets planModel and type before show, since onCreate copies that field into
 * the edit box. OK writes the text back and calls the listener. Either button plays the exit
 * animation, and only when it ends is the dialog really dismissed or cancelled.
 */
package com.evrano.timetable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;

import com.evrano.timetable.alertdlg.OptAnimationLoader;

public class MarkDialog extends Dialog implements View.OnClickListener {
    public PlanModel planModel;
    public Context cn;
    public EditText edtText;
    /**
     * For values other than 0, 1 or 2 the box starts empty and OK writes no field.
     */
    int type;

    public MarkDialog(Activity context) {
        super(context, R.style.mydialog);
        cn=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mark);
        // This content view gets the entry animation in onStart and is hidden once the exit
        // animation ends.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        Button ok=findViewById(R.id.markdlg_ok);
        ok.setOnClickListener(this);
        Button cancel=findViewById(R.id.markdlg_cancel);
        cancel.setOnClickListener(this);
        edtText=findViewById(R.id.markdlg_text);
        if (planModel !=null){
            if (type==0) {
                edtText.setText(planModel.preStudy);
                edtText.setHint("请输入预习作业...");
            }
            else if (type==1) {
                edtText.setText(planModel.postStudy);
                edtText.setHint("请输入复习作业...");
            }
            else if (type==2) {
                edtText.setText(planModel.attention);
                edtText.setHint("请输入课程备注...");
            }
        }
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden so the view does not show again after the animation ends. The close is
                // posted so it runs after the animation callback returns.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            // MarkDialog.super calls Dialog's cancel, not the empty override
                            // below.
                            MarkDialog.super.cancel();
                        } else {
                            MarkDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    public interface OnRtnListener {
        void onRtn(PlanModel model);
    }


    private OnRtnListener mClickListener = null;

    public MarkDialog setClickListener(OnRtnListener clickListener) {
        mClickListener = clickListener;
        return this;
    }

    @Override
    protected void onStart() {
        // Plays the entry animation each time the dialog starts.
        mDialogView.startAnimation(mModalInAnim);
    }
    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private boolean mCloseFromCancel;

    /**
     * Records whether this close is a cancel; the exit animation's end handler reads it.
     */
    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.markdlg_ok:
                if (planModel != null) {
                    String m=edtText.getText().toString();
                    if (type==0)
                        planModel.preStudy = m;
                    else if (type==1)
                        planModel.postStudy = m;
                    else if (type==2)
                        planModel.attention = m;
                    // The listener is called only when a lesson was given.
                    mClickListener.onRtn(planModel);
                }
                dismissWithAnimation();
                break;
            case R.id.markdlg_cancel:
                dismissWithAnimation(true);
                break;
            default:
                dismissWithAnimation();
                break;
        }
    }

    @Override
    public void cancel() {
    }
}
