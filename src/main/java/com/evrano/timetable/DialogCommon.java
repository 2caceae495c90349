/*
 * Shows a titled dialog with up to 15 choice buttons taken from itemNames, plus an optional text
 * field with its own button. The choice is reported through OnSelClickListener: a choice button
 * gives its index and an empty string, and the field button gives 255 and the typed text.
 * setEditTxt and setEditType must be called before the dialog is first shown, because onCreate
 * reads them. Opening animates the content view in, and closing runs the real cancel only after
 * the out-animation; with bHideSys set, the system bar is hidden at both points.
 */
package com.evrano.timetable;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrano.timetable.alertdlg.OptAnimationLoader;

import java.util.ArrayList;

public class DialogCommon extends Dialog implements
        View.OnClickListener {
    private OnSelClickListener mClickListener = null;
    /**
     * Matches the 15 IDs in itemID; items past this count are not shown.
     */
    private final int maxItemNum = 15;
    private String[]    itemNames;
    private ArrayList<Button> plButtons;
    private String	sTitle;
    private Button  editButton;
    private EditText editTxt;
    private int     m_nImeOp;
    /**
     * Defaults are the Done action and plain text, and setEditType replaces them.
     */
    private int     m_nInputType;

    private String  editItemName;
    private String  editItemHint;
    private Activity  parent;
    /**
     * When true, MyTool.hideBottomUIMenu runs when the dialog starts and when it closes.
     */
    private boolean bHideSys=true;

    /**
     * A non-null txt makes the edit row visible, with txt as the button label and hint as the
     * field hint.
     */
    public  void setEditTxt(String txt,String hint){
        editItemName=txt;
        editItemHint=hint;
    }

    public DialogCommon(Activity context,String title,String[] items,boolean hideSys) {
        super(context, R.style.mydialog);

        parent=context;
        itemNames=items;
        sTitle=title;
        bHideSys=hideSys;
        m_nImeOp=EditorInfo.IME_ACTION_DONE;
        m_nInputType=InputType.TYPE_CLASS_TEXT;
    }

    public void setEditType(int imeop,int inputtype){
        m_nImeOp=imeop;
        m_nInputType=inputtype;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);

        mDialogView = getWindow().getDecorView()
                .findViewById(android.R.id.content);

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
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            DialogCommon.super.cancel();
                        } else {
                            DialogCommon.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        TextView tv;

        tv = findViewById(R.id.commondlg_title);
        tv.setText(sTitle);

		// itemNames must be non-null, because its length is read here.
		int ns=itemNames.length;

        Button btn;
        plButtons = new ArrayList<Button>();

        // With 20 items only the first 15 get buttons; with 3 items btn0 to btn2 are used and the
        // other 12 are hidden.
        if(ns >= maxItemNum) ns=maxItemNum;
        for (int i = 0; i < ns; i++) {
            btn=findViewById(itemID[i]);
            btn.setOnClickListener(this);
            plButtons.add(btn);
            btn.setText(itemNames[i]);
        }


		// Unused slots are set to GONE so they take no layout space.
		for (int i = ns; i < maxItemNum; i++) {
			btn=findViewById(itemID[i]);
			btn.setVisibility(View.GONE);
		}

        editButton=findViewById(R.id.commondlg_laybtn);
        // If setEditTxt was never called, the row is hidden and editTxt stays null, so the 255
        // result cannot happen.
        if(editItemName==null)
            findViewById(R.id.commondlg_layout).setVisibility(View.GONE);

        else {
            editTxt=findViewById(R.id.commondlg_layedit);
            editTxt.setImeOptions(m_nImeOp);
            editTxt.setHint(editItemHint);
            editTxt.setInputType(m_nInputType);

            editTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Pressing the configured IME action works like tapping the edit button;
                    // returning false leaves the event unconsumed.
                    if(actionId==m_nImeOp)
                        onClick(editButton);

                    return false;
                }
            });

            editButton=findViewById(R.id.commondlg_laybtn);
            editButton.setText(editItemName);
            editButton.setOnClickListener(this);
        }

        // This button closes the dialog without calling the listener.
        findViewById(R.id.commondlg_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

    }

	/**
	 * A button's position in this array is the index the listener receives.
	 */
	private int[] itemID={
            R.id.commondlg_btn0,R.id.commondlg_btn1,R.id.commondlg_btn2,
            R.id.commondlg_btn3,R.id.commondlg_btn4,R.id.commondlg_btn5,
            R.id.commondlg_btn6,R.id.commondlg_btn7,R.id.commondlg_btn8,
            R.id.commondlg_btn9,R.id.commondlg_btn10,R.id.commondlg_btn11,
            R.id.commondlg_btn12,R.id.commondlg_btn13,R.id.commondlg_btn14
					};


    /**
     * The real Dialog.cancel() will be invoked async-ly after the animation
     * finishes.
     */
    @Override
    public void cancel() {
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
        // This hides the bar on the parent activity, while onStart hides it on the dialog itself.
        if(bHideSys)
            MyTool.hideBottomUIMenu(parent);
        mCloseFromCancel = fromCancel;
        mDialogView.startAnimation(mModalOutAnim);
    }

    public interface OnSelClickListener {
        void onClick(int nSel,String result);
    }

    public DialogCommon setClickListener(OnSelClickListener listener) {
        mClickListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        if(bHideSys)
            MyTool.hideBottomUIMenu(this);

        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void onClick(View view) {

        // cancel() only starts the out-animation, so the listener runs while the dialog is still
        // closing.
        if(view==editButton) {         //edit field button
            cancel();
            mClickListener.onClick(255,editTxt.getText().toString());
            return;
        }

        int     nv;

        // Finds the tapped button by identity and reports its index with an empty string.
        nv = plButtons.size();
	    for(int i=0;i<nv;i++) {
            if(plButtons.get(i) == view) {
                cancel();
                mClickListener.onClick(i,"");
                return;
            }
        }
    }
}
