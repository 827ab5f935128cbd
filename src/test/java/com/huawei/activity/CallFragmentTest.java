package com.huawei.activity;

import static com.huawei.activity.AppSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.AudioDeviceAndroid;
import com.huawei.TEMobile.R;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.common.CallRecordInfo;
import com.huawei.common.CommonManager;
import com.huawei.logic.CVoip;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import tupsdk.TupCall;
import tupsdk.TupCallManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Calls and in-call controls, from a real login through the stand-in SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class CallFragmentTest {

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    private Application app;

    /**
     * The login a user makes: LoginActivity with account, password and server, the real service
     * bound, then the HomeActivity it opens.
     */
    private HomeActivity login() {
        app = AppSession.startForCalls();
        LoginActivity login = open(LoginActivity.class, null);
        HomeActivity home = open(HomeActivity.class, AppSession.logIn(login, "1001", "secret", "sc.example.test"));
        // The first start asks once to let the app run in the background; the user declines.
        final Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((IOSStyleDialog) prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("prompt closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !prompt.isShowing();
            }
        });
        return home;
    }

    /**
     * The activities close at the end, as when the user leaves the app.
     */
    @After
    public void closeActivities() {
        AppSession.close(screens);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = AppSession.open(screens, type, intent);
        // A frame passes, so the screen is drawn and what it posted runs.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppSession.STEP));
        return screen;
    }

    /**
     * Dial pad: an audio call rings back (the ring-back tone plays) and connects, is recorded and
     * hung up; the emptied field then recalls the last number and the video button calls it with
     * video.
     */
    @Test
    public void dialPadPlacesAudioAndVideoCalls() {
        HomeActivity home = login();
        home.findViewById(R.id.dialField).performClick();
        for (int key : new int[] {R.id.two, R.id.zero, R.id.zero, R.id.two}) {
            home.findViewById(key).performClick();
        }
        home.findViewById(R.id.dial_audio_layout).performClick();
        waitFor("dialling", status(3));
        assertEquals("2002", ((TextView) home.findViewById(R.id.remote_number)).getText().toString().trim());
        waitFor("connected", status(1));
        assertTrue(ringBackPlayed());
        assertEquals(CallRecordInfo.DialType.AUDIO, onlyRecord("2002", CallRecordInfo.RecordType.CALL_RECORD_OUT));
        hangUp(home);

        EditText number = (EditText) home.findViewById(R.id.edit_dial_number);
        home.findViewById(R.id.delete_button).performLongClick();
        assertEquals("", number.getText().toString());
        home.findViewById(R.id.dial_video_layout).performClick();
        assertEquals("2002", number.getText().toString());
        assertEquals(0, CallLogic.getIns().getVoipStatus());
        home.findViewById(R.id.dial_video_layout).performClick();
        waitFor("video dialling", status(8));
        waitFor("video connected", status(9));
        hangUp(home);
        List<CallRecordInfo> records = new ArrayList<CallRecordInfo>();
        DataManager.getIns().getRecordsByNumberAndType("2002", CallRecordInfo.RecordType.CALL_RECORD_OUT, records);
        assertEquals(2, records.size());
    }

    /**
     * The dial pad is the number field's keyboard: the system one does not open when the field takes focus.
     */
    @Test
    public void dialNumberFieldKeepsTheSystemKeyboardClosedOnFocus() {
        HomeActivity home = login();
        home.findViewById(R.id.dialField).performClick();
        assertFalse(((EditText) home.findViewById(R.id.edit_dial_number)).getShowSoftInputOnFocus());
    }

    /**
     * A video call comes in: the incoming screen shows the caller, answering with video connects
     * it and records it as received.
     */
    @Test
    public void incomingVideoCallIsAnsweredWithVideo() {
        HomeActivity home = login();
        assertNotNull(TupCallManager.callIn("3003", 1));
        CallComingActivity coming = incoming(home);
        assertEquals("3003", ((TextView) coming.findViewById(R.id.incoming_number)).getText().toString());
        assertEquals(coming.getString(R.string.video_chat),
                ((TextView) coming.findViewById(R.id.incoming_type)).getText().toString());
        coming.findViewById(R.id.accept).performClick();
        waitFor("video talking", status(9));
        assertEquals(CallRecordInfo.DialType.VIDEO, onlyRecord("3003", CallRecordInfo.RecordType.CALL_RECORD_IN));
        hangUp(home);
    }

    /**
     * An audio call comes in and is rejected: it ends and is recorded as missed.
     */
    @Test
    public void rejectedIncomingCallIsRecordedAsMissed() {
        HomeActivity home = login();
        assertNotNull(TupCallManager.callIn("3004", 0));
        CallComingActivity coming = incoming(home);
        waitFor("ringing", status(2));
        coming.findViewById(R.id.refuse).performClick();
        waitFor("idle", status(0));
        assertTrue(coming.isFinishing());
        assertEquals(CallRecordInfo.DialType.AUDIO, onlyRecord("3004", CallRecordInfo.RecordType.CALL_RECORD_MISS));
    }

    /**
     * A second call while the first still rings is refused: the first still rings and is answered.
     */
    @Test
    public void secondCallWhileOneRingsIsRefusedAndTheFirstIsAnswered() {
        HomeActivity home = login();
        assertNotNull(TupCallManager.callIn("3008", 0));
        CallComingActivity coming = incoming(home);
        waitFor("ringing", status(2));
        assertNotNull(TupCallManager.callIn("3099", 0));
        // The refusal and the refused call's end pass on the engine's thread.
        LoginActivityTest.waitOutClickGuard(300);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, CallLogic.getIns().getVoipStatus());
        assertFalse(coming.isFinishing());
        coming.findViewById(R.id.accept).performClick();
        waitFor("talking", status(1));
        assertEquals(CallRecordInfo.DialType.AUDIO, onlyRecord("3008", CallRecordInfo.RecordType.CALL_RECORD_IN));
        hangUp(home);
    }

    /**
     * In a voice call (answered with voice only): the microphone and the loudspeaker mute, and the
     * in-call keypad sends each key pressed to the far end and shows it.
     */
    @Test
    public void voiceCallMutesAndSendsKeypadTones() {
        HomeActivity home = login();
        assertNotNull(TupCallManager.callIn("3005", 1));
        incoming(home).findViewById(R.id.callaccept).performClick();
        waitFor("voice talking", status(1));
        callScreen(home);
        CVoip voip = CommonManager.getInstance().getVoip();

        home.findViewById(R.id.video_mic).performClick();
        assertTrue(voip.isMicrophoneMute());
        home.findViewById(R.id.video_mic).performClick();
        assertFalse(voip.isMicrophoneMute());
        home.findViewById(R.id.video_speaker).performClick();
        assertTrue(voip.isOratorMute());

        home.findViewById(R.id.redial_board).performClick();
        View keypad = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        keypad.findViewById(R.id.one).performClick();
        keypad.findViewById(R.id.jing).performClick();
        assertEquals("1#", ((TextView) keypad.findViewById(R.id.recallNum)).getText().toString());
        hangUp(home);
    }

    /**
     * A voice call is upgraded to video, its statistics show the codecs and the bandwidth of the
     * call's streams, and it goes back to voice.
     */
    @Test
    public void callSwitchesBetweenVoiceAndVideoAndShowsStatistics() {
        HomeActivity home = login();
        home.findViewById(R.id.dialField).performClick();
        dial(home, "2006");
        waitFor("voice talking", status(1));
        callScreen(home);

        home.findViewById(R.id.audio_switch_video).performClick();
        waitFor("video talking", status(9));
        home.findViewById(R.id.vedio_menu_single).performClick();
        VideoInfoActivity info = open(VideoInfoActivity.class, AppSession.waitForStart(home, VideoInfoActivity.class));
        assertTrue(info.findViewById(R.id.video_info_code).isShown());
        assertFalse(text(info, R.id.audio_info_code_in).isEmpty());
        assertEquals("H264", text(info, R.id.video_info_code_out));
        int bandwidth = EspaceApp.getIns().getmService().getCallManager().getVoipConfig().getCallBandWidth();
        assertEquals(bandwidth + " kbps", text(info, R.id.video_info_width_in));
        info.findViewById(R.id.info_close).performClick();

        home.findViewById(R.id.audio_switch_video).performClick();
        waitFor("voice again", status(1));
        hangUp(home);
    }

    /**
     * The far end transfers a call: the call to the number it refers takes its place, connects, is
     * recorded as received and hangs up.
     */
    @Test
    public void farEndTransfersTheCall() {
        HomeActivity home = login();
        home.findViewById(R.id.dialField).performClick();
        dial(home, "2010");
        waitFor("connected", status(1));
        assertNotNull(TupCallManager.transfer("2010", "2011"));
        waitFor("transferred call dialling", status(3));
        waitFor("transferred call connected", status(1));
        assertEquals("2011", text(home, R.id.remote_number).trim());
        assertEquals(CallRecordInfo.DialType.AUDIO, onlyRecord("2011", CallRecordInfo.RecordType.CALL_RECORD_IN));
        hangUp(home);
    }

    /**
     * The far end holds the call: the call screen says so until it takes the call back.
     */
    @Test
    public void farEndHoldsAndResumesTheCall() {
        HomeActivity home = login();
        home.findViewById(R.id.dialField).performClick();
        dial(home, "2012");
        waitFor("connected", status(1));
        callScreen(home);
        assertTrue(TupCallManager.hold("2012", true));
        waitFor("hold shown", shows(home, R.id.audio_tip_TxtView, home.getString(R.string.session_holding)));
        assertTrue(TupCallManager.hold("2012", false));
        waitFor("call shown again", shows(home, R.id.audio_tip_TxtView, home.getString(R.string.audio_chat)));
        hangUp(home);
    }

    /**
     * In a video call the signal bars follow the network: poor while it loses packets, full again
     * once it does not.
     */
    @Test
    public void videoCallSignalFollowsTheNetwork() {
        HomeActivity home = login();
        videoCall(home, "3008");
        ImageView signal = (ImageView) home.findViewById(R.id.vedio_menu_single);
        assertTrue(TupCallManager.packetLoss("3008", 30));
        waitFor("poor signal", bars(signal, R.drawable.te_state_signal_01));
        assertTrue(TupCallManager.packetLoss("3008", 0));
        waitFor("full signal", bars(signal, R.drawable.te_state_signal_05));
        hangUp(home);
    }

    /**
     * The caller gives up before the call is answered: the incoming screen closes and the call is
     * recorded as missed.
     */
    @Test
    public void callerHangingUpFirstClosesIncomingScreenAndLeavesMissedCall() {
        HomeActivity home = login();
        TupCall call = TupCallManager.callIn("3007", 1);
        final CallComingActivity coming = incoming(home);
        waitFor("ringing", status(2));
        call.endCall();
        waitFor("incoming screen closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return coming.isFinishing();
            }
        });
        assertEquals(0, CallLogic.getIns().getVoipStatus());
        assertEquals(CallRecordInfo.DialType.VIDEO, onlyRecord("3007", CallRecordInfo.RecordType.CALL_RECORD_MISS));
    }

    /**
     * Calls the dial pad refuses: any without a network, the own number, and an IP address while
     * signalling over TLS. On mobile data a call waits for the user's confirmation.
     */
    @Test
    public void dialPadRefusesCallsItCannotPlaceAndConfirmsOnMobileData() {
        HomeActivity home = login();
        home.findViewById(R.id.dialField).performClick();
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = network.getActiveNetworkInfo();
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(home.getString(R.string.network_notavailable), refusal(home, "2002"));
        Shadows.shadowOf(network).setActiveNetworkInfo(wifi);
        assertEquals(home.getString(R.string.callmyself), refusal(home, "1001"));
        assertEquals(home.getString(R.string.cannotcall_becauseof_protocoltype), refusal(home, "192.0.2.7"));
        assertEquals(0, CallLogic.getIns().getVoipStatus());

        Shadows.shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        dial(home, "2002");
        waitFor("confirmation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        IOSStyleDialog confirm = (IOSStyleDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, CallLogic.getIns().getVoipStatus());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("connected", status(1));
        hangUp(home);
    }

    /**
     * A tel: link reaches the call-link screen, which hands the number to the home screen; back
     * in front, the home screen calls it with video.
     */
    @Test
    public void callLinkCallsItsNumberFromTheHomeScreen() {
        HomeActivity home = login();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:2008"));
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(UpdateTmpActivity.class.getName(), target.activityInfo.name);
        link.setClassName(app, target.activityInfo.name);
        AppSession.waitForStart(open(UpdateTmpActivity.class, link), HomeActivity.class);
        for (ActivityController<?> screen : screens) {
            if (screen.get() == home) {
                screen.pause().resume();
            }
        }
        waitFor("video dialling", status(8));
        assertEquals("2008", ((TextView) home.findViewById(R.id.remote_number)).getText().toString().trim());
        hangUp(home);
    }

    /**
     * A phone (GSM) call rings and ends during a video call: the microphone and the speaker the
     * user closed stay closed afterwards.
     */
    @Test
    public void mutedMicrophoneStaysMutedAfterPhoneCall() {
        HomeActivity home = login();
        videoCall(home, "3008");
        CVoip voip = CommonManager.getInstance().getVoip();
        home.findViewById(R.id.video_mic).performClick();
        home.findViewById(R.id.video_speaker).performClick();
        assertTrue(voip.isMicrophoneMute());
        assertTrue(voip.isOratorMute());
        phoneState(TelephonyManager.CALL_STATE_RINGING);
        phoneState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(voip.isMicrophoneMute());
        assertTrue(voip.isOratorMute());
        hangUp(home);
    }

    /**
     * The engine receives no media in a call: a tip at 10 and at 20 seconds, each closing by
     * itself, and the call ends at 30.
     */
    @Test
    public void noMediaEndsCallAfterTips() {
        HomeActivity home = login();
        TupCall call = videoCall(home, "3009");
        for (int second = 10; second < 30; second += 10) {
            final String tip = String.format(home.getString(R.string.no_stream)
                    + home.getString(R.string.end_call_in_second), second, 30 - second);
            assertTrue(TupCallManager.noStream(call));
            waitFor("tip at " + second, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.message);
                    return message != null && dialog.isShowing() && tip.equals(message.getText().toString());
                }
            });
            final Dialog shown = ShadowDialog.getLatestDialog();
            waitFor("tip closed", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !shown.isShowing();
                }
            });
        }
        assertTrue(TupCallManager.noStream(call));
        waitFor("call ended", status(0));
    }

    /**
     * The engine reports no media twice within a few seconds: each of the two tips closes by
     * itself.
     */
    @Test
    public void noMediaTipsInQuickSuccessionBothClose() {
        HomeActivity home = login();
        TupCall call = videoCall(home, "3011");
        final List<Dialog> tips = new ArrayList<Dialog>();
        for (int second = 10; second < 30; second += 10) {
            assertTrue(TupCallManager.noStream(call));
            final int count = tips.size() + 1;
            waitFor("tip at " + second, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing() && !tips.contains(dialog)) {
                        tips.add(dialog);
                    }
                    return tips.size() == count;
                }
            });
        }
        waitFor("both tips closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !tips.get(0).isShowing() && !tips.get(1).isShowing();
            }
        });
        hangUp(home);
    }

    /**
     * A call the far end transferred lasts five seconds: its record keeps that duration.
     */
    @Test
    public void transferredCallRecordKeepsItsDuration() {
        HomeActivity home = login();
        home.findViewById(R.id.dialField).performClick();
        dial(home, "2013");
        waitFor("connected", status(1));
        assertNotNull(TupCallManager.transfer("2013", "2014"));
        waitFor("transferred call dialling", status(3));
        waitFor("transferred call connected", status(1));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        hangUp(home);
        List<CallRecordInfo> records = new ArrayList<CallRecordInfo>();
        DataManager.getIns().getRecordsByNumberAndType("2014", CallRecordInfo.RecordType.CALL_RECORD_IN, records);
        assertEquals(1, records.size());
        assertTrue(records.get(0).getCallTime() >= 5);
    }

    /**
     * After login a headset plugged in reaches the app's audio watcher once.
     */
    @Test
    public void headsetEventReachesAudioWatcherOnce() {
        login();
        int watchers = 0;
        for (BroadcastReceiver receiver : Shadows.shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_HEADSET_PLUG))) {
            if (receiver instanceof AudioDeviceAndroid) {
                watchers++;
            }
        }
        assertEquals(1, watchers);
    }

    /**
     * A Bluetooth headset connects during a video call and the user switches to it: the route
     * stays on the headset, with no fallback after the switch time.
     */
    @Test
    public void switchingToConnectedBluetoothHeadsetKeepsThatRoute() {
        HomeActivity home = login();
        videoCall(home, "3010");
        final CVoip voip = CommonManager.getInstance().getVoip();
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET,
                BluetoothProfile.STATE_CONNECTED);
        // The video call has gone to the loudspeaker, from which the button switches to the headset.
        waitFor("loudspeaker route", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return voip.getAudioRouteList().get(0) == 1;
            }
        });
        home.findViewById(R.id.voice_bluetooth).performClick();
        waitFor("headset route", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return voip.getAudioRouteList().get(0) == 2;
            }
        });
        // The app falls back to the loudspeaker 5 s after a switch that the engine did not confirm.
        final long end = System.currentTimeMillis() + 5500;
        waitFor("switch time over", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
        assertFalse(ShadowToast.showedToast(home.getString(R.string.menu_bar_change_route_to_bluetooth_faile)));
        assertEquals(Integer.valueOf(2), voip.getAudioRouteList().get(0));
        hangUp(home);
    }

    /**
     * Pictures are shared in a video call on a phone whose external store holds none: the
     * pictures on the phone's own storage are still offered, by folder.
     */
    @Test
    public void picturesOnPhoneStorageAreOfferedWhenTheCardHasNone() throws IOException {
        HomeActivity home = login();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(app.getFilesDir(), "Camera/photo.png");
        assertTrue(picture.getParentFile().mkdirs());
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStoreWithInternal(picture));

        videoCall(home, "3011");
        home.findViewById(R.id.share_data).performClick();
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_pic).performClick();
        ImgFileListActivity pictures = open(ImgFileListActivity.class,
                AppSession.waitForStart(home, ImgFileListActivity.class));
        final ListView folders = (ListView) pictures.findViewById(R.id.imgfilelistView);
        waitFor("folders listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return folders.getAdapter() != null && folders.getAdapter().getCount() > 0;
            }
        });
        assertEquals(1, folders.getAdapter().getCount());
        assertEquals("Camera", ((Map<?, ?>) folders.getAdapter().getItem(0)).get("filename"));
        pictures.findViewById(R.id.imgfile_back_btn).performClick();
        hangUp(home);
    }

    /**
     * The phone's media store: no picture on the external store, the given one on the internal.
     */
    private static ContentProvider mediaStoreWithInternal(final File picture) {
        return new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                if (MediaStore.Images.Media.INTERNAL_CONTENT_URI.equals(uri)) {
                    cursor.newRow().add(MediaStore.Images.Media._ID, 1)
                            .add(MediaStore.Images.Media.DATA, picture.getPath())
                            .add(MediaStore.Images.Media.SIZE, picture.length())
                            .add(MediaStore.Images.Media.DISPLAY_NAME, picture.getName())
                            .add(MediaStore.Images.Media.DATE_MODIFIED, picture.lastModified() / 1000);
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
    }

    /**
     * A video call comes in from number and is answered, up to the call screen.
     */
    private TupCall videoCall(HomeActivity home, String number) {
        TupCall call = TupCallManager.callIn(number, 1);
        assertNotNull(call);
        incoming(home).findViewById(R.id.accept).performClick();
        waitFor("video talking", status(9));
        callScreen(home);
        return call;
    }

    /**
     * The phone's own call state changes, as Android broadcasts it.
     */
    private void phoneState(int state) {
        Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppSession.STEP));
    }

    private static void dial(HomeActivity home, String number) {
        ((EditText) home.findViewById(R.id.edit_dial_number)).setText(number);
        home.findViewById(R.id.dial_audio_layout).performClick();
    }

    /**
     * Dials number and returns the tip that refuses the call.
     */
    private static String refusal(HomeActivity home, String number) {
        ShadowToast.reset();
        dial(home, number);
        waitFor("tip", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    private CallComingActivity incoming(HomeActivity home) {
        return open(CallComingActivity.class, AppSession.waitForStart(home, CallComingActivity.class));
    }

    private static CallRecordInfo.DialType onlyRecord(String number, CallRecordInfo.RecordType type) {
        List<CallRecordInfo> records = new ArrayList<CallRecordInfo>();
        DataManager.getIns().getRecordsByNumberAndType(number, type, records);
        assertEquals(1, records.size());
        return records.get(0).getCallOutType();
    }

    /**
     * Hangs up from the call screen, which gives way to the home screen.
     */
    private static void hangUp(HomeActivity home) {
        final View homeBar = home.findViewById(R.id.dialField);
        callScreen(home);
        home.findViewById(R.id.video_hangup).performClick();
        waitFor("call ended", status(0));
        waitFor("home shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return homeBar.isShown();
            }
        });
    }

    /**
     * Waits until the call screen covers the home screen.
     */
    private static void callScreen(HomeActivity home) {
        final View homeBar = home.findViewById(R.id.dialField);
        waitFor("call screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !homeBar.isShown();
            }
        });
    }

    private static boolean ringBackPlayed() {
        for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) {
            if (tone.type() == ToneGenerator.TONE_SUP_RINGTONE) {
                return true;
            }
        }
        return false;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> shows(final Activity screen, final int id, final String expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(screen, id)) && screen.findViewById(id).isShown();
            }
        };
    }

    private static Callable<Boolean> bars(final ImageView signal, final int drawable) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(signal.getDrawable()).getCreatedFromResId() == drawable;
            }
        };
    }

    private static Callable<Boolean> status(final int voipStatus) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CallLogic.getIns().getVoipStatus() == voipStatus;
            }
        };
    }
}
