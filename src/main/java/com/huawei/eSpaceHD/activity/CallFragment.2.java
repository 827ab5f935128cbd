package com.huawei.eSpaceHD.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.receiver.LocalHideRenderServer;
import com.huawei.app.ui.MenuBarContalPanel;
import com.huawei.app.ui.UpToVideoListener;
import com.huawei.app.view.VariationView;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.FloatWindowsManager;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.logic.VideoHandler;
import com.huawei.logic.VoipCallModifyLogic;
import com.huawei.meeting.ConfGLView;
import com.huawei.reader.ReaderChangeListener;
import com.huawei.util.AnimationUtil;
import com.huawei.util.DeviceUtil;
import com.huawei.util.EasyPermissions;
import com.huawei.util.LayoutUtil;
import com.huawei.util.NotificationUtil;
import java.util.Timer;

public class CallFragment extends Fragment implements
        MenuBarContalPanel.MenuItemServer, View.OnClickListener, ReaderChangeListener, EasyPermissions.PermissionCallback,
        UpToVideoListener
{
    private static final Object RENDER_CHANGE_LOCK = new Object();

    private static final Object DOCLOCK = new Object();

    private ViewGroup rootView;
    
    private RelativeLayout topMenuLayout;
    
    private RelativeLayout mobileVideoLayout;

    private LinearLayout signalTipsLayout;

    private TextView videocallTextView;

    private TextView videocallTipView;
    
    private RelativeLayout videoView;

    private RelativeLayout localVideoLayout;

    private RelativeLayout localVideoView;

    private RelativeLayout remoteVideoView;

    private RelativeLayout audioCallLayout;
    
    private RelativeLayout dataView;

    private boolean isDataView = false;

    private int dataConfType = 0;

    private RelativeLayout videoDataView;

    private ImageView videoShareTip;
    
    private ConfGLView shareGLView;

    private ImageView audioCallImg;

    private ImageView audioChatImg;

    private Button audiocancelBtn;
    
    private LinearLayout processTipLayout;
    
    private Button shareBtn;
    
    private Button stopShareBtn;
    
    private Button backBtn;

    private boolean isVideoChat;

    // menuBarPanel to turn up and turn down
    private MenuBarContalPanel menuBarPanel;

    // call modify logic
    private VoipCallModifyLogic callModifyLogic;

    private OrientationEventListener orientationEventListener;
    
    private Timer wifiInfoTimer;

    private boolean isPdfView;

    private View titleMenu;

    private boolean isReceiving;

    private boolean isDocSharing;

    private String tipTxt;

    private int moveDistance = 0;

    private int frequence = -1;

    private boolean isBfcpView = false;

    private boolean isTitleShow = false;

    private boolean bfcpSendTag = false;

    private boolean isRecvDataDecode = false;

    private boolean hasShowOverlayDialog = false;
    
    /**
     * show video chat layout
     */
    private void showVideoChat(String callNumber, String tiptxt)
    {
        setLocalviewVisibility(View.VISIBLE);
        menuBarPanel.setPipTips(true);
        showVideoChatLayout();
        AnimationUtil.stopBackgroundAnimation();
        audioCallLayout.setVisibility(View.GONE);
        
        LogUI.i("getBfcpStatus(): " + CallLogic.getIns().getBfcpStatus());
        // Status "end" shows the call text and "start" switches to the BFCP view. Any other value
        // hides all share controls and tips.
        if ("end".equals(CallLogic.getIns().getBfcpStatus()))
        {
            setVideoCallShowText(callNumber, tiptxt);
        }
        else if ("start".equals(CallLogic.getIns().getBfcpStatus()))
        {
            changeToBfcpView();
        }
        else
        {
            stopShareBtn.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
            backBtn.setVisibility(View.GONE);
            processTipLayout.setVisibility(View.GONE);
            videocallTextView.setVisibility(View.GONE);
            mobileVideoLayout.setVisibility(View.GONE);
        }
        
        menuBarPanel.show();
        
        // The frame size is reset and the remote view attached only in status 9.
        if (CallLogic.getIns().getVoipStatus() == 9)
        {
            
            LogUI.i("STATUS_VIDEOING  addVideoView");
            resetFramesize();
            
            // add remoteVideo when remote video has no parent
            View remoteVV = VideoHandler.getIns().getRemoteCallView();
            // The remote view is added only when it has no parent, because an Android view cannot
            // sit in two containers.
            if (remoteVV != null && remoteVV.getParent() == null)
            {
                addVideoView();
            }
            
            DeviceUtil.setKeepScreenOn(getActivity());
        }
    }
    
    /**
     * show audio chat layout
     */
    private void showAudioChat(String callNumber, String tiptxt)
    {
        LogUI.i("enter showAudioChat");
        
        // The screen is kept on during a data conference even in an audio call. Otherwise the wake
        // lock is released.
        if (ConfigSDK.getIns().isJoinDataConf())
        {
            DeviceUtil.setKeepScreenOn(getActivity());
        }
        else
        {
            DeviceUtil.releaseWakeLock();
        }
        
        audioCallImg.setVisibility(View.GONE);
        audioChatImg.setVisibility(View.VISIBLE);
        setAudioCallShowText(callNumber, tiptxt);
        
        if (!ConfigApp.getInstance().isUsePadLayout())
        {
            audiocancelBtn.setText(getString(R.string.hangup));
            audiocancelBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            menuBarPanel.clearAllLinkedView();
            
            if (!ConfigApp.getInstance().isReceivedData())
            {
                mobileVideoLayout.setVisibility(View.GONE);
            }
        }
        
        showAudioCallLayout();

        if (isTitleShow)
        {
            titleMenu.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE, not GONE, keeps the title's space in the layout.
            titleMenu.setVisibility(View.INVISIBLE);
        }
        
        if (!ConfigApp.getInstance().isReceivedData())
        {
            processTipLayout.setVisibility(View.GONE);
        }
    }
    
    private void setRootViewListener()
    {
        rootView.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // A click anywhere on the root toggles the menu bar.
                if (menuBarPanel != null)
                {
                    menuBarPanel.showAndGone();
                    LogUI.i("show menuBar");
                }
            }
        });
        // Swipes reach onReaderMove only when the remote container is a VariationView.
        if (remoteVideoView instanceof VariationView)
        {
            ((VariationView) remoteVideoView).regReaderChangeListener(this);
        }
    }
    
    
    
    @Override
    public void onClick(View view)
    {
        // viewId stays -1 and no action runs when the view or the menu bar is null.
        int viewId = -1;
        
        if (view == null)
        {
            LogUI.i("view is null return");
        }
        else if (menuBarPanel == null)
        {
            LogUI.i("menuBarPanel is null return");
        }
        else
        {
            viewId = view.getId();
            switch (viewId)
            {
                // Both buttons go through a confirm dialog rather than hanging up directly.
                case R.id.audio_call_cancel_button:
                case R.id.audio_chat_hang_up_button:
                    LogUI.d("onclick buttonid:" + viewId);
                    showConfirmDialog(view);
                    break;
                case R.id.doc_share_local_layout_btn_back:
                    sendHandlerMessage(49, null);
                    pdfViewBack();
                    break;
                case R.id.doc_share_local_layout_btn_stop_share:
                    // The menu bar returns to video-call mode before the share is stopped.
                    menuBarPanel.changeMode(MenuBarContalPanel.Mode.VIDEO_CALL);
                    stopDocShare();
                    break;
                case R.id.back_main_view:
                    ActivityStackManager.INSTANCE.whenCallEndShowLastActivity();
                    HomeActivity.sendHandlerMessage(
                            1148,
                            tipTxt);
                    break;
                case R.id.callcoming_signal_btn:
                    showVideoInfo();
                    break;
                case R.id.ll_tip:
                    setSlideTipGone();
                    break;
                case R.id.switch_localview:
                    changeRenderInLocal();
                    break;
                case R.id.close_localview:
                    closeLocalView();
                    break;
                case R.id.switch_view:
                    switchView();
                    break;
                default:
                    LogUI.i("on click default");
                    break;
            }
        }
    }

    /**
     * reset remote video channel
     */
    private void resetRender()
    {
        if (remoteVideoView != null)
        {
            // Only a VariationView holds render data to reset; other containers are left
            // unchanged.
            if (remoteVideoView instanceof VariationView)
            {
                VariationView variationView = (VariationView)remoteVideoView;
                variationView.resetData();
            }
        }
    }

    /**
     * close the data conf view on call end
     */
    private void closeDataViewOnCallEnd()
    {
        LogUI.i("closeDataViewOnCallEnd.");
        isDataView = false;
        ConfigApp.getInstance().setReceivedData(false);
        dataConfType = 0;
        if (shareGLView != null)
        {
            // The GL view's GD is cleared before the field is dropped further down.
            shareGLView.setGD(null);
        }
        if (dataView != null)
        {
            dataView.removeAllViews();
            dataView.setVisibility(View.GONE);
        }
        
        // Phone layout is forced back to portrait. Pad layout keeps its orientation.
        if (!ConfigApp.getInstance().isUsePadLayout())
        {
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            showScreenWithTitle();
            audiocancelBtn.setVisibility(View.VISIBLE);
        }
        
        // getString needs the fragment to be attached, so this block runs only with an activity.
        if (getActivity() != null)
        {
            showConfSubject(true, null, getString(R.string.video_chat));
            videoShareTip.setVisibility(View.GONE);
        }
        if (videoDataView != null)
        {
            videoDataView.removeAllViews();
            videoDataView.setVisibility(View.GONE);
        }
        shareGLView = null;
        // This restores the local and remote views and also removes the BFCP view if it is still
        // shown.
        setLocalRemoteVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
    }
    
    /**
     * release and reset all params on call end
     */
    private void onCallClosed()
    {
        LogUI.i("onCallClosed enter.");
        
        // Call end and BFCP status "end" are set first, so the steps below see the call as ended.
        ConfigSDK.getIns().setCallEnd(true);
        CallLogic.getIns().setBfcpStatus("end");
        ConfigApp.getInstance().setShareDialogOut(false);
        
        videoShareTip.setVisibility(View.GONE);
        processTipLayout.setVisibility(View.GONE);
        closeDataViewOnCallEnd();
        
        CallLogic.getIns().setUpdateMediaType(false);
        isVideoChat = false;
        // There is no null check here, so the listener must exist before a call can close.
        orientationEventListener.disable();
        
        VideoHandler.getIns().resetTurnDirc();
        
        if (!ConfigApp.getInstance().isUsePadLayout())
        {
            showScreenWithTitle();
        }
        
        LogUI.i("onCallClosed releaseWakeLock.");
        DeviceUtil.releaseWakeLock();

        LogUI.i("onCallClosed VoipCallModifyLogic dismissAllDialogs.");
        
        // Dialogs are dismissed on the current activity only when it is a HomeActivity, then again
        // on this fragment's own activity.
        BaseActivity basAct = ActivityStackManager.INSTANCE.getCurrentActivity();
        // dismiss any dialogs still open on the home activity
        if (null != basAct && basAct instanceof HomeActivity)
        {
            basAct.dismissUpdateDialog();
            basAct.dismissAllDialogs();
        }
        
        NotificationUtil.getIns().clearBackgroundNotification();
        FloatWindowsManager.removeAllFloatWindow(EspaceApp.getIns());
        hasShowOverlayDialog = false;
        LogUI.i("onCallClosed dismissAllDialogs.");
		
        // getActivity returns null once the fragment is detached, so the cast result is checked
        // before use.
        BaseActivity mBaseActivity = (BaseActivity) getActivity();
        if (mBaseActivity != null)
        {
            mBaseActivity.dismissAllDialogs();
        }
        
        LogUI.i("onCallClosed cancelCallTask.");
        cancelCallTask();
        
        LogUI.i("onCallClosed stopDocShare.");
        stopDocShare();
        setSlideTipGone();
        
        LogUI.i("onCallClosed destroyUtilActivity.");
        destroyUtilActivity();
        
        LogUI.i("onCallClosed stopBackgroundAnimation.");
        AnimationUtil.stopBackgroundAnimation();
        topMenuLayout.setVisibility(View.GONE);
        
        if (menuBarPanel != null)
        {
            menuBarPanel.removeLinkedView(topMenuLayout);
            menuBarPanel.removeLinkedView(mobileVideoLayout);
            menuBarPanel.dismissPopupWindow();
        }
        
        // Render data is reset before the containers are emptied.
        resetRender();
        localVideoView.removeAllViews();
        remoteVideoView.removeAllViews();
        setLocalviewVisibility(View.VISIBLE);
        
        LogUI.i("onCallClosed resetData.");
        resetData();
        callModifyLogic = null;
        
        // The server instance may not exist, so it is checked before destroying.
        if (null != LocalHideRenderServer.getInstance())
        {
            LogUI.i("onCallClosed destroy LocalHideRenderServer.");
            LocalHideRenderServer.getInstance().onDestroy();
        }
        
        LogUI.i("onCallClosed sendHandlerMessage set state online.");
        HomeActivity.sendHandlerMessage(
                114,
                Byte.valueOf((byte) 1));
        
        LogUI.i("onCallClosed sendHandlerMessage back to home.");
        HomeActivity.sendHandlerMessage(
                1145,
                null);
        
        if (!ConfigApp.getInstance().isUsePadLayout())
        {
            LogUI.i("onCallClosed whenCallEndShowLastActivity.");
            ActivityStackManager.INSTANCE.whenCallEndShowLastActivity();
        }
        else
        {
            ActivityStackManager
                    .INSTANCE
                    .popupActivityToHomeActivity();
        }
        
        LogUI.i("onCallClosed lightScreen.");
        lightScreen(5000);
        
        if (menuBarPanel != null)
        {
            menuBarPanel.setNeedShow(false);
        }
        // The VoIP status is set to 0 only after the UI has been torn down.
        CallLogic.getIns().setVoipStatus(0);
        signalTipsLayout.setVisibility(View.GONE);
        videocallTipView.setVisibility(View.VISIBLE);
        startListenData();
        
        // A cancelled java.util.Timer cannot schedule again, so the field is nulled and a later
        // call must create a new one.
        if (wifiInfoTimer != null)
        {
            wifiInfoTimer.cancel();
            wifiInfoTimer = null;
        }
        
        // This restores the field's initial value of -1.
        frequence = -1;
        LogUI.i("onCallClosed leave.");
    }
    
    /**
     * destroy util activity in call
     */
    private void destroyUtilActivity()
    {
        int length = 0;
        Activity browser = null;
        Activity activity = ActivityStackManager.INSTANCE.getVideoInfoActivity();
        if(activity != null)
        {
            activity.finish();
        }
        length = ActivityStackManager.INSTANCE.getStackSize();
        // Every stack entry goes through releaseFrontToLock. A matching FileBrowserActivity of
        // type 3 is finished after the loop, not inside it, and if several match only the last one
        // found is finished.
        for(int i=0;i< length;i++)
        {
            LayoutUtil.releaseFrontToLock(ActivityStackManager.INSTANCE.getActivityByIndex(i));
            if(ActivityStackManager.INSTANCE.getActivityByIndex(i) instanceof FileBrowserActivity
                && ((FileBrowserActivity)ActivityStackManager.INSTANCE.getActivityByIndex(i)).getType() == 3)
            {
                browser = ActivityStackManager.INSTANCE.getActivityByIndex(i);
            }
        }
        if(browser != null)
        {
            browser.finish();
        }
        ActivityStackManager.INSTANCE.getImgFileListActivityAndRemove();
        ActivityStackManager.INSTANCE.getImgShowActivityAndRemove();
        ActivityStackManager.INSTANCE.getExtendedConfActivityAndRemove();
    }
    
    private void docShare()
    {
        // The send flag is set before startBFCP and is not cleared here when the start fails.
        ConfigSDK.getIns().setBfcpSend(true);
        LogUI.i("enter docShare()");
        shareBtn.setVisibility(View.GONE);
        shareBtn.setEnabled(false);
        stopShareBtn.setVisibility(View.VISIBLE);
        // The stop button is shown but disabled and dimmed to 0.5 alpha.
        stopShareBtn.setEnabled(false);
        stopShareBtn.setAlpha(0.5f);
        backBtn.setVisibility(View.GONE);
        
        boolean ret = CommonManager.getInstance().getVoip().startBFCP();
        // The tag is set before the result is checked and cleared again on failure.
        bfcpSendTag = true;
        if (!ret)
        {
            LogUI.i("docShare fail");
            bfcpSendTag = false;
            failShareBfcp(getString(R.string.share_fail));
        }
        else
        {
            doDocShareTimer();
        }
        LogUI.i("leave docShare()");
    }
    
    /**
     * 
     * check whether need to receive bfcp
     */
    private boolean recvDocCondition(SurfaceView localVV,
            SurfaceView remoteVV, SurfaceView remoteBfcpView)
    {
        boolean canReceive = true;
        if (localVV == null
                || remoteVV == null
                || remoteBfcpView == null
                || remoteVideoView == null
                || localVideoView == null
                || menuBarPanel == null || isReceiving)
        {
            LogUI.e("receiveDoc error. [localVV=" + localVV
                    + "] [remoteVV=" + remoteVV + "] [remoteBfcpView="
                    + remoteBfcpView + "] [remoteVideoView="
                    + remoteVideoView + "] [localVideoView="
                    + localVideoView + "] [menuBarPanel=" + menuBarPanel + "] [isReceiving="
                    + isReceiving + "]");
            LogUI.i("leave recevieDoc()");
            if (isReceiving)
            {
                isDocSharing = true;
                isPdfView = false;
            }
            canReceive = false;
        }
        return canReceive;
    }

    /**
     * receive web conference doc mode handler
     */
    public void receiveDoc()
    {
        if (ConfigSDK.getIns().isBfcpSend())
        {
            dataConfStopedDocShare();
        }
        if (ConfigApp.getInstance().isReceivedData())
        {
            closeDataView();
        }
        LogUI.i("ender recevieDoc()");
        // Any outgoing share is stopped and any data view closed before DOCLOCK is taken, so
        // receiving a document always replaces both.
        synchronized (DOCLOCK)
        {
            resetRender();
            SurfaceView localVV = VideoHandler.getIns().getLocalCallView();
            SurfaceView remoteVV = VideoHandler.getIns()
                    .getRemoteCallView();
            SurfaceView remoteBfcpView = VideoHandler.getIns()
                    .getRemoteBfcpView();
            // This returns false if a call view or container is null or a receive is already
            // running. In the already-receiving case isDocSharing stays true and isPdfView false,
            // so the fragment stays in receive mode.
            boolean bRet = recvDocCondition(localVV, remoteVV, remoteBfcpView);
            if (!bRet)
            {
                return;
            }
            
            lightScreen(1000);
            
            isReceiving = true;
            isDocSharing = true;
            isBfcpView = true;
            isPdfView = false;

            needToTipRemoteSlide();
            menuBarPanel.changeMode(MenuBarContalPanel.Mode.PDF_IS_SHARED);
            
            LogUI.i("menuBarPanel is not null");
            menuBarPanel.removeLinkedView(topMenuLayout);
            menuBarPanel.addLink(mobileVideoLayout);
            
            if (ConfigApp.getInstance().isUsePadLayout())
            {
                menuBarPanel.setRemoteNumberVisible(true);
            }
            
            topMenuLayout.setVisibility(View.GONE);
            mobileVideoLayout.setVisibility(View.VISIBLE);
            processTipLayout.setVisibility(View.VISIBLE);
            videocallTextView.setVisibility(View.GONE);
            videoShareTip.setVisibility(View.VISIBLE);
            videocallTipView.setText(getString(R.string.pdf_doc_sharing));
            videocallTipView.setVisibility(View.VISIBLE);
            if (remoteVideoView.getChildAt(0) != null)
            {
                remoteVideoView.getChildAt(0).setVisibility(View.GONE);
            }
            videoShareTip
                    .setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.te_phone_vedio_share_right));
            
            menuBarPanel.show();
            
            backBtn.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
            stopShareBtn.setVisibility(View.GONE);
            
            setLocalviewVisibility(View.VISIBLE);
            
            menuBarPanel.setPipTips(true);
            
            synchronized (RENDER_CHANGE_LOCK)
            {
                // Rendering defaults to channel 2. It switches to 1 only when the remote container
                // currently shows the remote call view, and that channel's video render is turned
                // off before the BFCP view takes its place.
                int renderModule = 2;
                
                if (remoteVideoView.getChildAt(0) == VideoHandler
                        .getIns().getRemoteCallView())
                {
                    renderModule = 1;
                }
                
                CommonManager.getInstance().getVoip()
                        .controlRenderVideo(renderModule, false);
                
                // The container is cleared so the BFCP view is its only child.
                // setLocalRemoteVisibility checks child 0 to tell whether BFCP mode is active.
                remoteVideoView.removeAllViews();
                addViewToContain(remoteBfcpView, remoteVideoView);
                CommonManager.getInstance().getVoip().controlRenderData(1, true);
                
                // The local view is added only when it is not already child 0, so the same view is
                // not added twice.
                if (localVideoView.getChildAt(0) != localVV)
                {
                    addViewToContain(localVV, localVideoView);
                }
                
                localVV.setVisibility(View.GONE);
                remoteVV.setVisibility(View.GONE);
                setLocalviewVisibility(View.GONE);
                remoteBfcpView.setVisibility(View.VISIBLE);
            }
            // The BFCP view is hidden here. addBFCPRender, called next, shows it again because
            // isReceiving was set to true above.
            remoteBfcpView.setVisibility(View.GONE);
            
            addBFCPRender();
        }
        LogUI.i("leave recevieDoc()");
    }

    private void addBFCPRender()
    {
        synchronized (DOCLOCK)
        {
            // The flags are checked under DOCLOCK. Without a receive or a pending decode, the BFCP
            // view stays as it is.
            if (!isRecvDataDecode && !isReceiving)
            {
                LogUI.i("there no receive pdf or datadecode [decode]=" + isRecvDataDecode
                        + "[receive]=" + isReceiving);
                return;
            }
            
        }
        LogUI.i("addBFCPRender");
        
        if (VideoHandler.getIns().getRemoteBfcpView() != null)
        {
            VideoHandler.getIns().getRemoteBfcpView().setVisibility(View.VISIBLE);
        }
        
        // The decode flag is cleared after showing, so each decode flag leads to at most one show.
        isRecvDataDecode = false;
    }
    
    @Override
    public void onReaderMove(MotionEvent e1, MotionEvent e2, float distanceX)
    {
        // An ACTION_UP on the first event ends the gesture and resets the accumulated distance.
        if(e1 != null && e1.getAction() == MotionEvent.ACTION_UP)
        {
            moveDistance = 0;
            return;
        }
        // The compound assignment casts back to int. From 0, a step of 0.7 leaves 0; from 150, a
        // step of 60.5 gives 210.
        moveDistance += distanceX;
        // Past 200 to the left, the video view opens unless data was received. Past 200 to the
        // right, the data view opens if data was received, otherwise the BFCP view. The distance
        // is not reset after a switch, so each further move past the threshold switches again.
        if (moveDistance < 0 && moveDistance < -200)
        {
            if (!ConfigApp.getInstance().isReceivedData())
            {
                moveToVideoView();
            }
        }
        else if (moveDistance > 0 && moveDistance > 200)
        {
            LogUI.i("move to right");
            if (ConfigApp.getInstance().isReceivedData())
            {
                moveToDataView();
            }
            else
            {
                moveToBfcpView();
            }
        }
    }
    
    private void setLocalRemoteVisibility(int visibility)
    {
        SurfaceView localVV = VideoHandler.getIns().getLocalCallView();
        SurfaceView remoteVV = VideoHandler.getIns().getRemoteCallView();
        // If either call view is null, nothing changes and the state is only logged.
        if (localVV != null && remoteVV != null)
        {
            // If the remote container still shows the BFCP view, data rendering on channel 1 is
            // stopped and the local and remote views are restored before the visibility is
            // applied.
            if (remoteVideoView.getChildAt(0) == VideoHandler.getIns()
                    .getRemoteBfcpView())
            {
                CommonManager.getInstance().getVoip().controlRenderData(1, false);
                remoteVideoView.removeAllViews();
                resetLocalRemote();
            }
            localVV.setVisibility(visibility);
            remoteVV.setVisibility(visibility);
            localVideoLayout.setVisibility(visibility);
        }
        else
        {
            LogUI.d("[localVV=" + localVV + "] [remoteVV=" + remoteVV
                    + "].");
        }
        
    }
}
