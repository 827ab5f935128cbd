/*
 * An EditText that hides the soft keyboard on every touch before the default touch handling runs.
 */
package com.huawei.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DialInputEditText extends EditText
{
    public DialInputEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Keeps the soft keyboard hidden when the field is touched.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        InputMethodManager imm = (InputMethodManager)getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only while an input method is active; HIDE_NOT_ALWAYS leaves a keyboard that was
        // explicitly forced open.
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }
}
