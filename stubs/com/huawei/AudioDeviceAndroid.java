// Stand-in for the vendor media engine's audio-device watcher: receives headset and Bluetooth SCO changes for the audio engine.
package com.huawei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

public class AudioDeviceAndroid extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())
                || "android.media.SCO_AUDIO_STATE_CHANGED".equals(intent.getAction())) {
            Log.i("AudioDevice", "bluetooth sco state " + intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1));
        } else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            Log.i("AudioDevice", "headset plugged " + (intent.getIntExtra("state", 0) == 1));
        }
    }
}
