/*
 * Replaces SeekBar touch handling with its own: each touch maps the finger's x position straight
 * to a progress value and reports to a BeautyOnSeekBarChangeListener. Down presses the bar and
 * starts tracking, move updates the value, up updates it and stops, and cancel stops without
 * moving the value.
 */
package com.huawei.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class BeautyLevelSeekBar extends SeekBar
{


    public BeautyLevelSeekBar(Context context)
    {
        this(context, null);
    }

    public BeautyLevelSeekBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BeautyLevelSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Overloads the inherited setter with a different listener type; the start, stop and
     * user-change callbacks raised by this class go only to the listener stored here.
     */
    public void setOnSeekBarChangeListener(
            BeautyOnSeekBarChangeListener onSeekBarChangeListener) {
        this.mOnSeekBarChangeListener = onSeekBarChangeListener;
    }

    private BeautyOnSeekBarChangeListener mOnSeekBarChangeListener;

    private void onStartTrackingTouch()
    {
        if (mOnSeekBarChangeListener != null)
        {
            mOnSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    private void onStopTrackingTouch()
    {
        if (mOnSeekBarChangeListener != null)
        {
            mOnSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returns false while disabled so the touch is not consumed.
        if (!isEnabled())
        {
            return false;
        }

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                trackTouchEvent(event);
                onStartTrackingTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouchEvent(event);
                onStopTrackingTouch();
                setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                onStopTrackingTouch();
                setPressed(false);
                break;
            default:
                break;
        }

        // After every handled event, re-runs the size-change hook with the current size and a zero
        // old size.
        onSizeChanged(getWidth(), getHeight(), 0, 0);

        return true;
    }

    /**
     * Maps x to a fraction of the padded track, clamped to 0 or 1 outside it, then scales by
     * getMax and rounds: width 300 with 10 px padding on each side leaves 280, so x 150 gives 140
     * / 280 = 0.5, and with max 10 the progress is 5.
     */
    private void trackTouchEvent(MotionEvent event)
    {
        final int width = getWidth();
        final int availableWidth = width - getPaddingLeft() - getPaddingRight();
        int x = Math.round(event.getX());
        float scale;
        if (x > width - getPaddingRight())
        {
            scale = 1.0f;
        }
        else if (x < getPaddingLeft())
        {
            scale = 0.0f;
        }
        else
        {
            scale = (x - getPaddingLeft()) / (float)availableWidth;
        }

        final int progressammount = getMax();
        final float progress = scale * progressammount;
        final int oldProgress = getProgress();
        setProgress(Math.round(progress));
        // Reports only when the rounded progress actually changed, and always marks it as coming
        // from the user.
        if (mOnSeekBarChangeListener != null && getProgress() != oldProgress)
        {
            mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), true);
        }
    }


    public interface BeautyOnSeekBarChangeListener
    {
        void onProgressChanged(BeautyLevelSeekBar seekBar, int progress,
                boolean fromUser);

        void onStartTrackingTouch(BeautyLevelSeekBar seekBar);

        void onStopTrackingTouch(BeautyLevelSeekBar seekBar);
    }
}
