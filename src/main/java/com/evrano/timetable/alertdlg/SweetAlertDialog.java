/*
 * A two-button dialog whose setters store texts and listeners in fields and return the dialog, so
 * calls can be chained. onCreate runs on the first show and copies each non-null text into the
 * inflated views. Both buttons route through the single onClick, which chooses the listener by
 * view id and then dismisses.
 */
package com.evrano.timetable.alertdlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrano.timetable.R;

/**
 * A confirm/cancel dialog. A button runs its listener, if one is set, and then closes the dialog,
 * so callers never dismiss it themselves. The texts are set before show().
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    private String mTitleText;
    private String mContentText;
    private String mConfirmText;
    private String mCancelText;
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /**
     * alertType 0 is the plain dialog, the only type its callers use.
     */
    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.mydialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sweet);
        findViewById(R.id.sweet_confirm).setOnClickListener(this);
        findViewById(R.id.sweet_cancel).setOnClickListener(this);
        // Texts can only be applied here, once setContentView has made the views. A setter called
        // after the first show changes the field but not the visible text.
        setText(R.id.sweet_title, mTitleText);
        setText(R.id.sweet_content, mContentText);
        setText(R.id.sweet_confirm, mConfirmText);
        setText(R.id.sweet_cancel, mCancelText);
    }

    private void setText(int id, String text) {
        // A null text leaves whatever text the layout itself gives that view.
        if (text != null)
            ((TextView) findViewById(id)).setText(text);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm id selects the confirm listener; the cancel button, the only other view
        // wired to this handler, gets the cancel listener.
        OnSweetClickListener listener = v.getId() == R.id.sweet_confirm
                ? mConfirmClickListener : mCancelClickListener;
        if (listener != null)
            listener.onClick(this);
        // Dismissing after the listener lets the listener still see the dialog showing; a null
        // listener just closes it.
        dismiss();
    }
}
