package com.huawei.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.huawei.activity.AboutActivity;
import com.huawei.activity.CallComingActivity;
import com.huawei.activity.ExtendedConfActivity;
import com.huawei.activity.HomeActivity;
import com.huawei.activity.ImgFileListActivity;
import com.huawei.activity.ImgShowActivity;
import com.huawei.activity.LoginActivity;
import com.huawei.activity.VideoInfoActivity;
import com.huawei.app.application.BaseActivity;
import com.huawei.application.BaseApp;
import com.huawei.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities of the app, oldest first: BaseActivity pushes itself in onCreate and pops
 * itself in finish/onDestroy. The helpers find, raise or finish activities by their class.
 */
public enum ActivityStackManager {
    INSTANCE;

    private final List<BaseActivity> stack = new ArrayList<BaseActivity>();

    private Activity lastShowActivity;

    public void push(BaseActivity activity) {
        synchronized (stack) {
            if (activity != null && !stack.contains(activity)) {
                stack.add(activity);
            }
        }
    }

    public void popup(BaseActivity activity) {
        synchronized (stack) {
            stack.remove(activity);
        }
    }

    /**
     * @return the newest activity, or null
     */
    public BaseActivity getCurrentActivity() {
        synchronized (stack) {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1);
        }
    }

    public int getStackSize() {
        synchronized (stack) {
            return stack.size();
        }
    }

    public Activity getActivityByIndex(int index) {
        synchronized (stack) {
            return (index >= 0 && index < stack.size()) ? stack.get(index) : null;
        }
    }

    private BaseActivity find(Class<? extends BaseActivity> cls) {
        synchronized (stack) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (cls.isInstance(stack.get(i))) {
                    return stack.get(i);
                }
            }
        }
        return null;
    }

    private int count(Class<? extends BaseActivity> cls) {
        int count = 0;
        synchronized (stack) {
            for (BaseActivity activity : stack) {
                if (cls.isInstance(activity)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Finishes and forgets every activity of the class.
     */
    private BaseActivity finishAll(Class<? extends BaseActivity> cls) {
        List<BaseActivity> found = new ArrayList<BaseActivity>();
        synchronized (stack) {
            for (BaseActivity activity : stack) {
                if (cls.isInstance(activity)) {
                    found.add(activity);
                }
            }
            stack.removeAll(found);
        }
        for (BaseActivity activity : found) {
            activity.finish();
        }
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    public Activity getHomeActivity() {
        return find(HomeActivity.class);
    }

    public Activity getLoginActivity() {
        return find(LoginActivity.class);
    }

    public Activity getVideoInfoActivity() {
        return find(VideoInfoActivity.class);
    }

    /**
     * Records the current activity as the one to show again after a call.
     */
    public void setNowShowActivity() {
        lastShowActivity = getCurrentActivity();
    }

    public Activity getLastShowActivity() {
        return lastShowActivity;
    }

    public void setLastShowActivity(Activity activity) {
        lastShowActivity = activity;
    }

    /**
     * Raises the home activity over the others of the task.
     */
    public void bringHomeActivityToFront(Context context) {
        if (context == null || getHomeActivity() == null) {
            return;
        }
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Finishes what lies over the home activity, brings the task to the front and the home
     * activity with it.
     */
    public void forceBringHomeActivityToFront(Activity activity) {
        popupActivityToHomeActivity();
        bringTaskBackToFront();
        bringHomeActivityToFront(activity);
    }

    /**
     * Brings the app's task to the front when it runs in the background.
     */
    public void bringTaskBackToFront() {
        BaseActivity current = getCurrentActivity();
        Context context = BaseApp.getApp();
        if (current == null || context == null || DeviceUtil.isTopApp(context)) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.moveTaskToFront(current.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
        }
    }

    /**
     * Finishes every activity above the home activity.
     */
    public void popupActivityToHomeActivity() {
        List<BaseActivity> above = new ArrayList<BaseActivity>();
        synchronized (stack) {
            int home = -1;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i) instanceof HomeActivity) {
                    home = i;
                    break;
                }
            }
            if (home < 0) {
                return;
            }
            above.addAll(stack.subList(home + 1, stack.size()));
            stack.removeAll(above);
        }
        for (BaseActivity activity : above) {
            activity.finish();
        }
    }

    /**
     * After a call, shows the activity that was shown before it, or the home activity.
     */
    public void whenCallEndShowLastActivity() {
        Activity last = lastShowActivity;
        boolean alive;
        synchronized (stack) {
            alive = last != null && stack.contains(last) && !last.isFinishing();
        }
        if (alive) {
            Intent intent = new Intent(last, last.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            last.startActivity(intent);
        } else {
            bringHomeActivityToFront(getCurrentActivity());
        }
    }

    /**
     * Lights the screen for millis milliseconds and brings the app forward when it runs behind.
     */
    public void bingToHomeWhenRunBack(Activity activity, int millis) {
        Context context = activity != null ? activity : BaseApp.getApp();
        if (context == null) {
            return;
        }
        DeviceUtil.setLightScreenOn(context, millis);
        if (!DeviceUtil.isTopApp(context)) {
            bringTaskBackToFront();
        }
    }

    public void getImgFileListActivityAndRemove() {
        finishAll(ImgFileListActivity.class);
    }

    public void getImgShowActivityAndRemove() {
        finishAll(ImgShowActivity.class);
    }

    public void getExtendedConfActivityAndRemove() {
        finishAll(ExtendedConfActivity.class);
    }

    public void removeAboutActivity() {
        finishAll(AboutActivity.class);
    }

    public void removeCallComingActivity() {
        finishAll(CallComingActivity.class);
    }

    public boolean isCallComingActivityExist() {
        return find(CallComingActivity.class) != null;
    }

    /**
     * Finishes every activity.
     */
    public void finishAllViewInTask() {
        List<BaseActivity> all;
        synchronized (stack) {
            all = new ArrayList<BaseActivity>(stack);
            stack.clear();
        }
        lastShowActivity = null;
        for (BaseActivity activity : all) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity but the login activities.
     */
    public void loginOut() {
        List<BaseActivity> others = new ArrayList<BaseActivity>();
        synchronized (stack) {
            for (BaseActivity activity : stack) {
                if (!(activity instanceof LoginActivity)) {
                    others.add(activity);
                }
            }
            stack.removeAll(others);
        }
        lastShowActivity = null;
        for (BaseActivity activity : others) {
            activity.finish();
        }
    }

    /**
     * Whether the stack holds login activities only (or nothing).
     */
    public boolean isOnlyLoginPage() {
        synchronized (stack) {
            return count(LoginActivity.class) == stack.size();
        }
    }

    /**
     * Whether another login activity is already open besides the newest one.
     */
    public boolean isInLoginPage() {
        return count(LoginActivity.class) > 1;
    }
}
