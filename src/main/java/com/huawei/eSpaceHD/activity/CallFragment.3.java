package com.huawei.eSpaceHD.activity;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.receiver.LocalHideRenderServer;
import com.huawei.app.ui.MenuBarContalPanel;
import com.huawei.app.ui.UpToVideoListener;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.logic.VideoHandler;
import com.huawei.meeting.ConfGLView;
import com.huawei.meeting.ConfInstance;
import com.huawei.meeting.DataConferenceFunc;
import com.huawei.reader.ReaderChangeListener;
import com.huawei.util.EasyPermissions;
import com.huawei.utils.StringUtil;

public class CallFragment extends Fragment implements View.OnClickListener,
    MenuBarContalPanel.MenuItemServer, ReaderChangeListener, EasyPermissions.PermissionCallback, UpToVideoListener
{

    /*************************** private member *****************************/
    // 是否显示共享数据视图
    private boolean isDataView = false;

    private boolean isVideoChat;

    // 底部菜单
    private MenuBarContalPanel menuBarPanel;

    // 根布局View
    private ViewGroup rootView;

    // 本地视频view
    private RelativeLayout localVideoLayout;

    // 视频通话布局
    private RelativeLayout videoView;

    // 视频会往手机布局模式下切换时，视频、对端、共享视图父布局
    private RelativeLayout mobileVideoLayout;

    // 共享视频布局
    private RelativeLayout videoDataView;

    // 手机共享时，共享widget父布局
    private RelativeLayout dataView;

    // 本地视频父布局
    private RelativeLayout localVideoView;

    // 远端视频父布局
    private RelativeLayout remoteVideoView;

    // 提示信息
    private TextView videocallTipView;

    // 顶部菜单布局
    private RelativeLayout topMenuLayout;

    // 通话信息文本
    private TextView videocallTextView;

    // 返回按钮
    private Button backBtn;

    // 分享按钮
    private Button shareBtn;

    // 分享文本
    private TextView shareText;

    // 音频电话挂机按钮
    private Button audiocancelBtn;

    // 数据会议类型，0：无，2：音频会接收数据，3：视频会接收数据，4：音频转视频，5：视频转音频
    private int dataConfType = 0;

    // 是否显示BFCP视图
    private boolean isBfcpView = false;

    // 渲染是否切换
    private boolean isRenderChange = false;

    // 停止共享按钮
    private Button stopShareBtn;

    // 视频会下共享提示
    private ImageView videoShareTip;

    // 记录当前bitmap的帧尺寸
    private int[] curBitmapFrame = new int[] {1280, 720};

    // 呼叫提示布局
    private LinearLayout processTipLayout;

    // 数据会议标识
    private String confId;

    // 会话是否保持
    private boolean isSessionHold = false;

    // 手机数据会布局
    private ConfGLView shareGLView;

    // 手机GLView是否需要初始化标识
    private boolean isNeedInitGLView = false;

    // PDF视图
    private boolean isPdfView;

    // 是否正在接收共享
    private boolean isReceiving;

    // doc共享
    private boolean isDocSharing;

    // 标识是否主动停止本地视频
    private boolean isCloseLocal = false;

    // 接收数据解码标识
    private boolean isRecvDataDecode = false;

    // remoteVideo拖曳Tips布局
    private LinearLayout remoteSlideTipLl;

    // 多线程操作资源加锁
    private static final Object RENDER_CHANGE_LOCK = new Object();

    private static final Object DOCLOCK = new Object();

    /*********************************************** method **********************************************/
    /**
     * 关闭数据会布局
     */
    public void closeDataView()
    {
        LogUI.i("close data view start");
        setSlideTipGone();
        // Calling this twice is harmless for types 2 and 3, because they clear the received-data
        // flag. Later calls return here.
        if (!ConfigApp.getInstance().isReceivedData())
        {
            LogUI.e("already close data view");
            return;
        }

        // Cleared for every type, including 4 and 5, before the type-specific teardown.
        isDataView = false;
        if (dataConfType == 2)
        {
            LogUI.i("dataConfType : AUDIO_DATA");
            ConfigApp.getInstance().setReceivedData(false);
            dataConfType = 0;
            if (dataView != null)
            {
                dataView.removeAllViews();
                dataView.setVisibility(View.GONE);
            }
            if (menuBarPanel != null)
            {
                menuBarPanel.show();
                menuBarPanel.changeMode(MenuBarContalPanel.Mode.AUDIO_CALL);
            }

            if (!ConfigApp.getInstance().isUsePadLayout() && !isVideoChat)
            {
                // Phone layout in an audio call only. This undoes the landscape switch made by
                // receiveDataInAudio.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                showScreenWithTitle();
                audiocancelBtn.setVisibility(View.VISIBLE);
                mobileVideoLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                if (menuBarPanel != null)
                {
                    menuBarPanel.clearAllLinkedView();
                }

                mobileVideoLayout.setVisibility(View.GONE);
            }

            processTipLayout.setVisibility(View.GONE);
            // Dropping the reference makes the next updateShareGLView build a fresh view and rerun
            // the receive path.
            shareGLView = null;
        }
        else if (dataConfType == 3)
        {
            LogUI.i("dataConfType : VIDEO_DATA");
            ConfigApp.getInstance().setReceivedData(false);
            dataConfType = 0;

            showConfSubject(true, null, getString(R.string.video_chat));
            videoShareTip.setVisibility(View.GONE);

            if (videoDataView != null)
            {
                videoDataView.removeAllViews();
                videoDataView.setVisibility(View.GONE);
            }
            shareGLView = null;
            if (menuBarPanel != null)
            {
                menuBarPanel.setIsClickPipClosed(false);
                menuBarPanel.setPipTips(true);
            }
            setLocalRemoteVisibility(View.VISIBLE);

            videoView.setVisibility(View.VISIBLE);
        }
        else if (dataConfType == 5)
        {
            LogUI.i("dataConfType : VIDEO_TO_AUDIO");
            videoShareTip.setVisibility(View.GONE);
            if (videoDataView != null)
            {
                videoDataView.removeAllViews();
                videoDataView.setVisibility(View.GONE);
            }
            // Video-to-audio does not end reception. The share view is rebuilt and attached to the
            // audio layout, and receiveDataInAudio sets dataConfType to 2. The received-data flag
            // stays set, so the next close takes the audio branch.
            initShareGLView();
            receiveDataInAudio();
        }
        else if (dataConfType == 4)
        {
            LogUI.i("dataConfType : AUDIO_TO_VIDEO");
            if (dataView != null)
            {
                dataView.removeAllViews();
                dataView.setVisibility(View.GONE);
            }
            // 手机布局下恢复音频挂机按钮
            if (!ConfigApp.getInstance().isUsePadLayout())
            {
                audiocancelBtn.setVisibility(View.VISIBLE);
            }
        }
        LogUI.i("close data view end.");
    }

    /**
     * 更新数据会布局
     */
    public void updateShareGLView()
    {
        // Once the call has ended, the data view is torn down instead of updated.
        if (ConfigSDK.getIns().isCallEnd())
        {
            closeDataViewOnCallEnd();
            return;
        }
        // Refreshed on every update, because initShareGLView reads this field.
        confId = ConfigApp.getInstance().getDataConfId();
        if (isDataView)
        {
            videocallTipView.setText(getString(R.string.data_conf_tip));
            videocallTipView.setVisibility(View.VISIBLE);
        }

        // While BFCP status is "receive" or "start", the data-conference view is left untouched.
        // The tip above has still been updated.
        if ("receive".equals(CallLogic.getIns().getBfcpStatus())
            || "start".equals(CallLogic.getIns().getBfcpStatus()))
        {
            return;
        }

        // An existing view only gets its share type refreshed and is redrawn. The layout is
        // rebuilt only after shareGLView has been set to null.
        if (shareGLView != null)
        {
            LogUI.i("update shareGLView, shareType : " + DataConferenceFunc.getIns().getShareType(confId));
            shareGLView.setViewType(DataConferenceFunc.getIns().getShareType(confId));
            shareGLView.update();
        }
        else
        {
            initShareGLView();
            // initShareGLView leaves shareGLView null when confId is empty and no earlier view
            // existed.
            if (null == shareGLView)
            {
                LogUI.i("shareGLView is null");
                return;
            }

            // Set only once a view exists. closeDataView returns early while this flag is false,
            // so without it the view could never be closed.
            ConfigApp.getInstance().setReceivedData(true);
            if (isVideoChat)
            {
                receiveDataInVideo();
            }
            else
            {
                receiveDataInAudio();
            }
        }
    }

    /**
     * 音频会中接收数据会绘制
     */
    private void receiveDataInAudio()
    {
        LogUI.i("receiveDataInAudio()");
        // Audio calls render into dataView, not videoDataView. isDataView stays false here and is
        // set only by the video paths.
        isDataView = false;
        dataConfType = 2;
        if (!ConfigApp.getInstance().isUsePadLayout())
        {
            // Forced to landscape only on phone layout and only when not on the main view.
            if (!CallLogic.getIns().isMainView())
            {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                showScreenNoTitle();
            }

            // 视频共享电话界面无声音电话界面挂机按钮
            audiocancelBtn.setVisibility(View.GONE);
        }

        // Both must exist. shareGLView can still be null when confId was empty.
        if (dataView != null && shareGLView != null)
        {
            dataView.setVisibility(View.VISIBLE);
            dataView.addView(shareGLView);
        }
        mobileVideoLayout.setVisibility(View.VISIBLE);

        if (menuBarPanel != null)
        {
            menuBarPanel.changeMode(MenuBarContalPanel.Mode.AUDIO_CALL);
            menuBarPanel.addLink(mobileVideoLayout);
            menuBarPanel.show();
        }

        processTipLayout.setVisibility(View.VISIBLE);
        videocallTipView.setText(getString(R.string.data_conf_tip));
        videocallTipView.setVisibility(View.VISIBLE);
        videocallTextView.setVisibility(View.GONE);
        videoShareTip.setVisibility(View.GONE);
    }

    /**
     * 初始化数据填充View
     */
    private void initShareGLView()
    {
        LogUI.i("init shareGLView");
        // With an empty confId nothing is rebuilt, and any existing shareGLView is kept as it is.
        if (StringUtil.isStringEmpty(confId))
        {
            LogUI.e("confId is null");
            return;
        }

        if (shareGLView != null)
        {
            shareGLView = null;
        }

        // The new view is assigned before the renderer lookup. If the lookup returns null,
        // shareGLView is non-null but has no conf set.
        shareGLView = new ConfGLView(getActivity());
        ConfInstance conf = DataConferenceFunc.getIns().getRenderer(confId);
        if (conf == null)
        {
            LogUI.e("conf is null");
            return;
        }

        shareGLView.setConf(conf);
        shareGLView.setViewType(DataConferenceFunc.getIns().getShareType(confId));

        LogUI.i("shareType: " + DataConferenceFunc.getIns().getShareType(confId));
        shareGLView.setGD(initGD());
        conf.asFlush();
        shareGLView.update();
    }

    /**
     * 初始化手势识别器，单击时显示菜单栏
     * 
     * @return 返回手势识别器对象
     */
    private GestureDetector initGD()
    {
        GestureDetector gestureDetector = new GestureDetector(getActivity(), new MyGestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener()
        {
            public boolean onDoubleTap(MotionEvent e)
            {
                return false;
            }

            public boolean onDoubleTapEvent(MotionEvent e)
            {
                return false;
            }

            // Fires only after the double-tap timeout, so a double tap never toggles the menu.
            // Returning true consumes the tap.
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                if (menuBarPanel != null)
                {
                    menuBarPanel.showAndGone();
                    LogUI.i("shareGLView show menuBar");
                }

                return true;
            }
        });

        return gestureDetector;
    }

    /**
     * 首次接收数据提示用户拖拽对端界面
     */
    private void needToTipRemoteSlide()
    {
        if (ConfigApp.getInstance().isNeedToTipRemoteSlide())
        {
            remoteSlideTipLl.setVisibility(View.VISIBLE);
            // Called right after the tip is shown, so the hint appears only on the first receipt,
            // as the method comment describes.
            ConfigApp.getInstance().setNeedToTipRemoteSlide();
        }
    }

    /**
     * 该方法仅用于视频会中接收数据，需要区分音频会。
     */
    public void receiveDataInVideo()
    {
        LogUI.i("receiveDataInVideo()");
        needToTipRemoteSlide();
        isDataView = true;
        dataConfType = 3;

        setLocalRemoteVisibility(View.GONE);
        videoView.setVisibility(View.GONE);

        videoDataView.setVisibility(View.VISIBLE);
        // shareGLView must be non-null and must not already have a parent, or addView throws. The
        // caller passes a freshly built view.
        videoDataView.addView(shareGLView);
        mobileVideoLayout.setVisibility(View.VISIBLE);

        if (menuBarPanel != null)
        {
            menuBarPanel.removeLinkedView(topMenuLayout);
            menuBarPanel.addLink(mobileVideoLayout);
            menuBarPanel.show();
        }

        videocallTipView.setText(getString(R.string.data_conf_tip));
        videocallTipView.setVisibility(View.VISIBLE);
        videocallTextView.setVisibility(View.GONE);
        videoShareTip.setVisibility(View.VISIBLE);
        videoShareTip.setImageDrawable(getActivity().getResources().getDrawable(
            R.drawable.te_phone_vedio_share_right));
    }

    /**
     * 视频会中往手机共享模式下切换
     */
    private void moveToDataView()
    {
        LogUI.i("moveToDataView()");
        isDataView = true;
        setLocalRemoteVisibility(View.GONE);
        videoView.setVisibility(View.GONE);

        // 按需重新初始化共享视图
        if (isNeedInitGLView)
        {
            initShareGLView();
            videoDataView.addView(shareGLView);
            isNeedInitGLView = false;
        }

        videoDataView.setVisibility(View.VISIBLE);

        mobileVideoLayout.setVisibility(View.VISIBLE);

        videocallTipView.setText(getString(R.string.data_conf_tip));
        videocallTipView.setVisibility(View.VISIBLE);
        videocallTextView.setVisibility(View.GONE);
        videoShareTip.setVisibility(View.VISIBLE);
        videoShareTip.setImageDrawable(getActivity().getResources().getDrawable(
            R.drawable.te_phone_vedio_share_right));
    }

    /**
     * 视频会中从手机共享模式往视频会模式下切换
     */
    private void moveToDataVideoView()
    {
        LogUI.i("moveToDataVideoView()");
        isDataView = false;
        videoDataView.setVisibility(View.GONE);

        // 按需重新初始化共享视图
        if (isNeedInitGLView)
        {
            // The old view is hidden and removed first, so videoDataView holds only the new view.
            shareGLView.setVisibility(View.GONE);
            videoDataView.removeAllViews();
            initShareGLView();
            videoDataView.addView(shareGLView);
            isNeedInitGLView = false;
        }

        setLocalRemoteVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        mobileVideoLayout.setVisibility(View.VISIBLE);
        showConfSubject(true, null, getString(R.string.video_chat));
        videoShareTip.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_phone_vedio_share_left));
        // Keeps the user's choice to close local video across the layout switch. The PiP tips
        // follow that choice.
        if (isCloseLocal)
        {
            closeLocalView();
            if (menuBarPanel != null)
            {
                menuBarPanel.setPipTips(false);
            }
        }
        else
        {
            localVideoLayout.setVisibility(View.VISIBLE);
            if (menuBarPanel != null)
            {
                menuBarPanel.setPipTips(true);
            }
        }
    }

    /**
     * 视频会中对端开启同流文档共享
     */
    private void moveToBfcpView()
    {
        View localVV = VideoHandler.getIns().getLocalCallView();
        View remoteVV = VideoHandler.getIns().getRemoteCallView();
        // Both call views are needed to tell which one occupies the remote slot. Without them
        // nothing is switched.
        if (localVV == null || remoteVV == null)
        {
            LogUI.d("[localVV=" + localVV + "] [remoteVV=" + remoteVV + "].");
            return;
        }

        // 仅在远端布局显示视频且正在文档共享时切换到BFCP视图
        if ((remoteVideoView.getChildAt(0) == remoteVV || remoteVideoView.getChildAt(0) == localVV)
            && isDocSharing == true)
        {
            isBfcpView = true;
            // The render is reset both before and after the view swap.
            resetRender();
            // The lock is static, so it serializes render changes across all instances of this
            // fragment.
            synchronized (RENDER_CHANGE_LOCK)
            {
                // Which call view sat in the remote slot decides which video render is stopped
                // before the data render starts.
                if (remoteVideoView.getChildAt(0) == remoteVV)
                {
                    CommonManager.getInstance().getVoip().controlRenderVideo(1, false);
                }
                else
                {
                    CommonManager.getInstance().getVoip().controlRenderVideo(2, false);
                }

                // The container is emptied before the BFCP view is added, so the BFCP view becomes
                // child 0. moveToVideoView checks exactly that to decide whether to switch back.
                remoteVideoView.removeAllViews();
                addViewToContain(VideoHandler.getIns().getRemoteBfcpView(), remoteVideoView);

                CommonManager.getInstance().getVoip().controlRenderData(1, true);

                // 隐藏本地及远端视频
                localVV.setVisibility(View.GONE);
                VideoHandler.getIns().getRemoteCallView().setVisibility(View.GONE);
                setLocalviewVisibility(View.GONE);
            }

            videocallTipView.setText(getString(R.string.pdf_doc_sharing));
            videocallTipView.setVisibility(View.VISIBLE);
            videoShareTip.setVisibility(View.VISIBLE);
            videocallTextView.setVisibility(View.GONE);
            if (ConfigApp.getInstance().isUsePadLayout())
            {
                menuBarPanel.setRemoteNumberVisible(true);
            }

            videoShareTip.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.te_phone_vedio_share_right));

            resetRender();
        }

    }

    /**
     * 视频会中对端停止同流文档共享
     */
    private void moveToVideoView()
    {
        View localVV = VideoHandler.getIns().getLocalCallView();
        View remoteVV = VideoHandler.getIns().getRemoteCallView();
        if (localVV == null || remoteVV == null)
        {
            LogUI.d("[localVV=" + localVV + "] [remoteVV=" + remoteVV + "].");
            return;
        }

        // Acts only while the BFCP view is child 0 of the remote container, so a repeated call, or
        // one made before moveToBfcpView, changes nothing.
        if (remoteVideoView.getChildAt(0) == VideoHandler.getIns().getRemoteBfcpView())
        {
            isBfcpView = false;
            localVV.setVisibility(View.VISIBLE);
            remoteVV.setVisibility(View.VISIBLE);

            CommonManager.getInstance().getVoip().controlRenderData(1, false);

            remoteVideoView.removeAllViews();
            // Restores the arrangement that matches the local container's current child, so a
            // swapped local/remote layout stays swapped.
            if (localVideoView.getChildAt(0) == VideoHandler.getIns().getLocalCallView())
            {
                resetLocalRemote();
            }
            else
            {
                resetRemoteLocal();
            }

            // Honors a local video the user closed earlier. The view is only hidden, not removed.
            if (isCloseLocal)
            {
                if (localVideoView.getChildAt(0) != null)
                {
                    localVideoView.getChildAt(0).setVisibility(View.GONE);
                }
                if (menuBarPanel != null)
                {
                    menuBarPanel.setPipTips(false);
                }
            }
            else
            {
                setLocalviewVisibility(View.VISIBLE);
                if (menuBarPanel != null)
                {
                    menuBarPanel.setPipTips(true);
                }
            }

            topMenuLayout.setVisibility(View.GONE);

            showConfSubject(true, null, getString(R.string.video_chat));
            videoShareTip.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_phone_vedio_share_left));
            if (menuBarPanel != null)
            {
                if (ConfigApp.getInstance().isUsePadLayout())
                {
                    menuBarPanel.setRemoteNumberVisible(false);
                }
            }

            resetRender();
        }
    }

    /**
     * 重置文档共享状态
     */
    public void stopedDocShareState()
    {
        LogUI.d("enter stopedDocShareState. isReceiving: " + isReceiving + " isBfcpView:  isPdfView: "
            + isPdfView);
        // Resets only the share flags. Layout and menu bar are left as they are.
        if (isReceiving || isBfcpView)
        {
            isRecvDataDecode = false;
            LogUI.i("bfcp stoped, reset same doc share state,pdfView show:" + isPdfView);
            lightScreen(1000);
            isDocSharing = false;
            isBfcpView = false;
        }
    }

    /**
     * 文档共享停止
     */
    public void stopedDocShare()
    {
        LogUI.d("enter stopedDocShare(). isReceiving: " + isReceiving + " isBfcpView: " + isBfcpView
            + " isPdfView: " + isPdfView);
        // Nothing is being shown, so only data listening restarts.
        if (!isReceiving && !isBfcpView)
        {
            startListenData();
            return;
        }
        setSlideTipGone();
        // DOCLOCK is static and is shared by every instance.
        synchronized (DOCLOCK)
        {
            // Without the menu bar, listening still restarts but the share flags are not reset.
            if (menuBarPanel == null)
            {
                startListenData();
                LogUI.e("menuBarPanel is null !");
                return;
            }

            isRecvDataDecode = false;
            lightScreen(1000);
            isDocSharing = false;
            // 记录停止前的接收状态
            boolean wasReceiving = isReceiving;
            // isReceiving is cleared here, so the pad branch further down must test wasReceiving.
            // Testing isReceiving at that point would always see false.
            isReceiving = false;
            shareBtn.setEnabled(true);

            // The subject and menu mode are refreshed only for VoIP status 9. Any other status
            // keeps the current mode.
            if (9 == CallLogic.getIns().getVoipStatus())
            {
                if (isSessionHold)
                {
                    LogUI.i("isSessionHold =" + isSessionHold);
                    videocallTipView.setText(getString(R.string.session_holding));
                    videocallTipView.setVisibility(View.VISIBLE);
                    menuBarPanel.changeMode(MenuBarContalPanel.Mode.SESSION_HOLD);
                }
                else
                {
                    showConfSubject(isVideoChat, null, getString(R.string.video_chat));
                    menuBarPanel.changeMode(MenuBarContalPanel.Mode.VIDEO_CALL);
                }
            }

            // 停止共享后默认显示本地
            menuBarPanel.setIsClickPipClosed(false);
            menuBarPanel.setPipTips(true);

            // Stopping a share always reopens local video, even if the user had closed it.
            isCloseLocal = false;

            setLocalviewVisibility(View.VISIBLE);

            videoShareTip.setVisibility(View.GONE);

            if (ConfigApp.getInstance().isUsePadLayout())
            {
                menuBarPanel.addLink(mobileVideoLayout);
                menuBarPanel.setRemoteNumberVisible(false);
                mobileVideoLayout.setVisibility(View.VISIBLE);
                videocallTextView.setVisibility(View.VISIBLE);
            }

            // The phone path ends here. Everything below runs only in pad layout.
            if (!ConfigApp.getInstance().isUsePadLayout())
            {
                videocallTextView.setVisibility(View.VISIBLE);
                showConfSubject(isVideoChat, null, getString(R.string.video_chat));
                resetLocalRemote();
                resetRender();

                setLocalviewVisibility(View.VISIBLE);
                startListenData();
                LogUI.i("leave stopedDocShare() phone");
                return;
            }

            menuBarPanel.removeLinkedView(topMenuLayout);
            menuBarPanel.show();
            // The "remote stopped" branch needs both the PDF view and reception that was active
            // before the stop.
            if (isPdfView && wasReceiving)// wasReceiving为停止前状态
            {
                showToast(R.string.remote_stop_share);
                topMenuLayout.setVisibility(View.VISIBLE);
                shareText.setVisibility(View.GONE);
                stopShareBtn.setVisibility(View.GONE);
                backBtn.setVisibility(View.VISIBLE);
                shareBtn.setVisibility(View.VISIBLE);
                shareBtn.setEnabled(true);
            }
            else
            {
                if (!ConfigSDK.getIns().isJoinDataConf())
                {
                    showToast(R.string.pdf_stoped);
                }
                topMenuLayout.setVisibility(View.GONE);
                shareText.setVisibility(View.GONE);
                backBtn.setVisibility(View.VISIBLE);
                shareBtn.setVisibility(View.VISIBLE);
                resetLocalRemote();
                resetRender();
            }
            setLocalviewVisibility(View.VISIBLE);

            startListenData();
        }
        LogUI.i("leave stopedDocShare() pad");
    }

    /**
     * 重新设置数据会帧尺寸
     */
    private void resetFramesize()
    {
        String framesizeStr = CommonManager.getInstance().getVoip().getDataFramesize();
        if (!StringUtil.isNotEmpty(framesizeStr))
        {
            return;
        }

        // The argument is a regex, so the asterisk is bracketed to match literally. Example:
        // "1920*1080" gives 1920 and 1080. Parts after the second are ignored.
        String[] framesize = framesizeStr.split("[*]");
        if (framesize.length < 2)
        {
            return;
        }

        int width = StringUtil.stringToInt(framesize[0]);
        int height = StringUtil.stringToInt(framesize[1]);
        // Both values must be positive. Otherwise the previous size stays, starting from 1280*720.
        if (width > 0 && height > 0)
        {
            this.curBitmapFrame[0] = width;
            this.curBitmapFrame[1] = height;
            LogUI.i("startDocShare, data: " + width + "*" + height);
        }
    }

    /**
     * 从其它页面返回视频界面(如共享页面)
     */
    private void addVideoView()
    {
        showScreenNoTitle();
        resetLocalRender();
        View localHide = VideoHandler.getIns().getLocalHideView();
        if (localHide != null && LocalHideRenderServer.getInstance() != null)
        {
            LogUI.d("Add Hide");
        }
        remoteVideoView.setVisibility(View.VISIBLE);

        // Cleared before the renderers are re-added to their containers.
        isRenderChange = false;

        addRenderToContain(localVideoView, remoteVideoView, true);
        VideoHandler.getIns().orientationPreChange();
    }
}
