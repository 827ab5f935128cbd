package com.huawei.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.logic.CVoip;
import com.huawei.logic.VideoHandler;
import com.huawei.manager.DataManager;
import com.huawei.util.EasyPermissions;
import com.huawei.util.LayoutUtil;
import com.huawei.utils.StringUtil;
import com.huawei.voip.data.VideoCaps;

import java.util.List;

/**
 * The incoming-call screen: shows who calls and whether it is a video call, rings, and answers
 * (with video or voice only) or rejects the call. HomeActivity starts it with the intent that
 * announces the call; the call layer closes it through ActivityStackManager when the caller
 * hangs up first.
 */
public class CallComingActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallback {
    /** Intent extra: the caller's number (String). */
    public static final String CALLER_NUMBER = "callerNumber";

    /** Intent extra: the caller's display name (String). */
    public static final String CALLER_NAME = "callerDisplayName";

    /** Intent extra: 4 for a video call, 0 for a voice call (int). */
    public static final String CALL_MODE = "callMode";

    /** Intent extra: the call id (String). */
    public static final String CALL_ID = "callId";

    private static final int VIDEO_MODE = 4;

    private static final int REQUEST_AUDIO = 3;

    private static final int REQUEST_AUDIO_VIDEO = 6;

    private String callId;

    private boolean isVideoCall;

    /**
     * Set once the call is answered or rejected, so a second tap does nothing.
     */
    private boolean handled;

    private boolean answerWithVideo;

    private Ringtone ringtone;

    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown over the lock screen, and the screen is turned on.
        LayoutUtil.setFrontToLock(this);
        setContentView(ConfigApp.getInstance().isUsePadLayout() ? R.layout.call_coming : R.layout.audio_callcoming);
        showCall(getIntent());
        startRing();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handled = false;
        showCall(intent);
    }

    private void showCall(Intent intent) {
        String number = intent == null ? null : intent.getStringExtra(CALLER_NUMBER);
        String name = intent == null ? null : intent.getStringExtra(CALLER_NAME);
        callId = intent == null ? null : intent.getStringExtra(CALL_ID);
        isVideoCall = intent != null && intent.getIntExtra(CALL_MODE, 0) == VIDEO_MODE;
        LogUI.i("call coming, video:" + isVideoCall + ", callid:" + callId);

        // A caller known in the address book is shown with the stored name.
        PersonalContact contact = number == null ? null : DataManager.getIns().getContactByNumber(number);
        if (contact == null && number != null) {
            contact = DataManager.getIns().getEnterpriseContactByNumber(number);
        }
        if (contact != null && StringUtil.isNotEmpty(contact.getName())) {
            name = contact.getName();
        }
        if (StringUtil.isStringEmpty(name)) {
            name = StringUtil.isStringEmpty(number) ? getString(R.string.unknown_contact) : number;
        }
        setText(R.id.incoming_name, name);
        setText(R.id.incoming_number, number == null ? "" : number);
        setText(R.id.incoming_type, getString(isVideoCall ? R.string.video_chat : R.string.audio_chat));

        TextView accept = (TextView) findViewById(R.id.accept);
        accept.setText(isVideoCall ? R.string.videoaccept : R.string.answer);
        accept.setOnClickListener(this);
        // A video call can also be taken with voice only.
        View voiceAccept = findViewById(R.id.callaccept);
        if (voiceAccept != null) {
            voiceAccept.setVisibility(isVideoCall ? View.VISIBLE : View.GONE);
            voiceAccept.setOnClickListener(this);
        }
        findViewById(R.id.refuse).setOnClickListener(this);
    }

    private void setText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accept:
                answer(isVideoCall);
                break;
            case R.id.callaccept:
                answer(false);
                break;
            case R.id.refuse:
                reject();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not leave the call unanswered: the user answers or rejects.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The microphone is needed to talk, the camera too to answer with video; missing permissions
     * are asked first.
     */
    private void answer(boolean withVideo) {
        if (handled) {
            return;
        }
        answerWithVideo = withVideo;
        String[] perms = withVideo
                ? new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}
                : new String[] {Manifest.permission.RECORD_AUDIO};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this,
                    getString(withVideo ? R.string.permission_audio_and_video_ration : R.string.permission_audio_ration),
                    withVideo ? REQUEST_AUDIO_VIDEO : REQUEST_AUDIO, perms);
            return;
        }
        doAnswer(withVideo);
    }

    private void doAnswer(boolean withVideo) {
        CVoip voip = CommonManager.getInstance().getVoip();
        if (handled || voip == null || StringUtil.isStringEmpty(callId)) {
            return;
        }
        handled = true;
        stopRing();
        VideoCaps caps = null;
        VideoCaps dataCaps = null;
        if (withVideo) {
            caps = VideoHandler.getIns().initCallVideo(this);
            dataCaps = VideoHandler.getIns().getDataCaps();
        }
        // On success the call layer shows the call screen in HomeActivity.
        if (!voip.callAnswer(callId, withVideo, caps, dataCaps)) {
            LogUI.e("answer failed");
            if (withVideo) {
                VideoHandler.getIns().clearCallVideo();
            }
            Toast.makeText(this, R.string.errorcall, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    private void reject() {
        if (handled) {
            return;
        }
        handled = true;
        stopRing();
        CVoip voip = CommonManager.getInstance().getVoip();
        if (voip != null && StringUtil.isNotEmpty(callId)) {
            voip.rejectCall(callId);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            doAnswer(answerWithVideo && EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Without the camera the call is still taken with voice; without the microphone the
        // screen stays so the user can reject.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            doAnswer(false);
        }
    }

    /**
     * Rings with the default ringtone and vibrates, as the settings allow.
     */
    private void startRing() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean silent = audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
        if (ConfigApp.getInstance().isEnableComingRingSet() && !silent) {
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
            ringtone = uri == null ? null : RingtoneManager.getRingtone(this, uri);
            if (ringtone != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ringtone.setLooping(true);
                }
                ringtone.play();
            }
        }
        boolean vibrateAllowed = audio == null || audio.getRingerMode() != AudioManager.RINGER_MODE_SILENT;
        if (ConfigApp.getInstance().isUSVibrateSet() && vibrateAllowed) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(new long[] {0, 1000, 1000}, 0);
            }
        }
    }

    private void stopRing() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    @Override
    protected void onDestroy() {
        clearData();
        super.onDestroy();
        // The call screen lays itself out again for the call state left behind.
        CallFragment.sendHandlerMessage(25, null);
    }

    @Override
    public void clearData() {
        stopRing();
        LayoutUtil.releaseFrontToLock(this);
    }
}
