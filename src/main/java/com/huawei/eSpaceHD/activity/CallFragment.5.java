package com.huawei.eSpaceHD.activity;

import android.app.Activity;
import android.os.Handler;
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
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.packagegroup.Builder;
import com.huawei.app.receiver.LocalHideRenderServer;
import com.huawei.app.ui.MenuBarContalPanel;
import com.huawei.app.ui.UpToVideoListener;
import com.huawei.app.view.VariationView;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.logic.VideoHandler;
import com.huawei.meeting.ConfGLView;
import com.huawei.reader.ReadDoc;
import com.huawei.reader.ReaderChangeListener;
import com.huawei.reader.ReaderView;
import com.huawei.util.EasyPermissions;
import com.huawei.utils.PlatformInfo;

import java.lang.reflect.Array;

public class CallFragment extends Fragment
	implements View.OnClickListener, MenuBarContalPanel.MenuItemServer,
	ReaderChangeListener, EasyPermissions.PermissionCallback, UpToVideoListener {

	/**
	 * Static, so one lock is shared by every instance. Container swaps and camera stream
	 * stop/start run under it so they never interleave.
	 */
	private static final Object RENDER_CHANGE_LOCK = new Object();

	/**
	 * Guards readerView: the reset posted from whenAnimEnd and the share teardown that nulls
	 * readerView both hold this lock.
	 */
	private static final Object PDFLOCK = new Object(); // pdf

	/**
	 * Serializes startDocShare so the isPdfView check and the share start happen as one step.
	 */
	private static final Object DOCLOCK = new Object(); // data conf

	private RelativeLayout videoDataView;

	private RelativeLayout topMenuLayout;

	private ViewGroup rootView;

	/**
	 * local video
	 */
	private RelativeLayout localVideoView;

	/**
	 * remote video
	 */
	private RelativeLayout remoteVideoView;

	/**
	 * local video layout
	 */
	private RelativeLayout localVideoLayout;

	/**
	 * share tip image
	 */
	private ImageView videoShareTip;

	/**
	 * Backkey
	 */
	private Button backBtn;

	/**
	 * ShareButton
	 */
	private Button shareBtn;

	/**
	 * CloseshareButton
	 */
	private Button stopShareBtn;

	/**
	 * document reader view
	 */
	private ReaderView readerView;

	private ConfGLView shareGLView;

	private LinearLayout remoteSlideTipLl;
	private View recordStateSymbol;

	/**
	 * the string of the share text
	 */
	private TextView shareText;

	private MenuBarContalPanel menuBarPanel;
	private IOSStyleDialog failBFCPDialogRef;
	private Handler handler;

	/**
	 * Offset that resetLocalRender scrolls the local layout by before zeroing it; nonzero means
	 * the layout was moved.
	 */
	private int moveX;
	private int moveY;

	private boolean isFullScreen = true;

	private boolean isFirstTime = true;

	private boolean isBfcpView = false;

	/**
	 * Available for animation, do not do conflict operation
	 */
	private boolean isAniming = false;
	/**
	 * True when the surfaces are swapped: the remote surface sits in localVideoView and the local
	 * one in remoteVideoView.
	 */
	private boolean isRenderChange = false;
	private boolean bfcpSendTag = false;
	private boolean isCloseLocal = false;
	/**
	 * False while a swap is in progress, and every swap returns early while it is false. Below API
	 * 11, changeLocalRemote and localRemoteControl leave it false, so later swaps are refused
	 * until it is set back.
	 */
	private boolean isRenderRemoveDone = true;
	private boolean isRecvDataDecode = false;
	/**
	 * Set when the share GL view has been removed from videoDataView, so it has to be built again
	 * before it is shown.
	 */
	private boolean isNeedInitGLView = false;

	private boolean isStopping = false;

	private boolean isDocSharing;
	private boolean isPdfView;

	private RelativeLayout audioCallLayout;
	private RelativeLayout videoChatLayout;
	private RelativeLayout mobileVideoLayout;
	/**
	 * DataProvider for reading data
	 */
	private ReadDoc readDoc;

	private boolean isReceiving;
	private boolean isVideoChat;

	private void lightScreen(int mode) {
		ActivityStackManager.INSTANCE.bingToHomeWhenRunBack(ActivityStackManager.INSTANCE.getCurrentActivity(), mode);
	}

	/**
	 * Applies the saved visibilities after the animation and resets the render rect.
	 */
	public synchronized void whenAnimEnd(boolean isFull, Object[][] views) {
		// postAtTime takes an absolute uptime. 100 ms after boot has already passed, so the reset
		// runs on the next loop turn, not after a delay.
		this.isFullScreen = isFull;

		// reset the reader HQ mode
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				synchronized (PDFLOCK) {
					if (readerView != null) {
						readerView.resetHQ();
					}
				}
			}
		}, 100);

		// Each row must hold a View at [0] and its Integer visibility at [1], as built by
		// getVideoViewSub.
		for (int i = 0; i < views.length; i++) {
			((View) views[i][0]).setVisibility((Integer) views[i][1]);
		}
		// Cleared only after the saved visibilities are applied.
		this.isAniming = false;

		// The render origin is 0,0 in full screen; otherwise it is shifted by the home tip width
		// and height.
		if (this.remoteVideoView != null && this.remoteVideoView instanceof VariationView) {
			VariationView variationView = (VariationView) this.remoteVideoView;
			variationView.resetData();
			if (isFull) {
				variationView.setRenderRect(0, 0);
			} else {
				variationView.setRenderRect(HomeActivity.getInstance()
						.getHomeLeftTipWidth(), HomeActivity.getInstance()
						.getHomeTopTipHeight());
			}
		}
	}

	/**
	 * Collects the video sub views together with their current visibility.
	 */
	public synchronized Object[][] getVideoViewSub() {
		// Ten rows of [view, visibility]; the loop below and whenAnimEnd depend on this shape.
		Object[][] views = (Object[][]) Array.newInstance(
				Object.class, new int[] { 10, 2 });
		views[0][0] = this.rootView.findViewById(R.id.title);
		views[1][0] = this.rootView.findViewById(R.id.bottom);
		views[2][0] = this.rootView.findViewById(R.id.switch_view);
		views[3][0] = this.rootView.findViewById(R.id.line_bottom);
		views[4][0] = this.rootView.findViewById(R.id.line_right);
		views[5][0] = this.rootView.findViewById(R.id.line_left);
		views[6][0] = this.rootView.findViewById(R.id.line_top);
		views[7][0] = this.rootView.findViewById(R.id.switch_localview);
		views[8][0] = this.rootView.findViewById(R.id.close_localview);
		views[9][0] = this.rootView.findViewById(R.id.switch_view);

		// Every id must exist in rootView, or the cast and getVisibility call throw.
		for (int i = 0; i < 10; i++) {
			views[i][1] = ((View) views[i][0]).getVisibility();
		}

		return views;
	}

	private void showAudioCallLayout() {
		this.audioCallLayout.setVisibility(View.VISIBLE);
		this.videoChatLayout.setVisibility(View.GONE);
	}

	private void showVideoChatLayout() {
		this.audioCallLayout.setVisibility(View.GONE);
		this.videoChatLayout.setVisibility(View.VISIBLE);
	}

	private void showVideoCallLayout() {
		this.audioCallLayout.setVisibility(View.GONE);
		this.videoChatLayout.setVisibility(View.GONE);
	}

	public void slientImg(boolean flag) {

	}

	/**
	 * The record symbol is shown only in a video chat; otherwise it stays hidden whatever flag
	 * says.
	 */
	public void recodeImg(boolean flag) {
		if(isVideoChat){
			setViewVisibility(this.recordStateSymbol, flag == true ? View.VISIBLE:View.GONE);
		}else{
			setViewVisibility(this.recordStateSymbol, View.GONE);
		}
	}

	private void setViewVisibility(View view, int visible) {
		if(view != null){
			view.setVisibility(visible);
		}
	}

	/**
	 * set render change
	 */
	private void changeLocalRemote() {
		// Only runs while a LocalHideRenderServer instance exists.
		if (LocalHideRenderServer.getInstance() == null) {
			LogUI.i("not in call mode cannot change local remote");
			return;
		}

		if (!this.isRenderRemoveDone) {
			LogUI.i("render change is not readly");
			return;
		}
		LogUI.i("change render local remote");
		this.isRenderRemoveDone = false;
		this.isRenderChange = (!this.isRenderChange);

		// A visible share GL view is hidden and detached before the swap, and is marked for
		// rebuilding.
		if (ConfigApp.getInstance().isReceivedData()) {
			if (this.shareGLView != null) {
				if (this.shareGLView.getVisibility() == View.VISIBLE) {
					this.shareGLView.setVisibility(View.GONE);
					this.videoDataView.removeAllViews();
					this.isNeedInitGLView = true;
				}
			}
		}

		resetRender();

		// below Android 3.0 the camera stream is stopped while the renders move
		if (PlatformInfo.getAndroidVersion() < 11) {
			synchronized (RENDER_CHANGE_LOCK) {
				LocalHideRenderServer.getInstance().stopCameraStream();
			}
			LogUI.i("the android system less than 3.0");

		}

		// The flag was toggled above, so this picks the layout the swap moves to.
		if (this.isRenderChange) {
			addRenderToContain(this.remoteVideoView, this.localVideoView, false);
		} else {
			addRenderToContain(this.localVideoView, this.remoteVideoView, true);
		}

		// From API 11 on the swap finishes here.
		if (PlatformInfo.getAndroidVersion() < 11) {
			synchronized (RENDER_CHANGE_LOCK) {
				LocalHideRenderServer.getInstance().startCameraStream();
			}
		} else {
			this.isRenderRemoveDone = true;
		}
	}

	/**
	 * set render change in local
	 */
	private void changeRenderInLocal() {
		if (!this.isRenderRemoveDone) {
			LogUI.i("render change is not readly");
			return;
		}
		this.isRenderRemoveDone = false;
		this.isRenderChange = (!this.isRenderChange);

		SurfaceView remoteV = VideoHandler.getIns().getRemoteCallView();
		SurfaceView localV = VideoHandler.getIns().getLocalCallView();

		if (remoteV == null || localV == null) {
			return;
		}

		// Only localVideoView changes content. setZOrderMediaOverlay(true) keeps that surface
		// drawn above the other SurfaceView.
		if (this.isRenderChange) {
			CommonManager.getInstance().getVoip().controlRenderVideo(2, false);
			localV.setZOrderMediaOverlay(false);
			remoteV.setZOrderMediaOverlay(true);
			addViewToContain(remoteV, this.localVideoView);
			CommonManager.getInstance().getVoip().controlRenderVideo(1, true);
		} else {
			CommonManager.getInstance().getVoip().controlRenderVideo(1, false);
			remoteV.setZOrderMediaOverlay(false);
			localV.setZOrderMediaOverlay(true);
			addViewToContain(localV, this.localVideoView);
			CommonManager.getInstance().getVoip().controlRenderVideo(2, true);
		}
		this.isRenderRemoveDone = true;
	}

	/**
	 * Forces the unswapped layout whatever the current state.
	 */
	private void resetLocalRemote() {
		this.isRenderRemoveDone = false;
		this.isRenderChange = false;
		addRenderToContain(this.localVideoView, this.remoteVideoView, true);
		this.isRenderRemoveDone = true;
	}

	/**
	 * Forces the swapped layout whatever the current state.
	 */
	private void resetRemoteLocal() {
		LogUI.i("reset remote local");
		this.isRenderRemoveDone = false;
		this.isRenderChange = true;
		addRenderToContain(this.remoteVideoView, this.localVideoView, false);
		this.isRenderRemoveDone = true;
	}

	/**
	 * reload remote-local
	 */
	private void reLoadRemoteLocal() {
		LogUI.i("reLoadRemoteLocal");

		if ((this.remoteVideoView == null) || (this.localVideoView == null)) {
			return;
		}

		if (this.menuBarPanel == null) {
			return;
		}

		// With the null check below, this ensures both casts succeed: it returns unless
		// localVideoView's first child is a SurfaceView and remoteVideoView's is null or a
		// SurfaceView.
		if ((this.remoteVideoView.getChildAt(0) != null)
				&& (this.localVideoView.getChildAt(0) != null)
				&& (!(this.remoteVideoView.getChildAt(0) instanceof SurfaceView))
				|| (!(this.localVideoView.getChildAt(0) instanceof SurfaceView))) {
			LogUI.i("remote or local not is surfaceView");
			return;
		}
		LogUI.i("reLoadRemoteLocal2");

		SurfaceView remoteV = (SurfaceView) this.remoteVideoView.getChildAt(0);
		SurfaceView localV = (SurfaceView) this.localVideoView.getChildAt(0);

		if ((null == remoteV) || (null == localV)) {
			return;
		}

		if (!this.isRenderRemoveDone) {
			LogUI.i("render change is not readly");
			return;
		}

		LogUI.i("reLoadRemoteLocal3");
		localRemoteControl(remoteV, localV);
	}

	/**
	 * Re-attaches the remote and local surfaces and restarts the capture when needed.
	 */
	private void localRemoteControl(SurfaceView remoteVV, SurfaceView localVV) {
		// Both containers are cleared and refilled under the lock shared with the other swaps.
		this.isRenderRemoveDone = false;
		synchronized (RENDER_CHANGE_LOCK) {
			CommonManager.getInstance().getVoip().controlRenderVideo(3, false);
			this.localVideoView.removeAllViews();
			this.remoteVideoView.removeAllViews();
			// The local surface is put on top of the remote one.
			localVV.setZOrderMediaOverlay(true);
			remoteVV.setZOrderMediaOverlay(false);

			boolean flag;
			// Below API 11 capture is stopped before the surfaces are re-added, with a second call
			// if the first one fails.
			if (PlatformInfo.getAndroidVersion() < 11) {
				flag = CommonManager.getInstance().getVoip().videoControl(4, 8);
				LogUI.i("capture stop: " + flag);
				if (!flag) {
					flag = CommonManager.getInstance().getVoip()
							.videoControl(4, 2);
					LogUI.i("capture close: " + flag);
				}
			}
			addViewToContain(localVV, this.localVideoView);
			addViewToContain(remoteVV, this.remoteVideoView);
			CommonManager.getInstance().getVoip().controlRenderVideo(3, true);
			// Below API 11 the capture is restarted, and isRenderRemoveDone is not set back in
			// this method.
			if (PlatformInfo.getAndroidVersion() >= 11) {
				this.isRenderRemoveDone = true;
			} else {
				flag = CommonManager.getInstance().getVoip()
						.videoControl(4, 4);
				LogUI.i("capture start: " + flag);
				if (!flag) {
					flag = CommonManager.getInstance().getVoip()
							.videoControl(4, 2);
					LogUI.i("--capture close: " + flag);
					flag = CommonManager.getInstance().getVoip()
							.videoControl(4, 5);
					LogUI.i("--capture open: " + flag);
					// The camera is cycled only when the menu bar reports it is not closed, so a
					// camera the user closed stays closed. menuBarPanel is checked for null by the
					// caller.
					if (!this.menuBarPanel.isCameraClose()) {
						flag = CommonManager.getInstance().getVoip().localCameraControl(true);
						LogUI.i("--capture close camara: " + flag);
						flag = CommonManager.getInstance().getVoip().localCameraControl(false);
						LogUI.i("--capture open camara: " + flag);
					}
				}
			}
		}
	}

	/**
	 * render change
	 */
	private void addRenderToContain(ViewGroup localV, ViewGroup remoteV, boolean isLocal) {
		// The first parameter receives the local surface and the second the remote one. When
		// isLocal is true the local surface overlays; otherwise the remote one does.
		synchronized (RENDER_CHANGE_LOCK) {
			CommonManager.getInstance().getVoip().controlRenderVideo(3, false);
			localV.removeAllViews();
			remoteV.removeAllViews();

			SurfaceView localView = VideoHandler.getIns().getLocalCallView();
			SurfaceView remoteView = VideoHandler.getIns().getRemoteCallView();

			// Both containers were already cleared. If a surface is missing they stay empty and
			// the render restart at the end is skipped.
			if (localView == null || remoteView == null) {
				return;
			}

			if (isLocal) {
				remoteView.setZOrderMediaOverlay(false);
				localView.setZOrderMediaOverlay(true);
				addViewToContain(remoteView, remoteV);
				addViewToContain(localView, localV);
			} else {
				localView.setZOrderMediaOverlay(false);
				remoteView.setZOrderMediaOverlay(true);
				addViewToContain(localView, localV);
				addViewToContain(remoteView, remoteV);
			}

			CommonManager.getInstance().getVoip().controlRenderVideo(3, true);
		}
	}

	private void resetData() {
		resetLocalRender();
		this.isCloseLocal = false;
		this.isBfcpView = false;
		recodeImg(false);
		ConfigApp.getInstance().setRecording(false);

		slientImg(false);
		this.isFirstTime = true;
		this.isFullScreen = true;

		if (this.menuBarPanel != null) {
			this.menuBarPanel.removeLinkedView(this.topMenuLayout);
		}
		if (this.menuBarPanel != null) {
			this.menuBarPanel.resetData();
		}

		this.topMenuLayout.setVisibility(View.GONE);

		if (LocalHideRenderServer.getInstance() != null) {
			LocalHideRenderServer.getInstance().removeView();
			LocalHideRenderServer.getInstance().removeViewInCallFragment();
		}

		resetDocShareState();

		this.videoShareTip.setImageDrawable(this.rootView.getResources()
				.getDrawable(R.drawable.te_phone_vedio_share_right));
	}

	/**
	 * scrollBy adds the stored offset, and zeroing it makes a second call a no-op.
	 */
	private void resetLocalRender() {
		if ((this.moveX != 0) || (this.moveY != 0)) {
			this.localVideoLayout.scrollBy(moveX, moveY);
			this.moveX = 0;
			this.moveY = 0;
		}

	}

	/**
	 * start to share bfcp
	 */
	public void startDocShare() {
		LogUI.i("enter startDocShare()");
		// Proceeds only when isPdfView is set; an early return also skips the share dialog flag
		// below.
		synchronized (DOCLOCK) {
			if (!isPdfView) {
				LogUI.i("startDocShare return isPdfView:" + isPdfView);
				LogUI.i("leave startDocShare()");
				return;
			}
			resetRender();

			isDocSharing = true;
			isReceiving = false;
			showTipMsg(getString(R.string.share_success), 0);
			changeToBfcpView();
			sendDocData();
		}
		ConfigApp.getInstance().setShareDialogOut(false);
		LogUI.i("leave startDocShare()");
	}

	/**
	 * stop to share pdf
	 */
	private void stopDocShare() {
		LogUI.i("enter stopDocShare()");
		synchronized (PDFLOCK) {
			this.isNeedInitGLView = true;
			this.isStopping = true;
			resetRender();

			boolean bRet;
			bRet = CommonManager.getInstance().getVoip().stopBFCP();
			// When stopBFCP fails, the sharing flags and UI are kept. Only the send flag is
			// cleared, a pending stop wait is completed, and listening restarts.
			if (!bRet) {
				ConfigSDK.getIns().setBfcpSend(false);
				if (ConfigSDK.getIns().isWaitBfcpStop()) {
					LogUI.i("asAttachSuccess receive bfcp");
					ConfigSDK.getIns().setWaitBfcpStop(false);
					ConfigSDK.getIns().setBfcpStatus(2);
					sendHandlerMessage(48, null);
				}
				startListenData();
				LogUI.e("stopBFCP false");
				return;
			}

			this.isDocSharing = false;
			this.isRecvDataDecode = false;
			this.isPdfView = false;

			this.shareBtn.setEnabled(true);

			if (this.menuBarPanel != null) {
				this.menuBarPanel.changeMode(MenuBarContalPanel.Mode.VIDEO_CALL);
				this.menuBarPanel.removeLinkedView(this.topMenuLayout);

				if (ConfigApp.getInstance().isUsePadLayout()) {
					this.menuBarPanel.addLink(this.mobileVideoLayout);
					this.menuBarPanel.setRemoteNumberVisible(false);
					this.mobileVideoLayout.setVisibility(View.VISIBLE);
					videoShareTip.setVisibility(View.GONE);

					showConfSubject(true, null, getString(R.string.video_chat));
				}
				this.menuBarPanel.show();

				this.menuBarPanel.setIsClickPipClosed(false);
				this.menuBarPanel.setPipTips(true);
			}

			this.topMenuLayout.setVisibility(View.GONE);
			resetLocalRender();

			this.isCloseLocal = false;
			setLocalviewVisibility(View.VISIBLE);
			this.shareText.setVisibility(View.GONE);
			this.stopShareBtn.setVisibility(View.GONE);
			this.backBtn.setVisibility(View.VISIBLE);
			this.shareBtn.setVisibility(View.VISIBLE);

			// Puts the local surface back into the small container.
			this.resetLocalRemote();

			if (this.readDoc != null) {
				this.readDoc.releaseResource();
				this.readDoc = null;
			}

			if (readerView != null) {
				// Unregistered before the reference is dropped, so the reader no longer calls back
				// into this fragment.
				readerView.unregReaderChangeListener(this);
				readerView = null;
			}

			ConfigSDK.getIns().setBfcpSend(false);

			// Completes a stop that was being waited on, then notifies through the handler.
			if (ConfigSDK.getIns().isWaitBfcpStop()) {
				LogUI.i("asAttachSuccess receive bfcp");
				ConfigSDK.getIns().setWaitBfcpStop(false);
				ConfigSDK.getIns().setBfcpStatus(2);
				sendHandlerMessage(48, null);
			}

			startListenData();

		}
		LogUI.i("leave stopDocShare()");
	}

	/**
	 * stop to share pdf
	 */
	private void dataConfStopedDocShare() {
		// Same teardown as stopDocShare but without the stopBFCP call, so it cannot stop half way.
		// It also leaves the pip-closed click flag unchanged.
		LogUI.i("enter dataConfStopDocShare()");
		synchronized (PDFLOCK) {
			this.isNeedInitGLView = true;
			this.isStopping = true;
			resetRender();

			this.isDocSharing = false;
			this.isRecvDataDecode = false;
			this.isPdfView = false;

			this.shareBtn.setEnabled(true);

			if (this.menuBarPanel != null) {
				this.menuBarPanel.changeMode(MenuBarContalPanel.Mode.VIDEO_CALL);
				this.menuBarPanel.removeLinkedView(this.topMenuLayout);

				if (ConfigApp.getInstance().isUsePadLayout()) {
					this.menuBarPanel.addLink(this.mobileVideoLayout);
					this.menuBarPanel.setRemoteNumberVisible(false);
					this.mobileVideoLayout.setVisibility(View.VISIBLE);
					videoShareTip.setVisibility(View.GONE);

					showConfSubject(true, null, getString(R.string.video_chat));
				}
				this.menuBarPanel.show();

				this.menuBarPanel.setPipTips(true);
			}

			this.topMenuLayout.setVisibility(View.GONE);
			resetLocalRender();

			this.isCloseLocal = false;
			setLocalviewVisibility(View.VISIBLE);
			this.shareText.setVisibility(View.GONE);
			this.stopShareBtn.setVisibility(View.GONE);
			this.backBtn.setVisibility(View.VISIBLE);
			this.shareBtn.setVisibility(View.VISIBLE);

			this.resetLocalRemote();

			if (this.readDoc != null) {
				this.readDoc.releaseResource();
				this.readDoc = null;
			}

			if (readerView != null) {
				readerView.unregReaderChangeListener(this);
				readerView = null;
			}

			ConfigSDK.getIns().setBfcpSend(false);

			if (ConfigSDK.getIns().isWaitBfcpStop()) {
				LogUI.i("asAttachSuccess receive bfcp");
				ConfigSDK.getIns().setWaitBfcpStop(false);
				ConfigSDK.getIns().setBfcpStatus(2);
				sendHandlerMessage(48, null);
			}

			startListenData();
		}
		LogUI.i("leave dataConfStopDocShare()");
	}

	private void setSlideTipGone() {
		if (this.remoteSlideTipLl.isShown()) {
			this.remoteSlideTipLl.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the bfcp share failure dialog and restores the share buttons.
	 *
	 * @param tipMsg message shown in the dialog
	 */
	public void failShareBfcp(String tipMsg) {
		LogUI.i("enter failShareBfcp()");
		LogUI.i("bfcp share fail bfcpStatus:" + CallLogic.getIns().getBfcpStatus());
		ConfigApp.getInstance().setShareDialogOut(false);

		// A forced send request keeps isDocSharing; any other failure clears it.
		if (!bfcpSendTag) {
			isDocSharing = false;
		}

		Activity tempActivity = ActivityStackManager.INSTANCE.getCurrentActivity();
		// While a failure dialog is showing, the whole restore below is skipped, and bfcpSendTag
		// keeps its value.
		if (this.failBFCPDialogRef != null && this.failBFCPDialogRef.isShowing()){
			LogUI.i("failBFCPDialog is isShowing " + this.failBFCPDialogRef.isShowing());
		} else {
			this.failBFCPDialogRef =
					new Builder(tempActivity).setMessage(tipMsg).setNeutralButton(getString(R.string.ok), null).create();
			failBFCPDialogRef.setCanceledOnTouchOutside(false);
			this.failBFCPDialogRef.setTitle(R.string.msg_tip);
			this.failBFCPDialogRef.show();


			// The buttons are restored only if sharing had disabled the share button.
			if (!shareBtn.isEnabled()){
				this.shareBtn.setEnabled(true);
				this.stopShareBtn.setVisibility(View.GONE);
				this.shareBtn.setVisibility(View.VISIBLE);
				this.backBtn.setVisibility(View.VISIBLE);
			}

			if (bfcpSendTag) {
				LogUI.i("bfcp start force request failed" + CallLogic.getIns().getBfcpErrorCode());
			} else {
				// The UI restore depends on the status string: "start" returns to the video call
				// menu, and "receive" ends the received share.
				if ("start".equals(CallLogic.getIns().getBfcpStatus())){
					menuBarPanel.removeLinkedView(topMenuLayout);
					menuBarPanel.changeMode(MenuBarContalPanel.Mode.VIDEO_CALL);
					topMenuLayout.setVisibility(View.VISIBLE);
					stopShareBtn.setVisibility(View.GONE);
					shareBtn.setVisibility(View.VISIBLE);
					shareText.setVisibility(View.GONE);
					backBtn.setVisibility(View.VISIBLE);
				}

				if ("receive".equals(CallLogic.getIns().getBfcpStatus())) {
					stopedDocShare();
				}
			}
			// Reset after each handled failure, so the next failure is treated as a normal one
			// unless the tag is set again.
			bfcpSendTag = false;
			LogUI.i("leave failShareBfcp()");
		}
	}

}
