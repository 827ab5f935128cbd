/*
 * Runs the device root check on a background thread and stores the result through
 * DeviceManager.setRoot. A static volatile flag lets other threads poll isCheckRootDone to learn
 * when the result is ready.
 */
package com.huawei.util;

import com.huawei.utils.DeviceManager;

/**
 * check root
 *
 */
public class CheckRootService {
    /**
     * Set only after setRoot returns; volatile makes the change visible to polling threads.
     */
    private static volatile boolean checkRootDone = false;
    
    public static boolean isCheckRootDone() {
        return checkRootDone;
    }
    
    /**
     * <br>
     * check root
     * 
     * void
     */
    public static void check() {
        
        // check root启线程去执行
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The class lock serializes concurrent checks, so a later thread waits, sees the
                // flag set, and skips a second rootCheck.
                synchronized (CheckRootService.class) {
                    if (checkRootDone) {
                        return;
                    }
                    checkRootDone = false;
                    DeviceManager.setRoot(DeviceUtil.rootCheck());
                    checkRootDone = true;
                }
            }
        }).start();
    }
    
}
