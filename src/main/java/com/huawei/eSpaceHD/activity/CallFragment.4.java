package com.huawei.eSpaceHD.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.receiver.LocalHideRenderServer;
import com.huawei.app.ui.MenuBarContalPanel;
import com.huawei.app.ui.UpToVideoListener;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.FloatWindowsManager;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.logic.CallLogic;
import com.huawei.logic.VideoHandler;
import com.huawei.logic.VoipCallModifyLogic;
import com.huawei.manager.DataManager;
import com.huawei.meeting.ConfGLView;
import com.huawei.pic.PicReadDoc;
import com.huawei.reader.PageAdapter;
import com.huawei.reader.ReadDoc;
import com.huawei.reader.ReaderChangeListener;
import com.huawei.reader.ReaderView;
import com.huawei.reader.radaee.RadaeeDoc;
import com.huawei.util.AnimationUtil;
import com.huawei.util.DeviceUtil;
import com.huawei.util.EasyPermissions;
import com.huawei.util.LayoutUtil;
import com.huawei.util.Particular;
import com.huawei.utils.StringUtil;
import com.huawei.voip.data.VoiceQuality;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;

/**
 * Call screen fragment.
 */
public class CallFragment extends Fragment implements View.OnClickListener, MenuBarContalPanel.MenuItemServer,
    ReaderChangeListener, EasyPermissions.PermissionCallback, UpToVideoListener {
    private boolean isReceiving;

    // Flag indicating an active video data view
    private boolean isDataView = false;

    // Flag indicating an active BFCP data view
    private boolean isBfcpView = false;

    private Timer timer;

    // Flag indicating an animation is in progress
    private boolean isAniming = false;

    // Flag indicating the render has been switched
    private boolean isRenderChange = false;

    // Object whose lock protects render switching
    private static final Object RENDER_CHANGE_LOCK = new Object();

    // Object whose lock protects PDF/image shares
    private static final Object PDFLOCK = new Object();

    // Object whose lock protects data shares
    private static final Object DOCLOCK = new Object();

    // Flag indicating a BFCP share is in progress
    private boolean bfcpSendTag = false;

    private int baseTime = 0;

    private int sendBfcpTime = 0;

    private int recvBfpcTime = 0;

    private boolean isRenderRemoveDone = true;

    // Whether the fragment is running in the background
    private boolean isRunBehind = false;

    private boolean isRecvDataDecode = false;

    private VoipCallModifyLogic callModifyLogic;

    // Thread pool used by the call control methods
    private ExecutorService callCtlThreadPool;

    // Picture to be shared
    private Bitmap shareBitmap = null;

    // Canvas used to display the shared pdf picture
    private Canvas shareCanvas = null;

    // Paint used to display the shared pdf picture
    private Paint sharePaint = null;

    // Whether the remote conference glView needs to be initialized on the remote display area
    private boolean isNeedInitGLView = false;

    // Last known overlay permission state; used to detect permission changes
    private boolean currentOverlayPermission = false;

    // Whether the overlay permission dialog has been shown
    private boolean hasShowOverlayDialog = false;

    private boolean isDocSharing;

    /**
     * Shows a PDF (StringBuffer path) or picture list document in the reader view.
     *
     * @param data document source, or null to reuse the current document
     */
    public void addPdfview(Object data) {
        LogUI.i("addPdfview");

        synchronized (PDFLOCK) {
            // Only build a new document when content has been received
            if (data != null) {
                // The new document is built in a local first, so a document that fails to open
                // never replaces the one already shown.
                ReadDoc tempReadDoc;
                if (data instanceof StringBuffer) {
                    tempReadDoc = new RadaeeDoc(getActivity(), data.toString());
                } else {
                    tempReadDoc = new PicReadDoc((List) data);
                }

                // Show an error message when the document has no pages (failed to read)
                if (tempReadDoc.countPages() <= 0) {
                    showTipMsg(getString(R.string.pdf_doc_fail), 0);
                    // Release the rejected document here, because it is never stored in readDoc
                    // and nothing else would free it.
                    tempReadDoc.releaseResource();
                    return;
                }

                // Release older data
                if (null != readDoc) {
                    // The previous document is released only after the new one has proved
                    // readable. A null data argument skips this block and keeps showing the
                    // current readDoc.
                    readDoc.releaseResource();
                    readDoc = null;
                }
                readDoc = tempReadDoc;
            }

            CallFragment.sendHandlerMessage(53, null);
            isPdfView = true;
            resetRender();

            backBtn.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setAlpha(0.5f);
            shareBtn.setEnabled(false);
            shareBtn.setTag("PDF_LOADING");
            stopShareBtn.setVisibility(View.GONE);

            if (ConfigApp.getInstance().isUsePadLayout()) {
                menuBarPanel.removeLinkedView(mobileVideoLayout);
                menuBarPanel.setRemoteNumberVisible(true);
                mobileVideoLayout.setVisibility(View.GONE);
            }

            // Drop the listener from the old reader view before replacing it, so a discarded view
            // cannot call back into this fragment.
            if (null != readerView) {
                readerView.unregReaderChangeListener(this);
                readerView = null;
            }

            readerView = new ReaderView(getActivity());
            readerView.regReaderChangeListener(this);
            // The adapter reads readDoc, so this must come after readDoc has been assigned above.
            readerView.setAdapter(new PageAdapter(getActivity(), readDoc));
            // Open the reader on the first page.
            readerView.setDisplayView(0);

            // Slide in the top menu
            AnimationUtil.subLayoutSlidInFromTop(topMenuLayout);
            topMenuLayout.bringToFront();
            // The share text stays visible only while a document share is running.
            if (!isDocSharing) {
                shareText.setVisibility(View.GONE);
            }
        }

        SurfaceView remoteVV = VideoHandler.getIns().getRemoteCallView();

        if (null != remoteVV) {
            // Rendering is turned off before the containers are emptied and turned back on only
            // after the remote call view sits in its new container. The whole swap runs under the
            // render lock so other render switches cannot interleave with it.
            synchronized (RENDER_CHANGE_LOCK) {
                CommonManager.getInstance().getVoip().controlRenderVideo(3, false);
                localVideoView.removeAllViews();
                remoteVideoView.removeAllViews();
                // The reader takes the large container and the remote call view moves into the
                // small one.
                addViewToContain(readerView, remoteVideoView);
                setLocalviewVisibility(View.VISIBLE);
                if (null != menuBarPanel) {
                    menuBarPanel.setPipTips(true);
                }
                addViewToContain(remoteVV, localVideoView);
                CommonManager.getInstance().getVoip().controlRenderVideo(1, true);
                isRenderChange = true;
            }
        }

        resetLocalRender();
    }

    /**
     * Moves the given view into the given container
     */
    private void addViewToContain(View videoView, ViewGroup videoContain) {
        if (null == videoView || null == videoContain) {
            LogUI.i("Some Is Null");
            return;
        }

        // The parent is read before the target container is cleared.
        ViewGroup container = (ViewGroup) videoView.getParent();

        // Hide the view during the move so it is not drawn half-attached.
        videoView.setVisibility(View.GONE);
        videoContain.removeAllViews();

        if (container == null) {
            LogUI.i("No Parent");
            videoContain.addView(videoView);
        } else {
            if (!container.equals(videoContain)) {
                // Android rejects addView for a child that still has a parent, so the view is
                // detached from its old container first.
                container.removeView(videoView);
                LogUI.i("Diferent Parent");
                videoContain.addView(videoView);
            } else {
                LogUI.i("Same Parent");
            }
        }

        videoContain.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
    }

    private void matchContact(String callNumber) {
        // Lookup order is personal contacts, then enterprise contacts, then a placeholder holding
        // only the number. After this method, contact is never null.
        contact = DataManager.getIns().getContactByNumber(callNumber);

        if (contact == null) {
            contact = DataManager.getIns().getEnterpriseContactByNumber(callNumber);
        }

        if (contact == null) {
            contact = new PersonalContact();
            contact.setNumberOne(callNumber);
        }
    }

    private PersonalContact contact;

    private void setAudioCallShowText(String callNumber, String tipTxt) {
        // Falls back to the raw number when there is no contact or the contact has no name.
        String name = callNumber;
        if (contact != null && StringUtil.isNotEmpty(contact.getName())) {
            name = contact.getName();
        }
        LogUI.i("setAudioCallShowText");
        LayoutUtil.setEndEllipse(audiocallTextView, name, 700);
        showConfSubject(false, name, tipTxt);
    }

    private void setVideoCallShowText(String callNumber, String tipTxt) {
        processTipLayout.setVisibility(View.VISIBLE);
        mobileVideoLayout.setVisibility(View.VISIBLE);
        if (null != menuBarPanel) {
            menuBarPanel.addLink(mobileVideoLayout);
            menuBarPanel.show();
        }

        videoShareTip.setVisibility(ConfigApp.getInstance().isReceivedData() ? View.VISIBLE : View.GONE);

        // A data view shows the data conference tip in place of the peer's name.
        if (isDataView) {
            videocallTextView.setVisibility(ConfigApp.getInstance().isReceivedData() ? View.VISIBLE : View.GONE);
            videocallTipView.setText(getString(R.string.data_conf_tip));
            videocallTipView.setVisibility(View.VISIBLE);
        } else {
            String showName = callNumber;

            if (contact != null) {
                showName = StringUtil.isStringEmpty(contact.getName()) ? callNumber
                    : contact.getName();
            }
            LayoutUtil.setEndEllipse(videocallTextView, showName, 380);
            showConfSubject(true, showName, tipTxt);
        }
    }

    public void updateAudioRoute() {
        // The menu bar may not exist yet, so route and signal updates are dropped until it does.
        if (null != menuBarPanel) {
            menuBarPanel.onAudioRouteChange();
        }
    }

    public void updateSignal(VoiceQuality.VoiceQualityLevel level) {
        if (null != menuBarPanel) {
            menuBarPanel.setSignalStrength(level);
            LogUI.i("updateSignal level : " + level);
        }
    }

    private void showSignalPoolState(boolean isSignalPool) {
        // Only show the tip once the call time interval has reached 10
        if (CallLogic.getIns().getCallTimeInterval() < 10) {
            return;
        }

        // Nothing is shown while the fragment is in the background.
        if (isRunBehind) {
            return;
        }

        if (isSignalPool) {
            tipsText.setText(getActivity().getString(R.string.signal_toast));
            signalTipsLayout.setVisibility(View.VISIBLE);
        } else {
            signalTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reset the flags related to a data share (BFCP)
     */
    private void resetDocShareState() {
        LogUI.i("resetDocShareState enter.");
        // Every BFCP counter and flag goes back to its initial value, so the next share starts
        // from zero.
        cancelDocShareTimer();
        bfcpSendTag = false;
        baseTime = 0;
        sendBfcpTime = 0;
        recvBfpcTime = 0;
        isRenderRemoveDone = true;
        isRecvDataDecode = false;
        isDocSharing = false;

        // isReceiving is always written under DOCLOCK.
        synchronized (DOCLOCK) {
            isReceiving = false;
        }
        isPdfView = false;
        shareBtn.setEnabled(true);

        backBtn.setVisibility(View.VISIBLE);
        shareBtn.setVisibility(View.VISIBLE);
        stopShareBtn.setVisibility(View.GONE);
        shareText.setVisibility(View.GONE);

        // Uses the same lock as addPdfview, so a reset cannot free a document while it is being
        // installed.
        synchronized (PDFLOCK) {
            if (null != readDoc) {
                readDoc.releaseResource();
                readDoc = null;
            }
            if (null != readerView) {
                readerView.unregReaderChangeListener(this);
                readerView = null;
            }
        }
        LogUI.i("resetDocShareState leave.");
    }

    /**
     * Menubar set the full screen callback
     *
     * @param isFullScreen true: full screen, false: restore full screen
     */
    @Override
    public void setScreen(boolean isFullScreen) {

        // Ignore the operation while an animation is running
        if (isAniming) {
            return;
        }

        showFullScreen(isFullScreen);
    }

    /**
     * Menubar set the video location callback
     *
     * @param isPip true: switch the views, false: close the local view
     */
    @Override
    public void setPip(boolean isPip) {
        LogUI.i("close PIP " + isPip);
        if (isPip) {
            switchView();
        } else {
            closeLocalView();
        }
    }

    /**
     * Menubar show the information callback in the upper right corner
     */
    @Override
    public void showCallInfo() {
        showVideoInfo();
    }

    public void reloadLocalHideView() {
        final View localHI = VideoHandler.getIns().getLocalHideView();

        if (null == localHI) {
            LogUI.i("localHI is null");
        } else if (null == LocalHideRenderServer.getInstance()) {
            LogUI.i("localHideRenderServer is null");
        } else if ((LocalHideRenderServer.getInstance()).isDone()) {
            synchronized (RENDER_CHANGE_LOCK) {
                LocalHideRenderServer.getInstance().stopCameraStream();
            }
            (LocalHideRenderServer.getInstance()).setNeedAdd(true);
        }
    }

    private void refreshLocalHide(boolean isAdd) {
        final View localHI = VideoHandler.getIns().getLocalHideView();

        if (null == localHI) {
            LogUI.i("localHI is null");
        } else if (null == LocalHideRenderServer.getInstance()) {
            LogUI.i("localHideRenderServer is null");
        } else {
            // The permission state is stored here so that onStop can detect whether it changed
            // while the fragment was visible.
            currentOverlayPermission = EasyPermissions.checkFloatWindowPermission(getContext());

            if (!isAdd) {
                // On SDK 25 and above without overlay permission, the local hide view is hosted
                // inside this fragment rather than in a separate window. Adding and removing must
                // use the same branch, or the view ends up detached from the wrong host.
                if (Build.VERSION.SDK_INT >= 25 && !currentOverlayPermission) {
                    (LocalHideRenderServer.getInstance()).removeViewInCallFragment(localHI);
                } else {
                    (LocalHideRenderServer.getInstance()).removeView(localHI);
                }
            } else {
                if (Build.VERSION.SDK_INT >= 25 && !currentOverlayPermission) {
                    (LocalHideRenderServer.getInstance()).addViewInCallFragment(localHI, localHideContainer);
                } else {
                    (LocalHideRenderServer.getInstance()).addView(localHI);
                }
                isRenderRemoveDone = true;

                // Both call views are redrawn only when both exist.
                if ((null != VideoHandler.getIns().getRemoteCallView()) && (null != VideoHandler.getIns().getLocalCallView())) {
                    VideoHandler.getIns().getRemoteCallView().postInvalidate();
                    VideoHandler.getIns().getLocalCallView().postInvalidate();
                }
            }
        }
    }

    @Override
    public void onResume() {
        LogUI.i("onResume");

        super.onResume();

        int voipStatus = CallLogic.getIns().getVoipStatus();

        // The screen is kept on for voip status 9 or while joined to a data conference.
        if ((9 == voipStatus) || ConfigSDK.getIns().isJoinDataConf()) {
            DeviceUtil.setKeepScreenOn(getActivity());
        }

        isRunBehind = false;
        // Cancels the overlay permission request that onStop may have delayed, so the request
        // never appears once the user is back.
        handler.removeCallbacks(openOverlayPermTask);
        handler.sendEmptyMessage(14);
    }

    @Override
    public void onStart() {
        LogUI.i("onStart");
        super.onStart();

        // The shared GL view is rebuilt inside the container that matches the call type. Its old
        // parent is emptied first so the view is never attached twice.
        if (ConfigApp.getInstance().isReceivedData()) {
            if (isVideoChat) {
                if (null != videoDataView && null != shareGLView) {
                    videoDataView.removeAllViews();
                    initShareGLView();
                    videoDataView.addView(shareGLView);
                }
            } else {
                if (null != dataView && null != shareGLView) {
                    dataView.removeAllViews();
                    initShareGLView();
                    dataView.addView(shareGLView);
                }
            }
        }

        FloatWindowsManager.removeAllFloatWindow(EspaceApp.getIns());
        ConfigApp.getInstance().setDataConfRunBehind(false);
        // Marks the remote conference GL view to be initialized again after returning to the
        // foreground.
        isNeedInitGLView = true;
    }

    @Override
    public void onStop() {
        LogUI.i("onStop.  CallLogic.getIns().getVoipStatus(): " + CallLogic.getIns()
            .getVoipStatus());
        super.onStop();

        if ((9 == CallLogic.getIns().getVoipStatus()) && (null != LocalHideRenderServer.getInstance())) {
            if (Build.VERSION.SDK_INT >= 25) {
                // If the overlay permission changed since refreshLocalHide last read it, the
                // stored flag is flipped to the new value and the view is reset and refreshed.
                // This keeps the view hosted in the place that matches the current permission.
                boolean isChange = currentOverlayPermission != EasyPermissions.checkFloatWindowPermission(getContext());
                if (isChange) {
                    currentOverlayPermission = !currentOverlayPermission;
                    // The server instance is checked again inside the class lock because it may
                    // have been cleared since the outer check.
                    synchronized (LocalHideRenderServer.class) {
                        if (LocalHideRenderServer.getInstance() != null) {
                            LocalHideRenderServer.getInstance().resetView();
                        }
                    }
                    Message msg = Message.obtain();
                    msg.obj = true;
                    refreshView(msg);
                }
            }
        }

        ConfigApp.getInstance().setDataConfRunBehind(true);

        if (((1 == CallLogic.getIns().getVoipStatus())
            || (9 == CallLogic.getIns().getVoipStatus()))) {
            Activity activity = getActivity();
            // Without overlay permission on SDK 25 and above, no float window is created. The user
            // either gets a hint or a delayed permission request.
            if (Build.VERSION.SDK_INT >= 25 && !EasyPermissions.checkFloatWindowPermission(activity)) {
                if (hasShowOverlayDialog) {
                    // The permission dialog has been shown; tell the user how to allow it
                    showToast(R.string.can_draw_overlays);
                } else {
                    // Delay the permission request; it is cancelled if the fragment resumes meanwhile
                    handler.postDelayed(openOverlayPermTask, 4000);
                }
                LogUI.i("background,no OVERLAY permission");
                // We do not create the float window
                return;
            }
            creatFloatView();
        }
    }

    private void creatFloatView() {
        // In status 1, a call that has received data gets a video float window in data mode.
        // Otherwise it gets the audio one.
        if (1 == CallLogic.getIns().getVoipStatus()) {
            if (ConfigApp.getInstance().isReceivedData()) {
                LogUI.i("createAudioDataFloatWindow");
                FloatWindowsManager.createVideoFloatWindow(EspaceApp.getIns(), false, true);
            } else {
                LogUI.i("createAudioFloatWindow");
                FloatWindowsManager.createAudioFloatWindow(EspaceApp.getIns());
            }
        }

        if (9 == CallLogic.getIns().getVoipStatus()) {
            if (isBfcpView) {
                CommonManager.getInstance().getVoip().changeUIDisplayType(true, true);
            } else {
                CommonManager.getInstance().getVoip().changeUIDisplayType(false, true);
            }
            LogUI.i("isBfcpView: " + isBfcpView + ", isDataView: " + isDataView);
            FloatWindowsManager.createVideoFloatWindow(EspaceApp.getIns(), isBfcpView, isDataView);

            // If the local call view is still in the small container and neither a data nor a BFCP
            // view is active, its rendering is stopped and it is removed while the float window is
            // shown.
            if ((localVideoView.getChildAt(0) != null)
                && (localVideoView.getChildAt(0) == VideoHandler.getIns().getLocalCallView())
                && (!isDataView)) {
                if (!isBfcpView) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(2, false);
                    localVideoView.removeAllViews();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isRunBehind = true;

        // Release the wake lock while running in the background
        if ((null != LocalHideRenderServer.getInstance())
            && LocalHideRenderServer.getInstance().isBackground()) {
            DeviceUtil.releaseWakeLock();
        }
    }

    private void removeViewInBack() {
        if ((9 == (CallLogic.getIns().getVoipStatus()))
            && Particular.getIns().isSamsungT231() && !Particular.getIns().isClickInPro()) {
            // The current children are saved so that addViewFromBack can put the same views back
            // into the same containers. Rendering is stopped for each one before the containers
            // are emptied.
            bigView = remoteVideoView.getChildAt(0);
            smallView = localVideoView.getChildAt(0);

            if (null != bigView) {
                if (bigView.equals(VideoHandler.getIns().getLocalCallView())) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(2, false);
                } else if (bigView.equals(VideoHandler.getIns().getRemoteCallView())) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(1, false);
                } else if (bigView.equals(VideoHandler.getIns().getRemoteBfcpView())) {
                    CommonManager.getInstance().getVoip().controlRenderData(1, false);
                }
            }

            if (null != smallView) {
                if (smallView.equals(VideoHandler.getIns().getLocalCallView())) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(2, false);
                } else if (smallView.equals(VideoHandler.getIns().getRemoteCallView())) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(1, false);
                }
            }

            localVideoView.removeAllViews();
            remoteVideoView.removeAllViews();
        }
    }

    private View smallView;

    private View bigView;

    private void addViewFromBack() {
        if ((9 == (CallLogic.getIns().getVoipStatus()))
            && Particular.getIns().isSamsungT231()) {
            // Each restored view has its rendering re-enabled with the same index that
            // removeViewInBack used to stop it. Only the two call views are restored to the small
            // container.
            if (null != bigView) {
                if (bigView.equals(VideoHandler.getIns().getLocalCallView())) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(2, true);
                    remoteVideoView.addView(VideoHandler.getIns().getLocalCallView());
                } else if (bigView.equals(VideoHandler.getIns().getRemoteCallView())) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(1, true);
                    remoteVideoView.addView(VideoHandler.getIns().getRemoteCallView());
                } else if (bigView.equals(VideoHandler.getIns().getRemoteBfcpView())) {
                    CommonManager.getInstance().getVoip().controlRenderData(1, true);
                    remoteVideoView.addView(VideoHandler.getIns().getRemoteBfcpView());
                }
            }

            if (null != smallView) {
                if (smallView.equals(VideoHandler.getIns().getLocalCallView())) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(2, true);
                    localVideoView.addView(VideoHandler.getIns().getLocalCallView());
                } else if (smallView.equals(VideoHandler.getIns().getRemoteCallView())) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(1, true);
                    localVideoView.addView(VideoHandler.getIns().getRemoteCallView());
                }
            }

            // The saved views are cleared so that a later return cannot restore them twice.
            bigView = null;
            smallView = null;
        }
    }

    @Override
    public void onDestroy() {
        LogUI.d("onDestroy start!~");

        // Drop the timer reference
        if (null != timer) {
            timer = null;
        }

        cancelCallTask();

        // The document share is stopped before the render server is destroyed and before the
        // thread pool shuts down.
        stopDocShare();

        if (null != LocalHideRenderServer.getInstance()) {
            ConfigApp.getInstance().setKillPro(true);
            (LocalHideRenderServer.getInstance()).onDestroy();
        }

        if (callCtlThreadPool != null) {
            callCtlThreadPool.shutdown();
            callCtlThreadPool = null;
        }

        callModifyLogic = null;

        super.onDestroy();

        // clearData sets handler to null, so any code that runs after this point must check
        // handler for null.
        clearData();

        CommonManager.getInstance().getVoip().leaveDataConf();

        closeDataView();
        startListenData();
    }

    private void clearData() {
        VideoHandler.getIns().setRemoteVideoView(null);
        shareCanvas = null;
        sharePaint = null;
        shareBitmap = null;

        if (null != handler) {
            // Pending messages and the delayed overlay request are removed before the reference is
            // dropped, so neither can fire after destroy.
            handler.removeMessages(2733);
            handler.removeCallbacks(openOverlayPermTask);
            handler = null;
        }

        pageBitmap = null;
        callModifyLogic = null;
        synchronized (PDFLOCK) {
            readDoc = null;
        }
    }

    public View getRootView() {
        return rootView;
    }

    private void changeMode(MenuBarContalPanel.Mode mode) {
        // Mode changes made before the menu bar exists are ignored.
        if (menuBarPanel == null) {
            LogUI.i("menuBarPanel is   null  return");
            return;
        }
        menuBarPanel.changeMode(mode);
    }

    private ImageView videoShareTip;

    private Button backBtn, shareBtn, stopShareBtn;

    private ReaderView readerView;

    private RelativeLayout videoDataView;

    private ViewGroup rootView;

    private TextView audiocallTextView, videocallTipView, shareText;

    private TextView videocallTextView;

    private MenuBarContalPanel menuBarPanel;

    private LinearLayout processTipLayout;

    private RelativeLayout localVideoView;

    private ConfGLView shareGLView;

    private RelativeLayout mobileVideoLayout;

    private RelativeLayout remoteVideoView;

    private RelativeLayout dataView;

    private Handler handler;

    private Bitmap pageBitmap;

    /**
     * Every replacement or release of this document in this class happens under PDFLOCK.
     */
    private ReadDoc readDoc;

    private boolean isPdfView;

    private RelativeLayout topMenuLayout;

    private boolean isVideoChat;

    private LinearLayout signalTipsLayout;

    private TextView tipsText;

    /**
     * Hosts the local hide view on SDK 25 and above when overlay permission is missing.
     */
    private LinearLayout localHideContainer;

}
