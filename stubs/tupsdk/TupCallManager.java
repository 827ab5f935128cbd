// Stand-in for the vendor SDK's call engine: registers and places calls, reporting their progress on its own thread; the licence server always refuses.
package tupsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;

import common.AuthType;
import common.DeviceStatus;
import common.TupBool;
import common.TupCallBackBaseNotify;

import confctrl.sdk.ConfServer;
import confctrl.sdk.TupConfCtrlManager;

import object.Conf;
import object.ContactInfo;
import object.H264QualityLevelSet;
import object.KickOutInfo;
import object.LicenseManageParam;
import object.MediaDirection;
import object.OnLineState;
import object.StreamInfo;
import object.TupCallCfgAccount;
import object.TupCallCfgAudioVideo;
import object.TupCallCfgBFCP;
import object.TupCallCfgMedia;
import object.TupCallCfgSIP;
import object.TupDevice;
import object.TupRegisterResult;
import object.TupVideoQuality;
import object.TupVideoStatistic;
import object.VideoAdjParmSet;
import object.VideoAdjTable;
import object.VideoWndInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TupCallManager {
    private static final int OK = 0;
    private static final int FAILED = 1;
    private static final int LICENSE_REFUSED = 1;
    private static final int UNREGISTERED = 0;
    private static final int REGISTERED = 2;
    private static final int VIDEO_CAPTURE_DEVICE = 2;
    private static final int ROUTE_DEFAULT = 0;
    private static final int ROUTE_LOUDSPEAKER = 1;
    private static final int ROUTE_BLUETOOTH = 2;
    private static final int ROUTE_EARPIECE = 3;
    private static final int ROUTE_HEADSET = 4;
    private static final int PRESENCE_ONLINE = 1;
    private static final int PROTOCOL_SIP = 0;
    // Delays (ms) of a call's progress: start accepted, the far end's answer to a re-INVITE,
    // far end ringing, answered.
    private static final long START_DELAY = 50;
    private static final long GOING_DELAY = 150;
    private static final long RING_DELAY = 400;
    private static final long ANSWER_DELAY = 1500;
    // Period (ms) of the media quality reports of connected calls.
    private static final long QUALITY_PERIOD = 1000;
    private static final int NOT_ACCEPTABLE = 488;
    private static final int CONF_JOINED = 1;
    // The static RTP payload types (RFC 3551) that the far ends know; they take the first of
    // the offer's audio codecs that they know.
    private static final String[] STATIC_AUDIO = {"PCMU", null, null, "GSM", "G723", null, null, null, "PCMA",
        "G722", null, null, null, null, null, "G728", null, null, "G729"};

    // The engine that the network reaches: the one created last.
    private static volatile TupCallManager current;

    private final TupCallBackBaseNotify notify;
    private final Context context;
    private final ScheduledExecutorService device = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TupCallManager");
        thread.setDaemon(true);
        return thread;
    });
    private final List<TupCall> calls = Collections.synchronizedList(new ArrayList<TupCall>());
    private final AtomicInteger nextCallId = new AtomicInteger(1);
    private final AtomicInteger nextWindow = new AtomicInteger(1);
    private volatile String registeredNumber;
    private volatile boolean assistStreamEnable;
    private volatile int audioRoute = ROUTE_DEFAULT;
    private BroadcastReceiver deviceReceiver;
    // What the app configured: the SIP proxy, audio codecs (payload types by priority), video
    // codec, the H.264 payload table, the video rows by bandwidth, bit rates and frame rates.
    private volatile String sipProxy;
    private volatile String audioCodecs;
    private volatile String videoCodec;
    private volatile List<H264QualityLevelSet> h264Sets;
    private volatile List<VideoAdjParmSet> videoRows;
    private volatile int[] videoDatarate;
    private volatile int[] videoFramerate;

    public TupCallManager(TupCallBackBaseNotify notify, Context context) {
        this.notify = notify;
        this.context = context;
        current = this;
        // The conference server hangs up the calls that were in a conference when it ends.
        ConfServer.setEndListener(confId -> {
            for (TupCall call : new ArrayList<TupCall>(calls)) {
                if (confId.equals(ConfServer.user(call.getTelNumber()))) {
                    call.endCall();
                }
            }
        });
        device.schedule(this::reportQuality, QUALITY_PERIOD, TimeUnit.MILLISECONDS);
    }

    /**
     * The far end at number calls the registered account (callType 0 audio, 1 video):
     * onCallComing follows. Returns the call, or null when no account is registered.
     */
    public static TupCall callIn(String number, int callType) {
        final TupCallManager engine = current;
        if (engine == null || engine.registeredNumber == null || number == null || number.isEmpty()) {
            return null;
        }
        final TupCall call = new TupCall(engine, engine.nextCallId.getAndIncrement(), number, callType, 0);
        if (callType == 0) {
            call.setVoiceOnly();
        }
        engine.calls.add(call);
        engine.device.execute(() -> engine.notify.onCallComing(call));
        return call;
    }

    /**
     * The server ends the registered account's session: onRegisterResult (unregistered, with the
     * server's refusal as reason) follows. Returns false when no account is registered.
     */
    public static boolean endSession() {
        final TupCallManager engine = current;
        if (engine == null || engine.registeredNumber == null) {
            return false;
        }
        engine.registeredNumber = null;
        engine.device.execute(() -> engine.notify.onRegisterResult(
                new TupRegisterResult(UNREGISTERED, FAILED, engine.sipProxy)));
        return true;
    }

    /**
     * The engine receives no media on the connected call for one more reporting period:
     * onNoStream follows. Returns false when the call is not connected.
     */
    public static boolean noStream(final TupCall call) {
        final TupCallManager engine = current;
        if (engine == null || !call.isConnected()) {
            return false;
        }
        engine.device.execute(() -> engine.notify.onNoStream(call.getCallType(), call.getCallId()));
        return true;
    }

    /**
     * The far end at number holds (true) or takes back (false) its connected call: onSessionModified
     * follows. Returns false without such a call.
     */
    public static boolean hold(String number, boolean hold) {
        final TupCallManager engine = current;
        final TupCall call = engine == null ? null : engine.farEnd(number, true);
        if (call == null) {
            return false;
        }
        engine.device.execute(() -> {
            call.setRemoteHold(hold);
            engine.notify.onSessionModified(call);
        });
        return true;
    }

    /**
     * The registered account logs in on another device at address: the server drops this
     * registration and onBeKickedOut names that address. Returns false when no account is registered.
     */
    public static boolean logInElsewhere(String address) {
        final TupCallManager engine = current;
        if (engine == null || engine.registeredNumber == null) {
            return false;
        }
        engine.registeredNumber = null;
        engine.device.execute(() -> engine.notify.onBeKickedOut(new KickOutInfo(address)));
        return true;
    }

    /**
     * The far end at number transfers its connected call to target (REFER): the engine places a
     * call to target in its place (onCallGoing), the first call ends, and target rings and answers.
     * Returns the new call, or null without such a call.
     */
    public static TupCall transfer(String number, String target) {
        final TupCallManager engine = current;
        final TupCall call = engine == null ? null : engine.farEnd(number, true);
        if (call == null || target == null || target.isEmpty()) {
            return null;
        }
        final TupCall next = new TupCall(engine, engine.nextCallId.getAndIncrement(), target, call.getCallType(),
                call.getCallId());
        engine.calls.add(next);
        engine.device.execute(() -> {
            engine.notify.onCallGoing(next);
            call.endCall();
        });
        engine.progress(next);
        return next;
    }

    /**
     * The network to the far end at number loses percent of the packets of its connected call; the
     * quality reports and the call's figures measure it. Returns false without such a call.
     */
    public static boolean packetLoss(String number, int percent) {
        final TupCallManager engine = current;
        final TupCall call = engine == null ? null : engine.farEnd(number, true);
        if (call == null) {
            return false;
        }
        call.setLossRate(percent);
        return true;
    }

    /**
     * The far end at number refuses the call placed to it, before answering, with the SIP status
     * code and Reason header given: onCallEnded and onCallDestroy follow. Returns false without
     * such a call.
     */
    public static boolean refuse(String number, int code, String reasonHeader) {
        final TupCallManager engine = current;
        final TupCall call = engine == null ? null : engine.farEnd(number, false);
        if (call == null) {
            return false;
        }
        call.setEndReason(code, reasonHeader);
        return call.endCall() == OK;
    }

    /**
     * The engine's call with the far end at number, connected or not yet.
     */
    private TupCall farEnd(String number, boolean connected) {
        synchronized (calls) {
            for (TupCall call : calls) {
                if (call.getTelNumber().equals(number) && !call.isEnded() && call.isConnected() == connected) {
                    return call;
                }
            }
        }
        return null;
    }

    /**
     * Native engine start-up: the stand-in has no native part, so these have nothing to do.
     */
    public void loadLibForTE() {
    }

    public void setAndroidObjects() {
    }

    public void callInit() {
    }

    public void hmeLogInfo(int level, int size, int count, int maxCount) {
    }

    public void logStart(int level, int maxSizeKb, int fileCount, String logPath) {
    }

    public void logStop() {
    }

    public void callStopLocalServer() {
    }

    /**
     * Configuration is taken as given; the calls' figures come from the codecs, bit rates, frame
     * rates and video rows set last, registration from the SIP proxy.
     */
    public void setCfgAccount(TupCallCfgAccount cfg) {
    }

    public void setCfgAudioAndVideo(TupCallCfgAudioVideo cfg) {
        if (cfg.getAudioCodec() != null) {
            audioCodecs = cfg.getAudioCodec();
        }
        if (cfg.getVideoCodec() != null) {
            videoCodec = cfg.getVideoCodec();
        }
        if (cfg.getH264QualityLevelTable() != null) {
            h264Sets = cfg.getH264QualityLevelTable().getLevelSets();
        }
        VideoAdjTable rows = cfg.getVideoAdjTable();
        if (rows != null) {
            videoRows = rows.getVideoAdjParamSet();
        }
        if (cfg.getVideoDatarate() != null) {
            videoDatarate = cfg.getVideoDatarate();
        }
        if (cfg.getVideoFramerate() != null) {
            videoFramerate = cfg.getVideoFramerate();
        }
    }

    public void setCfgBFCP(TupCallCfgBFCP cfg) {
    }

    public void setCfgMedia(TupCallCfgMedia cfg) {
    }

    public void setCfgSIP(TupCallCfgSIP cfg) {
        if (cfg.getServerProxyPrimary() != null) {
            sipProxy = cfg.getServerProxyPrimary();
        }
    }

    public void setVideoEncLinkedInfo(int num, int bandwidth, int frameRate, int frameSize, int enable, String codec) {
    }

    public void setAudioIngian(float gain) {
    }

    public void setAssistStreamDataCaptureFunction(int function) {
    }

    public void setAssistStreamEnable(boolean enable) {
        assistStreamEnable = enable;
    }

    /**
     * Registers number with the SIP server through the configured proxy; onRegisterResult
     * (registered there) and the server's authorisation type follow. An empty number is refused
     * at once.
     */
    public int callRegister(String number, String name, String password) {
        if (number == null || number.isEmpty()) {
            return FAILED;
        }
        registeredNumber = number;
        device.schedule(() -> {
            notify.onRegisterResult(new TupRegisterResult(REGISTERED, OK, sipProxy));
            notify.onAuthorizeTypeNotify(OK, AuthType.CALL_E_AUTH_TYPE_LOCAL);
        }, START_DELAY, TimeUnit.MILLISECONDS);
        return OK;
    }

    public int callDeregister() {
        final String number = registeredNumber;
        if (number == null) {
            return FAILED;
        }
        registeredNumber = null;
        device.schedule(() -> notify.onRegisterResult(new TupRegisterResult(UNREGISTERED, OK, sipProxy)),
                START_DELAY, TimeUnit.MILLISECONDS);
        return OK;
    }

    public TupCall makeCall(String number) {
        return startCall(number, 0);
    }

    public TupCall makeVideoCall(String number) {
        return startCall(number, 1);
    }

    /**
     * Places a call to number: onCallStartResult, then as for progress. Returns null for an empty
     * number.
     */
    private TupCall startCall(String number, int callType) {
        if (number == null || number.trim().isEmpty()) {
            return null;
        }
        final TupCall call = new TupCall(this, nextCallId.getAndIncrement(), number, callType, 0);
        calls.add(call);
        step(call, START_DELAY, () -> notify.onCallStartResult(call));
        progress(call);
        return call;
    }

    /**
     * A placed call rings back (a conference with its own media) and, the far end answering,
     * connects: onCallRingBack, then onCallConnected and onCallRTPCreated.
     */
    private void progress(final TupCall call) {
        step(call, RING_DELAY, () -> {
            call.setEarlyMedia(ConfServer.isConference(call.getTelNumber()));
            notify.onCallRingBack(call);
        });
        step(call, ANSWER_DELAY, () -> {
            call.setConnected();
            connected(call);
        });
    }

    /**
     * A call that reached a running conference (dialled, or from the MCU) is bound to it and told
     * its subject; with the auxiliary stream enabled it announces conference control over BFCP and
     * its data stream (the index after its audio and video streams), and the data conference when
     * the conference has one.
     */
    private void connected(TupCall call) {
        String number = call.getTelNumber();
        boolean conference = ConfServer.isConference(number);
        if (conference) {
            ConfServer.callConnected(call.getCallId(), number);
            notify.onConfNotify(CONF_JOINED, new Conf(ConfServer.subject(number)));
        }
        notify.onCallConnected(call);
        notify.onCallRTPCreated(call);
        if (assistStreamEnable && conference) {
            notify.onIdoOverBFCPSupport(call.getCallId(), 1);
            notify.onDataReady(call.getCallId(), call.getCallType() + 1);
            if (ConfServer.hasDataConference(number)) {
                notify.OnConfByncInd(call);
            }
        }
    }

    private void step(final TupCall call, long delay, final Runnable event) {
        device.schedule(() -> {
            if (!call.isEnded()) {
                event.run();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    void callEnded(final TupCall call) {
        device.execute(() -> {
            notify.onCallEnded(call);
            notify.onCallDestroy(call);
            calls.remove(call);
        });
    }

    int holdCall(final TupCall call, final boolean hold) {
        if (call.isEnded()) {
            return FAILED;
        }
        device.execute(() -> {
            boolean connected = call.isConnected();
            if (hold) {
                if (connected) {
                    notify.onCallHoldSuccess(call);
                } else {
                    notify.onCallHoldFailed(call);
                }
            } else if (connected) {
                notify.onCallUnHoldSuccess(call);
            } else {
                notify.onCallUnHoldFailed(call);
            }
        });
        return OK;
    }

    int changeVideo(final TupCall call, final int callType) {
        if (!call.isConnected()) {
            return FAILED;
        }
        // The far end's answer to the re-INVITE arrives a moment later; one without video refuses it.
        step(call, GOING_DELAY, () -> {
            boolean refused = callType == 1 && call.isVoiceOnly();
            call.setVideoResult(refused ? NOT_ACCEPTABLE : OK);
            call.setCallType(refused ? call.getCallType() : callType);
            if (callType == 1) {
                notify.onCallViedoResult(call);
            } else {
                notify.onSessionModified(call);
            }
        });
        return OK;
    }

    int acceptCall(final TupCall call, final int callType) {
        if (call.isEnded() || call.isConnected()) {
            return FAILED;
        }
        // The caller's acknowledgement of the answer arrives a moment later.
        step(call, RING_DELAY, () -> {
            call.setCallType(callType);
            call.setConnected();
            connected(call);
        });
        return OK;
    }

    int startData(final TupCall call) {
        if (call.isEnded()) {
            return FAILED;
        }
        device.execute(() -> {
            if (call.isConnected() && assistStreamEnable) {
                notify.onDataSending(call.getCallId());
                TupConfCtrlManager.dataSending(call.getCallId(), true);
            } else {
                notify.onDataStartErr(call.getCallId(), FAILED);
            }
        });
        return OK;
    }

    int stopData(final TupCall call) {
        if (call.isEnded()) {
            return FAILED;
        }
        device.execute(() -> {
            notify.onDataStopped(call.getCallId());
            TupConfCtrlManager.dataSending(call.getCallId(), false);
        });
        return OK;
    }

    /**
     * Re-INVITE of a connected call: the session is renegotiated and onSessionModified follows.
     */
    public void callReinvite(int callId) {
        device.execute(() -> {
            TupCall call = connectedCall(callId);
            if (call != null) {
                notify.onSessionModified(call);
            }
        });
    }

    /**
     * The figures of a call's streams, both ways alike: the audio codec the far end took, the loss
     * of the network; in a video call the video codec, the bit rate the call gives video, the
     * frame rate and the resolution of the video row for that bit rate.
     */
    StreamInfo streamInfo(TupCall call) {
        StreamInfo info = new StreamInfo();
        String audio = audioCodec();
        for (StreamInfo.Stream stream : new StreamInfo.Stream[] {info.getAudioSend(), info.getAudioRecv()}) {
            stream.setCodec(audio);
            stream.setLossRate(call.getLossRate());
        }
        int[] rates = videoDatarate;
        if (call.getCallType() != 1 || rates == null) {
            return info;
        }
        VideoAdjParmSet row = videoRow(rates[0]);
        for (StreamInfo.Stream stream : new StreamInfo.Stream[] {info.getVideoSend(), info.getVideoRecv()}) {
            stream.setCodec(videoCodec());
            stream.setBitRate(rates[0]);
            stream.setFrameRate(videoFramerate == null ? 0 : videoFramerate[0]);
            stream.setResolution(row == null ? "" : row.getWidth() + "*" + row.getHeight());
            stream.setLossRate(call.getLossRate());
        }
        return info;
    }

    private String audioCodec() {
        String codecs = audioCodecs;
        if (codecs != null) {
            for (String pt : codecs.split(",")) {
                int type = Integer.parseInt(pt.trim());
                if (type < STATIC_AUDIO.length && STATIC_AUDIO[type] != null) {
                    return STATIC_AUDIO[type];
                }
            }
        }
        return "";
    }

    private String videoCodec() {
        List<H264QualityLevelSet> sets = h264Sets;
        if (sets != null) {
            for (H264QualityLevelSet set : sets) {
                if (String.valueOf(set.getPt()).equals(videoCodec)) {
                    return set.getCodecName();
                }
            }
        }
        return "";
    }

    /**
     * The row of the largest bandwidth within bitRate, else the smallest row.
     */
    private VideoAdjParmSet videoRow(int bitRate) {
        VideoAdjParmSet best = null;
        VideoAdjParmSet smallest = null;
        List<VideoAdjParmSet> rows = videoRows;
        for (VideoAdjParmSet row : rows == null ? new ArrayList<VideoAdjParmSet>() : rows) {
            if (row.getBandWidth() <= bitRate && (best == null || row.getBandWidth() > best.getBandWidth())) {
                best = row;
            }
            if (smallest == null || row.getBandWidth() < smallest.getBandWidth()) {
                smallest = row;
            }
        }
        return best != null ? best : smallest;
    }

    /**
     * Each connected call not held reports its voice MOS, and a video call its video quality, from
     * the loss of its network: 5 without loss, one less for each 5%, at least 1. The next report
     * follows a period later.
     */
    private void reportQuality() {
        try {
            for (TupCall call : new ArrayList<TupCall>(calls)) {
                if (!call.isConnected() || call.isRemoteHold()) {
                    continue;
                }
                int level = Math.max(1, 5 - call.getLossRate() / 5);
                notify.onStatisticMos(call.getCallId(), level);
                if (call.getCallType() == 1) {
                    notify.onVideoStatisticNetinfo(new TupVideoStatistic(level));
                    notify.onVideoQuality(new TupVideoQuality(level));
                }
            }
        } finally {
            device.schedule(this::reportQuality, QUALITY_PERIOD, TimeUnit.MILLISECONDS);
        }
    }

    private TupCall connectedCall(int callId) {
        synchronized (calls) {
            for (TupCall call : calls) {
                if (call.getCallId() == callId && call.isConnected()) {
                    return call;
                }
            }
        }
        return null;
    }

    public void setCallDirCapability(int callId, int mediaType, int label, MediaDirection direction) {
    }

    public int dataControl(int callId, int label, int status) {
        return OK;
    }

    /**
     * Presence of the registered account: onOnLineStateResult, then one batch holding the account
     * online. Without a registration the subscription fails.
     */
    public void enablePrecence(TupBool enable) {
        if (enable != TupBool.TUP_TRUE) {
            return;
        }
        device.schedule(() -> {
            String number = registeredNumber;
            if (number == null) {
                notify.onOnLineStateResult(0, FAILED);
                return;
            }
            notify.onOnLineStateResult(0, OK);
            List<ContactInfo> contacts = new ArrayList<>();
            contacts.add(new ContactInfo(number, PRESENCE_ONLINE, PROTOCOL_SIP));
            notify.onLineStateNotify(new OnLineState(OK, 1, contacts));
        }, START_DELAY, TimeUnit.MILLISECONDS);
    }

    /**
     * Watches wired and Bluetooth headsets and reports them through onDeviceStatusNotify.
     */
    public void registerReceiver() {
        if (deviceReceiver != null) {
            return;
        }
        deviceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                final DeviceStatus status;
                if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                    status = intent.getIntExtra("state", 0) == 1 ? DeviceStatus.NORCON : DeviceStatus.NORDISCON;
                } else {
                    int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                    if (state == BluetoothProfile.STATE_CONNECTED) {
                        status = DeviceStatus.BLUETHCON;
                    } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                        status = DeviceStatus.BLUETHDISCON;
                    } else {
                        return;
                    }
                }
                device.execute(() -> notify.onDeviceStatusNotify(status));
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(deviceReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(deviceReceiver, filter);
        }
    }

    /**
     * Routes: 0 default, 1 loudspeaker, 2 Bluetooth, 3 earpiece, 4 wired headset. The default and
     * the Bluetooth route use a connected Bluetooth headset (SCO). onMobileRouteChange follows for
     * the connected calls.
     */
    public int setMobileAudioRoute(int route) {
        if (route < ROUTE_DEFAULT || route > ROUTE_HEADSET) {
            return FAILED;
        }
        audioRoute = route;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(route == ROUTE_LOUDSPEAKER);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            boolean sco = (route == ROUTE_DEFAULT || route == ROUTE_BLUETOOTH) && adapter != null
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
            if (sco) {
                audioManager.startBluetoothSco();
            } else if (audioManager.isBluetoothScoOn()) {
                audioManager.stopBluetoothSco();
            }
            audioManager.setBluetoothScoOn(sco);
        }
        // The device reports the new route once the audio has moved over to it.
        for (TupCall call : new ArrayList<TupCall>(calls)) {
            if (call.isConnected()) {
                device.schedule(() -> notify.onMobileRouteChange(call), START_DELAY, TimeUnit.MILLISECONDS);
            }
        }
        return OK;
    }

    /**
     * The route in use; the default route resolves to the headset, Bluetooth or the earpiece.
     */
    public int getMobileAudioRoute() {
        if (audioRoute != ROUTE_DEFAULT) {
            return audioRoute;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.isBluetoothScoOn()) {
            return ROUTE_BLUETOOTH;
        }
        if (audioManager != null && audioManager.isWiredHeadsetOn()) {
            return ROUTE_HEADSET;
        }
        return ROUTE_EARPIECE;
    }

    /**
     * Lists the cameras (deviceType 2) with "front"/"back" in their names.
     */
    public List<TupDevice> tupGetDevices(int deviceType) {
        List<TupDevice> devices = new ArrayList<>();
        if (deviceType != VIDEO_CAPTURE_DEVICE) {
            return devices;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            devices.add(new TupDevice(i, (front ? "front" : "back") + " camera " + i));
        }
        return devices;
    }

    public int mediaSetVideoIndex(int index) {
        if (index < 0) {
            return FAILED;
        }
        return OK;
    }

    /**
     * Returns the handle of a new video window.
     */
    public int createVideoWindow(int displayType, int render, int wndType) {
        return nextWindow.getAndIncrement();
    }

    public int updateVideoWindow(VideoWndInfo info, int wnd) {
        return info == null ? FAILED : OK;
    }

    public int vedioControl(int confType, int operate, int videoHandle) {
        return OK;
    }

    /**
     * Sends the picture at path instead of the camera; 1 if there is no such file.
     */
    public int setVideoCaptureFile(int mediaType, String path) {
        return (path != null && new File(path).isFile()) ? OK : FAILED;
    }

    public int setLicenseManageParam(LicenseManageParam param) {
        return LICENSE_REFUSED;
    }

    /**
     * The licence server refuses every request.
     */
    public void GetLicenseType() {
        device.schedule(() -> notify.onGetLicenseTypeResult(LICENSE_REFUSED, 0), START_DELAY, TimeUnit.MILLISECONDS);
    }

    public int ApplyLicense() {
        device.schedule(() -> notify.onApplyLicenseResult(LICENSE_REFUSED), START_DELAY, TimeUnit.MILLISECONDS);
        return LICENSE_REFUSED;
    }

    public void ReleaseLicense() {
        device.schedule(() -> notify.onReleaseLicenseResult(LICENSE_REFUSED), START_DELAY, TimeUnit.MILLISECONDS);
    }
}
