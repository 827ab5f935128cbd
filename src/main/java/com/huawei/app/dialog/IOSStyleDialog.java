package com.huawei.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.huawei.TEMobile.R;

/**
 * Dialog in the application's own style. Its title, message, buttons and custom view are kept by
 * a CustomDialogController, which builds the content when the dialog is first created.
 */
public class IOSStyleDialog extends Dialog {
    /**
     * context the dialog was created with
     */
    protected Context mContext;

    private final CustomDialogController mAlert;

    public IOSStyleDialog(Context context) {
        super(context, R.style.Theme_custom_dialog);
        this.mContext = context;
        this.mAlert = new CustomDialogController(getContext(), this, getWindow());
    }

    public CustomDialogController getmAlert() {
        return mAlert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlert.installContent();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mAlert.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(mContext.getText(titleId));
    }

    public void setMessage(CharSequence message) {
        mAlert.setMessage(message);
    }

    public void setView(View view) {
        mAlert.setView(view);
    }

    /**
     * Sets the text and listener of one of the three buttons (DialogInterface.BUTTON_*).
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        mAlert.setButton(whichButton, text, listener, null);
    }

    /**
     * @return the button, or null before the dialog is created
     */
    public Button getButton(int whichButton) {
        return mAlert.getButton(whichButton);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAlert.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mAlert.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
