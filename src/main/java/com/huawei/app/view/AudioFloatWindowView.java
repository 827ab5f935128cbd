/*
 * Shows a draggable floating window with a running audio call timer. The constructor inflates the
 * layout, seeds the elapsed seconds from CallLogic and starts a one-thread scheduler. Each second
 * the worker thread bumps the counter and posts an empty message to timeHandler, which redraws the
 * text on the thread that built the view. Touch events move the window through WindowManager using
 * the LayoutParams passed to setParams, and each new position is stored in LayoutUtil; a tap
 * instead brings the app task back to the front. clearData stops the scheduler and detaches the
 * handler.
 */
package com.huawei.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.util.LayoutUtil;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AudioFloatWindowView extends LinearLayout
{

    private int mViewWidth;

    private int mViewHeight;

    /**
     * Elapsed call time in seconds, written by the scheduler thread and read on the handler's
     * thread, hence volatile.
     */
    private volatile long audioCallTime = 0;

    /**
     * Created with no Looper argument, so it runs on the Looper of the thread that constructs the
     * view; clearData sets it to null, which the timer task checks before posting.
     */
    private volatile Handler timeHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            showTimeView.setText(formatTimeFString(audioCallTime));
        }
    };

    private WindowManager mWindowManager;

    private TextView showTimeView;

    public AudioFloatWindowView(Context context)
    {
        super(context);
        mWindowManager = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.audio_float_layout, this);
        View view = findViewById(R.id.audio_flow_window_layout);
        showTimeView = (TextView)findViewById(R.id.audio_call_time);
        // Size comes from the inflated root's declared layout params, so it may be a MATCH_PARENT
        // or WRAP_CONTENT constant rather than pixels.
        mViewWidth = view.getLayoutParams().width;
        mViewHeight = view.getLayoutParams().height;
        audioCallTime = CallLogic.getIns().getCallTimeInterval();

        // Shows the seeded time at once, because the first tick only arrives one second after
        // startTimer.
        showTimeView.setText(formatTimeFString(audioCallTime));
        startTimer();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Keeps the touch offset inside the view and the press point on screen; Y values
                // drop the status bar height so they match window coordinates below it.
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                LogUI.i("ACTION_MOVE.");
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                LogUI.i("ACTION_UP.");
                // A release close to the press point counts as a tap
                if (Math.abs(xDownInScreen - xInScreen) < 6.0
                        && Math.abs(yDownInScreen - yInScreen) < 6.0)
                {
                    ActivityStackManager.INSTANCE.bringTaskBackToFront();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setParams(WindowManager.LayoutParams params)
    {
        mParams = params;
    }

    /**
     * Places the window so the touched point stays under the finger: raw (300, 500) with a 50 px
     * status bar and an offset of (20, 30) gives x 280 and y 420. setParams must have been called
     * before the first drag.
     */
    private void updateViewPosition()
    {
        mParams.x = Math.round(xInScreen - xInView);
        mParams.y = Math.round(yInScreen - yInView);
        mWindowManager.updateViewLayout(this, mParams);
        LayoutUtil.setAudioFloatWinPosX(mParams.x);
        LayoutUtil.setAudioFloatWinPosY(mParams.y);
    }

    private static int mStatusBarHeight = 0;

    private WindowManager.LayoutParams mParams;

    private float xInView;

    private float yInView;

    private float xInScreen;

    private float yInScreen;

    private float xDownInScreen;

    private float yDownInScreen;

    /**
     * Reads the platform status bar dimension by reflection once and caches it in a static field
     * shared by all instances; if the lookup throws, the value stays 0 and is tried again on the
     * next call.
     */
    private int getStatusBarHeight()
    {
        if (mStatusBarHeight == 0)
        {
            try
            {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resId = (Integer)field.get(o);
                mStatusBarHeight = getResources()
                        .getDimensionPixelSize(resId);
            } catch (Exception e)
            {
                LogUI.e("getStatusBarHeight exception.");
            }
        }
        return mStatusBarHeight;
    }

    /**
     * Formats seconds as minutes:seconds with two-digit fields, padding by turning the spaces from
     * %2d into zeros, so 65 gives 01:05; minutes of 100 or more print in full.
     */
    private String formatTimeFString(long seconds)
    {
        int minutes = parseLongToInt(seconds / 60);
        int secs = parseLongToInt(seconds % 60);
        return String.format("%2d:%2d", minutes, secs).replace(' ', '0');
    }

    private int parseLongToInt(long value)
    {
        return Math.round(value);
    }

    private ScheduledExecutorService service;

    /**
     * Reuses the executor if one exists; each call schedules another task at a fixed one-second
     * rate after a one-second initial delay.
     */
    private void startTimer()
    {
        if (service == null)
        {
            service = Executors.newScheduledThreadPool(1);
        }
        service.scheduleAtFixedRate(new Runnable()
        {

            @Override
            public void run()
            {
                audioCallTime++;
                // Copies the handler to a local so a concurrent clearData cannot null it between
                // the check and the send.
                Handler handler = timeHandler;
                if (handler != null)
                {
                    handler.sendEmptyMessage(0);
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * Shuts the scheduler down, resets the counter, drops queued redraw messages and clears the
     * handler, so any tick still running posts nothing.
     */
    public void clearData()
    {
        if (service != null)
        {
            service.shutdown();
            service = null;
        }
        audioCallTime = 0;
        if (timeHandler != null)
        {
            timeHandler.removeCallbacksAndMessages(null);
        }
        timeHandler = null;
    }

    public int getmViewWidth()
    {
        return mViewWidth;
    }

    public int getmViewHeight()
    {
        return mViewHeight;
    }
}
