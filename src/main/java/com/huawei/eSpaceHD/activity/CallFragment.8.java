package com.huawei.eSpaceHD.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.receiver.LocalHideRenderServer;
import com.huawei.app.ui.MenuBarContalPanel;
import com.huawei.app.ui.UpToVideoListener;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.LogUI;
import com.huawei.common.ThreadTimer;
import com.huawei.logic.CallActionNotifyActivty;
import com.huawei.logic.CallLogic;
import com.huawei.logic.VideoHandler;
import com.huawei.logic.VoipCallModifyLogic;
import com.huawei.meeting.ConfGLView;
import com.huawei.reader.ReadDoc;
import com.huawei.reader.ReaderChangeListener;
import com.huawei.reader.ReaderView;
import com.huawei.util.EasyPermissions;
import com.huawei.util.ToastHelp;
import com.huawei.utils.StringUtil;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CallFragment extends Fragment implements View.OnClickListener, MenuBarContalPanel.MenuItemServer,
        ReaderChangeListener, EasyPermissions.PermissionCallback, UpToVideoListener
{
    private boolean isDataView = false;
    private int dataConfType = 0;
    /**
     * -1 means the Wi-Fi frequency is not known yet.
     */
    private int frequence = -1;
    private boolean isBfcpView = false;
    private boolean isAniming = false;
    private boolean bfcpSendTag = false;
    private int baseTime = 0;
    private int sendBfcpTime = 0;
    private int recvBfpcTime = 0;
    private boolean isCloseLocal = false;
    private boolean isShowVideoInfo = false;
    
    /**
     * Guards the release of readDoc and readerView.
     */
    private static final Object PDFLOCK = new Object();

    private ViewGroup rootView;
    private RelativeLayout localVideoLayout;
    private RelativeLayout localVideoView;
    private RelativeLayout remoteVideoView;
    private RelativeLayout videoDataView;
    private ConfGLView shareGLView;
    private boolean isVideoChat;
    private boolean isDocSharing;
    private TextView audiocallTextView;
    private TextView audiocallTipView;
    private TextView shareText;
    private TextView videocallTextView;
    private TextView videocallTipView;
    private MenuBarContalPanel menuBarPanel;
    private RelativeLayout topMenuLayout;
    private RelativeLayout mobileVideoLayout;
    private VoipCallModifyLogic callModifyLogic;
    private ThreadTimer callTimer;
    private ThreadTimer callNoResponseTimer;
    private ReaderView readerView;
    private boolean isPdfView;
    private ReadDoc readDoc;
    private Button backBtn;
    private Button stopShareBtn;
    private Button shareBtn;
    private Timer docShareTimer;
    private OrientationEventListener orientationEventListener;

	/**
	 * Holds the last tip text worked out by updateCallLayout.
	 */
	private String tipTxt;
	private ToastHelp mToast;

	private void updateCallLayout()
	{
	    // The render service is started only when no instance exists, so repeated layout refreshes
	    // do not start it again.
	    if(LocalHideRenderServer.getInstance() == null)
	    {
	        getActivity().startService(new Intent(getActivity(), LocalHideRenderServer.class));
	    }
	    cancelCallTask();
	    
	    // The menu bar panel is created lazily on the first layout update and reused after that.
	    if(menuBarPanel == null)
        {
            menuBarPanel = new MenuBarContalPanel(rootView, this);
            menuBarPanel.setUpToVideoListener(this);
        }
	    menuBarPanel.addLink(rootView.findViewById(R.id.tool_bar_layout));

	    menuBarPanel.dismissPopupWindow();
	    menuBarPanel.removeLinkedView(topMenuLayout);
	    topMenuLayout.setVisibility(View.GONE);
	    
	    cancelCallTask();
	    final int voipStatus = CallLogic.getIns().getVoipStatus();
	    String callNumber = CallLogic.getIns().getCallNumber();
	    final boolean isVideo = CallLogic.getIns().isVideoCall();
	    updateAudioRoute();
	    boolean isCalling = false;
	    boolean isRef = false;
	    boolean isCallToVideo = false;
	    boolean isAudioChat = false;
	    // Status 3 marks both calling and ref, and resets the doc share only if one is active.
	    // Status 1 resets it unconditionally.
	    if(3 == voipStatus)
	    {
	        isCalling = true;
	        isRef = true;
	        if(isDocSharing)
	        {
	           resetDocShareState();
	        }
	    }
	    
        if(8 == voipStatus)
        {
            isCallToVideo = true;
        }
	    
	    if(1 == voipStatus)
	    {
	        isAudioChat = true;
	        resetDocShareState();
	    }
	    
        // The tip text is worked out before the switch, so every branch shows the same tip. Only
        // statuses 1, 3 and 8 set any flag.
        tipTxt = getTipTxt(isCalling, isVideo, isRef, isCallToVideo, isAudioChat);
        
        HomeActivity.sendHandlerMessage(8, null);
        // 更新通话布局,收到状态改变通知更新状态
        switch(voipStatus)
        {
            case 0:
                updateLayout(0, callNumber, false, tipTxt);
                HomeActivity.sendHandlerMessage(1145, null);
                break;
            case 1:
                updateLayout(1, callNumber, false, tipTxt);
                HomeActivity.sendHandlerMessage(9, null);
                break;
            case 3:
                LogUI.i("CallLogic.STATUS_CALLING:");
                // The call video is built only for a video call. An audio call in status 3 keeps
                // the audio layout.
                if(isVideo)
                {
                    VideoHandler.getIns().initCallVideo(getActivity());
                }
                updateLayout(3, callNumber, isVideo, tipTxt);
                HomeActivity.sendHandlerMessage(9, null);
                break;
            case 8:
                updateLayout(8, callNumber, false, tipTxt);
                setAudioCallShowText(callNumber, tipTxt);
                HomeActivity.sendHandlerMessage(9, null);
                // On the pad layout the mobile video strip is hidden while the call is switching
                // to video.
                if(ConfigApp.getInstance().isUsePadLayout())
                {
                    mobileVideoLayout.setVisibility(View.GONE);
                }
                break;
            // Statuses 9 and 10 share the video layout. The call video is built only if no remote
            // view exists yet, so a refresh does not rebuild it.
            case 9:
            case 10:
                if(VideoHandler.getIns().getRemoteCallView() == null)
                {
                    VideoHandler.getIns().initCallVideo(getActivity());
                }
                updateLayout(9, callNumber, true, tipTxt);
                HomeActivity.sendHandlerMessage(9, null);
                break;
            default:
                break;
        }
	}
	
	
	public void voipCallModify(CallLogic.ModifyNoticeType modifyType)
    {
	    // The modify logic is created on first use and reused for later notices.
	    if(callModifyLogic == null)
	    {
	        callModifyLogic = new VoipCallModifyLogic();
	        callModifyLogic.setUpToVideoListener(this);
	    }
	    LogUI.i("voipCallModify modifytype:" + modifyType);
	    if (!ConfigApp.getInstance().isUsePadLayout())
	    {
	        HomeActivity.getInstance().homeStateTip();
	    }

        switch (modifyType)
        {
        case VoiceToVideo:
            // A VoiceToVideo request while the modify prompt is already showing is ignored, so a
            // second prompt never stacks on the first.
            if (!callModifyLogic.isShowing())
            {
                if (ActivityStackManager.INSTANCE.getVideoInfoActivity() != null)
                {
                    ActivityStackManager.INSTANCE.getVideoInfoActivity().finish();
                }

                BaseActivity currAct = ActivityStackManager.INSTANCE.getCurrentActivity();
                if (currAct != null && currAct instanceof UpdateTmpActivity)
                {
                    currAct.finish();
                }
                // The screen is kept lit longer for the voice-to-video prompt (25000 ms) than for
                // the switch back (5000 ms).
                lightScreen(25000);
                callModifyLogic.voiceToVideo();
                if (menuBarPanel != null)
                {
                    menuBarPanel.selectAudioVieo(false);
                }
            }
            break;
        case VideoToVoice:
            if (ActivityStackManager.INSTANCE.getVideoInfoActivity() != null)
            {
                ActivityStackManager.INSTANCE.getVideoInfoActivity().finish();
            }
            lightScreen(5000);
            // A sent doc share is stopped before the layout turns back to audio.
            if ("start".equals(CallLogic.getIns().getBfcpStatus()))
            {
                stopDocShare();
            }
            updateCallLayout();
            if (ConfigApp.getInstance().isReceivedData())// 视频切换语音，视频数据共享页面消失
            {
                // The data conf type is set before closeDataView runs, so the close sees the new
                // type.
                setDataConfType(5);
                closeDataView();
            }
            break;
        case ModifyRequestFalied:
            callModifyLogic.modifyRequestFalied();
            if (menuBarPanel != null)
            {
                menuBarPanel.selectAudioVieo(false);
            }
            break;
        case ModifyRequestCancel:
            if (menuBarPanel != null)
            {
                menuBarPanel.selectAudioVieo(false);
            }
            break;
        case defaultType:
            updateCallLayout();
            break;
        default:
            break;
        }
    }
	
    /**
     * Message 56 is sent even when no timer was running.
     */
    private void cancelNoResponseTask()
    {
        if(callNoResponseTimer != null)
        {
            LogUI.d("cancel noResponseTask");
            callNoResponseTimer.stop();
            callNoResponseTimer = null;
        }
        sendHandlerMessageInner(56, null);
    }
	
	/**
	 * Both timers are stopped and nulled, so repeat calls only resend the no-response message.
	 */
	public void cancelCallTask()
    {
        if(callTimer != null)
        {
            LogUI.d("cancelCallTask");
            callTimer.stop();
            callTimer = null;
        }
        cancelNoResponseTask();
    }
	
	private void showFullScreen(boolean fullFlag)
    {
        // isAniming is set before the full-screen message is sent, and nothing in this method
        // clears it.
        isAniming = true;
        resetLocalRender();
        if (fullFlag)
        {
            HomeActivity.sendHandlerMessage(1142, "fullClick");
        }
        else
        {
            HomeActivity.sendHandlerMessage(1143, null);
        }
    }


    private void changeVideoRotation(int mCurrentDegree)
    {
        VideoHandler.getIns().orientationChange(mCurrentDegree);
    }
    
    private void showScreenNoTitle()
    {
        ((BaseActivity) getActivity()).showScreenNotitle();
    }
    
    private void showScreenWithTitle()
    {
        // The fragment can be detached when this runs, so a missing activity is logged and
        // skipped.
        if(getActivity() == null)
        {
            LogUI.w("Activity is null do not showScreenWithTitle");
            return;
        }
        ((BaseActivity) getActivity()).showScreenWithTitle();
    }

    private void showConfirmDialog(View view)
    {
        // The menu bar can flag that the call already ended. The dialog is then skipped once and
        // the flag is re-armed, so the next hangup request shows it again.
        if (menuBarPanel != null && !menuBarPanel.isNeedShow())
        {
            LogUI.i("No need to show confirm dialog because the call is ended ,return here!");
            menuBarPanel.setNeedShow(true);
            return;
        }
        final DialogClickListener dialogClickListener = new DialogClickListener();
        ((BaseActivity) getActivity()).showAlertDialogTwo(
                getString(R.string.hangup),
                view.getContext().getString(R.string.sure_hangup),
                view.getContext().getString(R.string.ok),
                dialogClickListener,
                view.getContext().getString(R.string.cancel),
                dialogClickListener, null);
    }
    
    private void showConfirmCallDialog(boolean isVideoCall, String callNumber)
    {
        final ClickCinfirmCallListener dialogClickListener = new ClickCinfirmCallListener(isVideoCall, callNumber);
        ((BaseActivity) getActivity()).showAlertDialogTwo(
                getString(R.string.msg_tip),
                getString(R.string.comfirm_call),
                getString(R.string.ok),
                dialogClickListener, getString(R.string.cancel),
                dialogClickListener, null);
    }
    
   private final class ClickCinfirmCallListener implements DialogInterface.OnClickListener
    {
        private boolean isVideoCall = false;
        private String callNumber = "";

        private ClickCinfirmCallListener(boolean isVideoCall, String callNumber)
        {
            this.isVideoCall = isVideoCall;
            this.callNumber = callNumber;
        }

        public void onClick(DialogInterface dialog, int which)
        {
            // Only the positive button places the call. Dismissing or cancelling leaves the number
            // unused.
            if (-1 == which)
            {
                // 执行拨打电话操作
                doShowCallingLogic(isVideoCall, callNumber);
            }
        }
    }

    private class DialogClickListener implements DialogInterface.OnClickListener
    {
        public void onClick(DialogInterface dialog, int which)
        {
            // -1 is DialogInterface.BUTTON_POSITIVE, so Cancel does nothing. The call timers are
            // stopped before the hangup message is sent, so they cannot fire during teardown.
            if (-1 == which)
            {
                // cancel timer
                cancelCallTask();
                LogUI.d("onClick sure closecall");
                sendHandlerMessage(3, null);
            }
        }
    }
    /**
     * closeLocalView close local Video View
     */
    private void closeLocalView()
    {
        // The local preview may have no child yet, so only the container is hidden then.
        if (localVideoView.getChildAt(0) != null)
        {
            localVideoView.getChildAt(0).setVisibility(View.GONE);
        }
        isCloseLocal = true;
        localVideoLayout.setVisibility(View.GONE);
    }
    
    /**
     * show local Video View again
     */
    private void switchView()
    {
        // The local preview comes back only when no BFCP view is shown, and either no data view is
        // open or a PDF view or outgoing BFCP share is active. isCloseLocal is cleared even when
        // the preview stays hidden.
        if (localVideoView.getChildAt(0) != null && (!isBfcpView && (!isDataView || isPdfView || isBfcpSendTag())))
        {
            localVideoLayout.setVisibility(View.VISIBLE);
            localVideoView.getChildAt(0).setVisibility(View.VISIBLE);
        }
        isCloseLocal = false;
    }

    /**
     * Does nothing unless a PDF view is open. The share dialog flag is cleared only on that path.
     */
    public void removePdfView()
    {
        if (isPdfView)
        {
            pdfViewBack();
            ConfigApp.getInstance().setShareDialogOut(false);
        }
    }

    /**
     * isPdfView is cleared first, so checks made during the restore already see the PDF view as
     * gone. If menuBarPanel is null, only the remote view and the local preview are restored, and
     * the document is not released.
     */
    private void pdfViewBack()
    {
        isPdfView = false;
        remoteVideoView.setVisibility(View.VISIBLE);
        setLocalviewVisibility(View.VISIBLE);
        if (menuBarPanel != null)
        {
            menuBarPanel.setPipTips(true);
            localVideoView.setVisibility(View.VISIBLE);
            resetLocalRender();
            if (ConfigApp.getInstance().isUsePadLayout())
            {
                topMenuLayout.setVisibility(View.GONE);
                menuBarPanel.addLink(mobileVideoLayout);
                menuBarPanel.setRemoteNumberVisible(false);
                mobileVideoLayout.setVisibility(View.VISIBLE);
            }
            menuBarPanel.show();
            // During an active BFCP share the remote BFCP stream replaces the remote video. The
            // local preview is attached but kept hidden.
            if (isDocSharing && isBfcpView)
            {
                menuBarPanel.removeLinkedView(topMenuLayout);
                remoteVideoView.removeAllViews();
                SurfaceView remoteBfcpView = VideoHandler.getIns().getRemoteBfcpView();
                View   localVV = VideoHandler.getIns().getLocalCallView();
                localVideoView.removeAllViews();
                if(localVideoView.getChildAt(0) != localVV)
                {
                    addViewToContain(localVV, localVideoView);
                }
                localVV.setVisibility(View.GONE);
                setLocalviewVisibility(View.GONE);
                addViewToContain(remoteBfcpView, remoteVideoView);
                CommonManager.getInstance().getVoip().controlRenderData(1, true);
                shareBtn.setVisibility(View.GONE);
                backBtn.setVisibility(View.GONE);
            }else {
                resetLocalRender();
                resetLocalRemote();
                setLocalviewVisibility(View.VISIBLE);
            }
            // PDFLOCK is static, so every instance shares this lock. The document and reader are
            // released and nulled together under it, so another holder of the lock never sees a
            // released but non-null readDoc.
            synchronized (PDFLOCK)
            {
                if (readDoc != null)
                {
                    LogUI.d("release doc resource");
                    readDoc.releaseResource();
                    readDoc = null;
                }
                if (readerView != null)
                {
                    readerView.unregReaderChangeListener(this);
                    readerView = null;
                }
            }
        }
        else
        {
            LogUI.i("menuBarPanel is null!");
        }
    }

    
    private void showVideoInfo()
    {
        // When video data is being received outside the data view, the data views are removed
        // before the info screen opens.
        if (ConfigApp.getInstance().isReceivedData() && isVideoChat && !isDataView && videoDataView != null && shareGLView != null)
        {
            videoDataView.removeAllViews();
        }

        // This records that the info screen was opened from here.
        isShowVideoInfo = true;
        Intent intent = new Intent(rootView.getContext(), VideoInfoActivity.class);
        startActivity(intent);
    }
    
    
    private void refreshView(Message msg)
    {
        // msg.obj must hold a Boolean. Any other type throws ClassCastException.
        synchronized (LocalHideRenderServer.class)
        {
            LogUI.i("refresh_view");
            Boolean isAdd = (Boolean) msg.obj;
            refreshLocalHide(isAdd);
        }
    }
    
    /**
     * 显示提示文本
     * 
     * @param strInt
     *            资源id
     */
    private void showToast(int strInt)
    {
        // One ToastHelp is created lazily and reused, so a new text replaces the one showing. The
        // default duration is 2000 ms.
        if (null == mToast)
        {
            mToast = new ToastHelp(getActivity());
        }
        mToast.setText(getActivity().getString(strInt));
        mToast.showToast(2000);
    }
    
    /**
     * 显示提示文本
     * 
     * @param strInt
     *            资源id
     */
    private void showToast(int strInt, int time)
    {
        if (null == mToast)
        {
            mToast = new ToastHelp(getActivity());
        }
        mToast.setText(getActivity().getString(strInt));
        mToast.showToast(time);
    }
    
    /**
     * One-shot task that reports "fail" to the PDF view after 65 s unless the timer is cancelled
     * first. Each call replaces docShareTimer with a new Timer.
     */
    private void doDocShareTimer()
    {
        docShareTimer = new Timer();
        TimerTask docShareTask = new TimerTask()
        {
            public void run()
            {
                CallActionNotifyActivty.getIns().notifyPDFViewUpdate("fail");
                this.cancel();
            }
        };
        docShareTimer.schedule(docShareTask, 65000L);
    }
    
    /**
     * Truncates toward zero, for example 2.9f gives 2 and -2.9f gives -2. NaN gives 0, and values
     * beyond the int range clamp to Integer.MIN_VALUE or MAX_VALUE.
     */
    private int transFloatToInt(float num)
    {
        return Float.valueOf(num).intValue();
    }
    
    public boolean isBfcpSendTag()
    {
        return bfcpSendTag;
    }

    public void setBfcpSendTag(boolean isBfcpSendTag)
    {
        this.bfcpSendTag = isBfcpSendTag;
    }

    public int getBaseTime()
    {
        return baseTime;
    }

    public void setBaseTime(int baseTime)
    {
        this.baseTime = baseTime;
    }

    public int getSendBfcpTime()
    {
        return sendBfcpTime;
    }

    public void setSendBfcpTime(int sendBfcpTime)
    {
        this.sendBfcpTime = sendBfcpTime;
    }

    public int getRecvBfpcTime()
    {
        return recvBfpcTime;
    }

    public void setRecvBfpcTime(int recvBfpcTime)
    {
        this.recvBfpcTime = recvBfpcTime;
    }

    @Override
    public void showConfListView()
    {
        HomeActivity.sendHandlerMessage(1162,
                null);
    }
    
    public void confMuteMic(boolean bIsMute)
    {
        if (menuBarPanel != null)
        {
            menuBarPanel.changeMicImg(bIsMute);
        }
    }

    /**
     * menuBarPanel must already exist. The top menu is linked before the mode changes to PDF
     * share.
     */
    private void changeToBfcpView()
    {
        menuBarPanel.addLink(topMenuLayout);
        menuBarPanel.show();
        menuBarPanel.changeMode(MenuBarContalPanel.Mode.PDF_SHARE);
        if (ConfigApp.getInstance().isUsePadLayout())
        {
            menuBarPanel.removeLinkedView(mobileVideoLayout);
            menuBarPanel.setRemoteNumberVisible(true);
            mobileVideoLayout.setVisibility(View.GONE);
        }
        shareText.setText(getString(R.string.bfcp_sharing));
        shareText.setVisibility(View.VISIBLE);
        stopShareBtn.setEnabled(true);
        stopShareBtn.setAlpha(1.0f);
        stopShareBtn.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.GONE);
    }

    /**
     * 启用或者禁用监听 传感器参数通知
     */
    public void enableOrieantationListener(boolean isEnable)
    {
        LogUI.i("enableOrieantationListener isEnable : " + isEnable);
        // Does nothing until an orientation listener has been created.
        if (orientationEventListener != null)
        {
            if (isEnable)
            {
                orientationEventListener.enable();
            }
            else
            {
                orientationEventListener.disable();
            }
        }
    }


    public int getDataConfType()
    {
        return dataConfType;
    }

    public void setDataConfType(int type)
    {
        this.dataConfType = type;
    }

    /**
     * If the user closed the picture-in-picture preview, it stays hidden whatever visibility is
     * requested. Nothing happens at all while menuBarPanel is null.
     */
    private void setLocalviewVisibility(int visibility)
    {
        if (menuBarPanel != null)
        {
            if (menuBarPanel.isClickPipClosed())
            {
                isCloseLocal = true;
                if (localVideoView.getChildAt(0) != null)
                {
                    localVideoView.getChildAt(0).setVisibility(View.GONE);
                }
            }
            else
            {
                localVideoLayout.setVisibility(visibility);
            }
        }
    }

    /**
     * A non-empty conference subject replaces the call name and hides the tip line. Without one,
     * an empty tip or name leaves the text already shown in place.
     */
    public void showConfSubject(boolean isvideo, String callName, String tiptxt)
    {
        LogUI.i("isvideo :" + isvideo + ", tiptxt : " + tiptxt);
        // 显示自定义主题
        if (StringUtil.isStringEmpty(ConfigSDK.getIns()
                .getMediaxConfSubject()))
        {
            if (isvideo)
            {
                if (StringUtil.isNotEmpty(tiptxt))
                {
                    videocallTipView.setText(tiptxt);
                }
                videocallTipView.setVisibility(View.VISIBLE);
                videocallTextView.setVisibility(View.VISIBLE);
                if (StringUtil.isNotEmpty(callName))
                {
                    videocallTextView.setText(callName);
                }
            }
            else
            {
                if (StringUtil.isNotEmpty(tiptxt))
                {
                    audiocallTipView.setText(tiptxt);
                }
                audiocallTipView.setVisibility(View.VISIBLE);
                if (StringUtil.isNotEmpty(callName))
                {
                    audiocallTextView.setText(callName);
                }
                audiocallTextView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            LogUI.i("has conf subject");
            if (isvideo)
            {
                videocallTipView.setVisibility(View.GONE);
                videocallTextView.setVisibility(View.VISIBLE);
                videocallTextView.setText(ConfigSDK.getIns()
                        .getMediaxConfSubject());
            }
            else
            {
                audiocallTipView.setVisibility(View.GONE);
                audiocallTextView.setVisibility(View.VISIBLE);
                audiocallTextView.setText(ConfigSDK.getIns()
                        .getMediaxConfSubject());

            }
        }
    }

    /**
     * Does nothing unless BFCP is enabled. On stop, a received share and a sent share take
     * different paths. A sent share is stopped only when a PDF view is open or the status is
     * "start".
     */
    public void operateBFCP(boolean isStop)
    {
        if (CallLogic.getIns().isEnableBfcp())
        {
            if (isStop)
            {
                if ("receive".equals(CallLogic.getIns().getBfcpStatus()))
                {
                    LogUI.i("BFCP_RECEIVE stop");
                    stopedDocShare();
                }else {
                    if(isPdfView || "start".equals(CallLogic.getIns().getBfcpStatus()))
                    {
                        LogUI.i("BFCP_START stop");
                        stopDocShare();
                    }
                }
                // The mode goes to VIDEO_CALL before BFCP_NOT_ENABLED. Both run on every stop,
                // even when no share was active. menuBarPanel must already exist.
                menuBarPanel.changeMode(MenuBarContalPanel.Mode.VIDEO_CALL);
                menuBarPanel.changeMode(MenuBarContalPanel.Mode.BFCP_NOT_ENABLED);
            }
            else
            {
                // menuBarPanel must already exist here as well.
                menuBarPanel.changeMode(MenuBarContalPanel.Mode.BFCP_ENABLED);
            }
        }
    }
    
    private void scanWifConLogic()
    {
        Activity getServiceAct = getActivity();
        if(getServiceAct == null)
        {
            LogUI.e("getActivity is null");
            return;
        }
        WifiManager mWifiManager = (WifiManager) getServiceAct.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(mWifiManager == null)
        {
          LogUI.e("wifiManager is null");
          return;
        }
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();//获取当前wifi信息
        if(wifiInfo == null)
        {
          LogUI.e("wifiInfo is null");
          return;
        }
        int rssi = wifiInfo.getRssi();    //wifi信号强度
        int linkspeed = wifiInfo.getLinkSpeed();    //wifi链接速度
        String bssid = wifiInfo.getBSSID();         //wifi ap地址
        // frequence is -1 until a scan result matches the connected BSSID. After that the cached
        // value is reused and no rescan happens. While it stays -1, every call scans again.
        if(-1 == frequence)
        {
            LogUI.i("get the frequence");
            List<ScanResult> scanList = mWifiManager.getScanResults();     //扫描到的wifi 列表     
            // With no scan list the encoder still gets the link parameters, with frequence left at
            // -1.
            if(null == scanList)
            {
                CommonManager.getInstance().getVoip().setVideoEncLinkedParam(rssi, linkspeed, frequence, bssid);
                return;
            }
            int scanListLen = scanList.size();
            for(int i = 0; i < scanListLen; i++)
            {
                ScanResult result = scanList.get(i);
                //如果获取扫描到的wifi bssid 与已连接wifi热点的bssid一致 则获取频率
                if(result != null && result.BSSID.equals(bssid))
                {
                    frequence = result.frequency;
                    LogUI.i("the frequence is : " + frequence);
                    break;
                }
            }
        }
        CommonManager.getInstance().getVoip().setVideoEncLinkedParam(rssi, linkspeed, frequence, bssid);
    }
}
