/*
 * Shows the accept or cancel prompt when the other side asks to add video to an audio call, and
 * sends the answer through CVoip. voiceToVideo shows the dialog on the current activity and starts
 * a countdown on the main looper. Either button stops the countdown; if it runs out while the
 * dialog is still up, the request is declined. Agreeing first builds the call's video views
 * through VideoHandler and then hands their caps to CVoip.
 */
package com.huawei.logic;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.huawei.TEMobile.R;
import com.huawei.activity.CallFragment;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.dialog.SystemSettingDialog;
import com.huawei.app.ui.UpToVideoListener;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CommonManager;
import com.huawei.common.LogUI;
import com.huawei.util.ToastHelp;
import com.huawei.voip.data.VideoCaps;

/**
 * The prompt shown when the other side of an audio call asks to add video: agree, decline, or let
 * it time out.
 */
public class VoipCallModifyLogic {
    /**
     * The prompt is declined after this long without an answer.
     */
    private static final long ANSWER_TIMEOUT = 25000L;

    /**
     * Optional; while it is null, agreeing goes ahead without the camera permission check.
     */
    private UpToVideoListener upToVideoListener;

    private SystemSettingDialog modifyDialog;

    /**
     * Bound to the main looper, so the timeout runs on the UI thread that owns the dialog.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // If the dialog has already closed, by a button or any other dismissal, the timeout
            // does nothing.
            if (!isShowing()) {
                return;
            }
            LogUI.i("add video request timed out");
            modifyDialog.dismiss();
            // After dismissing the dialog, it declines as a cancel tap would, then sends the call
            // screen message 11.
            decline();
            CallFragment.sendHandlerMessage(11, null);
        }
    };

    public void setUpToVideoListener(UpToVideoListener listener) {
        this.upToVideoListener = listener;
    }

    public boolean isShowing() {
        return null != modifyDialog && modifyDialog.isShowing();
    }

    /**
     * Asks the user whether to take the other side's video.
     */
    public void voiceToVideo() {
        final BaseActivity activity = ActivityStackManager.INSTANCE.getCurrentActivity();
        // With no activity to show the dialog on, the request is declined at once.
        if (null == activity) {
            LogUI.e("no activity to ask on, decline the video");
            decline();
            return;
        }
        DialogInterface.OnClickListener agreeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.removeCallbacks(timeoutTask);
                agree(activity);
            }
        };
        DialogInterface.OnClickListener declineListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.removeCallbacks(timeoutTask);
                decline();
            }
        };
        modifyDialog = activity.showUpdataVideoDialog(activity.getString(R.string.msg_tip),
                activity.getString(R.string.videoaccept), activity.getString(R.string.accept),
                agreeListener, activity.getString(R.string.cancel), declineListener, null);
        // Any earlier countdown is dropped first, so a repeated prompt gets a single timer with
        // its full 25 seconds.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, ANSWER_TIMEOUT);
    }

    private void agree(BaseActivity activity) {
        // Without the camera permission the screen asks for it and agrees once it is granted.
        if (null != upToVideoListener && !upToVideoListener.upToVideoCheckPermission(false)) {
            LogUI.i("wait for the camera permission");
            return;
        }
        CVoip voip = CommonManager.getInstance().getVoip();
        if (null == voip) {
            return;
        }
        // initCallVideo runs before getDataCaps because it replaces the data caps; the order
        // ensures the newly created caps are passed along.
        VideoCaps caps = VideoHandler.getIns().initCallVideo(activity);
        voip.agreeUpgradeVideo(caps, VideoHandler.getIns().getDataCaps());
    }

    private void decline() {
        CVoip voip = CommonManager.getInstance().getVoip();
        if (null != voip) {
            voip.disAgreeUpgradeVideo();
        }
    }

    /**
     * The other side turned down the video this side asked for.
     */
    public void modifyRequestFalied() {
        // Stops the timer and closes any prompt still open before the failure tip shows for 2000
        // ms.
        handler.removeCallbacks(timeoutTask);
        if (isShowing()) {
            modifyDialog.dismiss();
        }
        BaseActivity activity = ActivityStackManager.INSTANCE.getCurrentActivity();
        if (null != activity) {
            ToastHelp tip = new ToastHelp(activity);
            tip.setText(activity.getString(R.string.video_upgrade_failure_try_again));
            tip.showToast(2000);
        }
    }
}
