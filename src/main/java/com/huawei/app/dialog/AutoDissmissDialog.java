/*
 * Shows a text view from the given layout and hides it again about one second later, timing the
 * wait on a background thread. show makes the view visible, records startTime and starts a thread
 * that runs run. run sleeps in 100 ms steps until DURATION has passed since startTime, then posts
 * to handler, which sets the view to GONE. resetTime moves startTime forward and so lengthens the
 * wait.
 */
package com.huawei.app.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.common.LogUI;

public class AutoDissmissDialog implements Runnable {
    private static final int DURATION = 1000;
    
    /**
     * Volatile because the caller's thread writes it and the polling thread in run reads it.
     */
    private volatile long startTime;
    
    private TextView content;
    
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construction must happen on a thread with a Looper (normally the UI thread), where changing
     * the view is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismiss();
        }
    };
    
    public AutoDissmissDialog(View contentView) {
        content = (TextView) contentView.findViewById(R.id.code_show);
        content.setVisibility(View.VISIBLE);
        show();
    }
    
    public void resetTime() {
        startTime = System.currentTimeMillis();
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        long elapsedTime = System.currentTimeMillis() - startTime;
        
        // startTime is read again on each pass, so a resetTime during the wait restarts the full
        // second: a reset at 700 ms keeps the loop going until about 1700 ms.
        while (elapsedTime < DURATION) {
            threadSleep();
            elapsedTime = System.currentTimeMillis() - startTime;
        }
        
        handler.sendEmptyMessage(1);
    }

    private void threadSleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            LogUI.e("thread sleep error.");
        }
    }
    
    private void dismiss() {
        content.setVisibility(View.GONE);
    }
    
    public void setMessage(String msg) {
        content.setText(msg);
    }

    public boolean isShowing() {
        return content.getVisibility() == View.VISIBLE;
    }
    
    public void show() {
        content.setVisibility(View.VISIBLE);
        startTime = System.currentTimeMillis();
        new Thread(this).start();
        
    }
}
