/*
 * Timer task that, when run, asks the input method service to show the soft keyboard for the view
 * it was given.
 */
package com.huawei.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

public class InputMethodTask extends TimerTask{
    private View focusedView;

    public InputMethodTask(View focusedView) {
        this.focusedView = focusedView;
    }

    @Override
    public void run() {
        // A null view makes run do nothing.
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) (focusedView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            // Flag 0 requests the keyboard with no extra hints.
            imm.showSoftInput(focusedView, 0);
        }
    }
}
