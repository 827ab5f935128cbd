/*
 * Shows the live media statistics of the current call and keeps them up to date while the screen
 * is in front. onResume starts a task on the main-thread handler that calls refresh and then
 * reposts itself every REFRESH_TIME ms; onPause, onDestroy and clearData remove that task. refresh
 * reads one StreamInfo snapshot from the voip object and fills the audio rows. It fills the video
 * rows only for call status 9 or 10, and the document rows only when a document is also being
 * shared. setVideoInfo and setNetInfo map the stream figures to views by their position in an id
 * array, and the screen closes itself once the call status is 0.
 */
package com.huawei.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.logic.CVoip;
import com.huawei.logic.CallLogic;

import java.util.Locale;

import object.StreamInfo;

/**
 * Media statistics of the running call (codec, frame rate, resolution, bandwidth, delay, jitter,
 * loss, encryption) for the audio, video and shared-document streams, received ("in") and sent
 * ("out"). The figures are read again every two seconds.
 */
public class VideoInfoActivity extends BaseActivity {
    /**
     * The refresh period in milliseconds, so the figures are redrawn every two seconds.
     */
    private static final long REFRESH_TIME = 2000L;

    /**
     * Created on the main thread, so the handler runs refreshTask on the UI thread, where touching
     * the views is allowed.
     */
    private final Handler handler = new Handler();

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
            // The task reposts itself after each run, so the chain keeps going until
            // removeCallbacks removes the pending post.
            handler.postDelayed(this, REFRESH_TIME);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts are filled through the same ids; setText and setRowsVisible skip any id
        // that a layout does not have.
        setContentView(ConfigApp.getInstance().isUsePadLayout()
                ? R.layout.video_info_layout : R.layout.phone_video_info_layout);
        findViewById(R.id.info_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing the task first ensures a second onResume can never start a second chain, which
        // would refresh twice as often.
        handler.removeCallbacks(refreshTask);
        // Posting without a delay fills the screen at once instead of after the first two-second
        // period.
        handler.post(refreshTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Refreshing stops while the screen is hidden, and the next onResume restarts it.
        handler.removeCallbacks(refreshTask);
    }

    private void refresh() {
        // The call has ended: there is nothing left to show.
        if (CallLogic.getIns().getVoipStatus() == 0) {
            LogUI.i("call ended, close video info");
            finish();
            return;
        }
        CVoip voip = CommonManager.getInstance().getVoip();
        // info can be non-null only when voip is non-null, so voip is safe to use below once info
        // passes the check.
        StreamInfo info = voip == null ? null : voip.getMediaInfo();
        if (info == null) {
            LogUI.e("media info is null");
            return;
        }
        // One encryption state is shown for every stream and both directions.
        String encrypt = getString(voip.getMediaSEncryptState() != 0
                ? R.string.call_encrypt_yes : R.string.call_encrypt_no);

        setText(R.id.audio_info_code_in, info.getAudioRecv().getCodec());
        setText(R.id.audio_info_code_out, info.getAudioSend().getCodec());
        setNetInfo(info.getAudioRecv(), info.getAudioSend(), new int[] {
            R.id.delay_in, R.id.delay_out, R.id.jitter_in, R.id.jitter_out,
            R.id.packet_loss_probability_in, R.id.packet_loss_probability_out
        });
        setText(R.id.srtp_encription_in, encrypt);
        setText(R.id.srtp_encription_out, encrypt);

        // Status 9 (video talking) or 10 (answered video call): the call carries video now, also
        // after an upgrade from voice.
        int status = CallLogic.getIns().getVoipStatus();
        boolean isVideo = 9 == status || 10 == status;
        // When the call is no longer video, the rows are hidden rather than cleared, so stale
        // video figures never stay on screen.
        setRowsVisible(isVideo, R.id.video_info_code, R.id.video_info_frequency, R.id.video_info_resolution,
                R.id.video_info_width, R.id.video_delay, R.id.video_jitter,
                R.id.video_packet_loss_probability, R.id.video_srtp_encription);
        if (isVideo) {
            setVideoInfo(info.getVideoRecv(), info.getVideoSend(), new int[] {
                R.id.video_info_code_in, R.id.video_info_code_out,
                R.id.video_info_frequency_in, R.id.video_info_frequency_out,
                R.id.video_info_resolution_in, R.id.video_info_resolution_out,
                R.id.video_info_width_in, R.id.video_info_width_out,
                R.id.video_delay_in, R.id.video_delay_out, R.id.video_jitter_in, R.id.video_jitter_out,
                R.id.video_packet_loss_probability_in, R.id.video_packet_loss_probability_out
            });
            setText(R.id.video_srtp_encription_in, encrypt);
            setText(R.id.video_srtp_encription_out, encrypt);
        }

        // The document stream exists only while a document is shared or received.
        String bfcpStatus = CallLogic.getIns().getBfcpStatus();
        // The document rows also depend on video, so a document status left over from an earlier
        // video period shows nothing in a voice call.
        boolean isBfcp = isVideo && ("start".equals(bfcpStatus) || "receive".equals(bfcpStatus));
        setRowsVisible(isBfcp, R.id.bfcp_info_code, R.id.bfcp_info_frequency, R.id.bfcp_info_resolution,
                R.id.bfcp_info_width, R.id.bfcp_delay, R.id.bfcp_jitter,
                R.id.bfcp_packet_loss_probability, R.id.bfcp_srtp_encription);
        if (isBfcp) {
            setVideoInfo(info.getDataRecv(), info.getDataSend(), new int[] {
                R.id.bfcp_info_code_in, R.id.bfcp_info_code_out,
                R.id.bfcp_info_frequency_in, R.id.bfcp_info_frequency_out,
                R.id.bfcp_info_resolution_in, R.id.bfcp_info_resolution_out,
                R.id.bfcp_info_width_in, R.id.bfcp_info_width_out,
                R.id.bfcp_delay_in, R.id.bfcp_delay_out, R.id.bfcp_jitter_in, R.id.bfcp_jitter_out,
                R.id.bfcp_packet_loss_probability_in, R.id.bfcp_packet_loss_probability_out
            });
            setText(R.id.bfcp_srtp_encription_in, encrypt);
            setText(R.id.bfcp_srtp_encription_out, encrypt);
        }
    }

    /**
     * ids: code, frame rate, resolution and bandwidth, each received then sent, then the network
     * ids as in setNetInfo.
     */
    private void setVideoInfo(StreamInfo.Stream in, StreamInfo.Stream out, int[] ids) {
        setText(ids[0], in.getCodec());
        setText(ids[1], out.getCodec());
        setText(ids[2], in.getFrameRate() + " fps");
        setText(ids[3], out.getFrameRate() + " fps");
        setText(ids[4], in.getResolution());
        setText(ids[5], out.getResolution());
        setText(ids[6], in.getBitRate() + " kbps");
        setText(ids[7], out.getBitRate() + " kbps");
        int[] netIds = new int[6];
        // Entries 8 to 13 are copied so that setNetInfo sees the network ids at positions 0 to 5;
        // the ids array must therefore hold 14 entries.
        System.arraycopy(ids, 8, netIds, 0, 6);
        setNetInfo(in, out, netIds);
    }

    /**
     * ids: delay, jitter and loss, each received then sent.
     */
    private void setNetInfo(StreamInfo.Stream in, StreamInfo.Stream out, int[] ids) {
        setText(ids[0], in.getDelay() + " ms");
        setText(ids[1], out.getDelay() + " ms");
        setText(ids[2], in.getJitter() + " ms");
        setText(ids[3], out.getJitter() + " ms");
        // Locale.ENGLISH keeps a dot as the decimal separator, and %% adds a literal percent sign;
        // for example, 1.06 is shown as "1.1%".
        setText(ids[4], String.format(Locale.ENGLISH, "%.1f%%", in.getLossRate()));
        setText(ids[5], String.format(Locale.ENGLISH, "%.1f%%", out.getLossRate()));
    }

    private void setText(int id, String text) {
        View view = findViewById(id);
        // The instanceof check passes over a null view from a missing id as well as views that are
        // not text views.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private void setRowsVisible(boolean visible, int... ids) {
        for (int id : ids) {
            View row = findViewById(id);
            if (row != null) {
                // GONE, unlike INVISIBLE, also frees the row's space, so the document block closes
                // up when it is not shown.
                row.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending refresh ensures it never runs on a destroyed activity.
        clearData();
        super.onDestroy();
    }

    @Override
    public void clearData() {
        // clearData removes only the pending refresh post and nothing else.
        handler.removeCallbacks(refreshTask);
    }
}
