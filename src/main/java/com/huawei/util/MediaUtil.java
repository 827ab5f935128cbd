package com.huawei.util;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.util.SparseIntArray;

import com.huawei.TEMobile.R;
import com.huawei.app.application.EspaceApp;
import com.huawei.common.LogUI;

/**
 * Sounds of the app: the dial pad key tones (raw resources m0..m11), the ring-back tone while an
 * outgoing call rings, and stopping the vibration of an incoming call.
 */
public final class MediaUtil {
    private static final MediaUtil INSTANCE = new MediaUtil();

    private static final int TONE_VOLUME = 80;

    /**
     * Dial pad key view id and its sound, in pairs.
     */
    private static final int[][] KEY_SOUNDS = {
        {R.id.zero, R.raw.m0}, {R.id.one, R.raw.m1}, {R.id.two, R.raw.m2},
        {R.id.three, R.raw.m3}, {R.id.four, R.raw.m4}, {R.id.five, R.raw.m5},
        {R.id.six, R.raw.m6}, {R.id.seven, R.raw.m7}, {R.id.eight, R.raw.m8},
        {R.id.nine, R.raw.m9}, {R.id.star, R.raw.m10}, {R.id.jing, R.raw.m11}};

    private SoundPool soundPool;

    /**
     * Key view id to loaded sound id.
     */
    private final SparseIntArray keySounds = new SparseIntArray();

    private ToneGenerator ringBackTone;

    private MediaUtil() {
    }

    public static MediaUtil getIns() {
        return INSTANCE;
    }

    /**
     * Loads the key tones.
     */
    public synchronized void init() {
        Context context = EspaceApp.getIns();
        if (null != soundPool || null == context) {
            return;
        }
        soundPool = new SoundPool.Builder().setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                .build();
        for (int[] keySound : KEY_SOUNDS) {
            try {
                keySounds.put(keySound[0], soundPool.load(context, keySound[1], 1));
            } catch (Resources.NotFoundException e) {
                LogUI.e("key sound not found: " + keySound[1]);
            }
        }
    }

    /**
     * @param keyViewId id of the pressed dial pad key view
     */
    public synchronized void playKeypadSound(int keyViewId) {
        int soundId = keySounds.get(keyViewId, 0);
        if (null == soundPool || 0 == soundId) {
            return;
        }
        soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }

    /**
     * Plays the ring-back tone until stopPlayer.
     */
    public synchronized void playCallRspRing() {
        stopPlayer();
        try {
            ringBackTone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, TONE_VOLUME);
            ringBackTone.startTone(ToneGenerator.TONE_SUP_RINGTONE);
        } catch (RuntimeException e) {
            LogUI.e("play ring back tone failed.");
            ringBackTone = null;
        }
    }

    public synchronized void stopPlayer() {
        if (null != ringBackTone) {
            ringBackTone.stopTone();
            ringBackTone.release();
            ringBackTone = null;
        }
    }

    public void cancelVibrate() {
        Context context = EspaceApp.getIns();
        if (null == context) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (null != vibrator) {
            vibrator.cancel();
        }
    }
}
