package com.huawei.common;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A named timer that runs its task on its own worker thread, once or at a fixed period.
 */
public class ThreadTimer {
    public enum TimerType {
        TIMER_ONESHOT, TIMER_PERIODIC
    }

    private final Runnable task;

    private final long delay;

    private final String name;

    private final TimerType type;

    private Timer timer;

    public ThreadTimer(Runnable task, long delay, String name, TimerType type) {
        this.task = task;
        this.delay = delay;
        this.name = name;
        this.type = type;
    }

    /**
     * Starts (or restarts) the timer; the first run is after the delay.
     */
    public synchronized void start() {
        stop();
        timer = new Timer(name, true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    LogUI.e("timer " + name + " task failed: " + e.getMessage());
                }
            }
        };
        if (TimerType.TIMER_PERIODIC == type) {
            timer.schedule(timerTask, delay, delay);
        } else {
            timer.schedule(timerTask, delay);
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
