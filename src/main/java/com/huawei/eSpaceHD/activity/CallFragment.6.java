package com.huawei.eSpaceHD.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.packagegroup.Builder;
import com.huawei.app.receiver.LocalHideRenderServer;
import com.huawei.app.ui.MenuBarContalPanel;
import com.huawei.app.ui.UpToVideoListener;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.logic.VideoHandler;
import com.huawei.meeting.ConfGLView;
import com.huawei.reader.ReaderChangeListener;
import com.huawei.util.EasyPermissions;
import com.huawei.utils.BitmapUtil;
import java.util.Timer;
import java.util.TimerTask;

import tupsdk.Tupmedia;

public class CallFragment extends Fragment implements View.OnClickListener,
		MenuBarContalPanel.MenuItemServer, ReaderChangeListener, EasyPermissions.PermissionCallback,
UpToVideoListener {

	private RelativeLayout videoView, topMenuLayout, videoDataView;
	private boolean isVideoChat;
	private boolean isVideoCall;
	private MenuBarContalPanel menuBarPanel;
	private LinearLayout signalTipsLayout;
	private TextView tipsText;
	private ConfGLView shareGLView;

	private Handler handler;

	private String callNumber;

	private Timer timer;
	private IOSStyleDialog customDialogRef;

	private boolean isDocSharing;
	private boolean isReceiving;
	private Timer wifiInfoTimer;


	private Bitmap pageBitmap;
	private Button shareBtn;

	@Override
	public void onReaderChange() {
		// do nothing
	}

	/**
	 * Sends only while isDocSharing, passing the letterboxed frame's bytes with its width and
	 * height.
	 */
	private void sendDocData() {
		if (isDocSharing) {
			Bitmap sendBitmap = getScaleBitmap();
			if (null != sendBitmap) {
				byte[] sendDatas = BitmapUtil.getBmpBytes(sendBitmap);
				Tupmedia.getInstance()
						.SetShowBitmap(sendDatas, sendBitmap.getWidth(),
								sendBitmap.getHeight());

				LogUI.i("SetShowBitmap, dataLen:" + sendDatas.length + "("
						+ sendBitmap.getWidth() + "*" + sendBitmap.getHeight()
						+ ")");
			}
		}
	}

	private int[] curBitmapFrame = { 1280, 720 };
	private Bitmap shareBitmap = null;
	private Paint sharePaint = null;
	private Canvas shareCanvas = null;

	/**
	 * Fits pageBitmap inside the curBitmapFrame box by the smaller of the two scale factors, and
	 * centres it on black bars. A 1000x1000 page gives factors 1.28 and 0.72. It is scaled by 0.72
	 * to 720x720 and drawn at x=280, y=0.
	 */
	private Bitmap getScaleBitmap() {
		if (null != pageBitmap) {
			float bitmapHeigthWidth;
			float w;
			float h;
			float bitmapWH_rate = Float.valueOf(curBitmapFrame[0])
					/ pageBitmap.getWidth();
			float bitmapHH_rate = Float.valueOf(curBitmapFrame[1])
					/ pageBitmap.getHeight();
			if (bitmapWH_rate > bitmapHH_rate) {
				bitmapHeigthWidth = bitmapHH_rate;
				w = pageBitmap.getWidth() * bitmapHeigthWidth;
				h = pageBitmap.getHeight() * bitmapHeigthWidth;
			} else {
				bitmapHeigthWidth = bitmapWH_rate;
				w = pageBitmap.getWidth() * bitmapHeigthWidth;
				h = pageBitmap.getHeight() * bitmapHeigthWidth;
			}

			if (pageBitmap.isRecycled()) {
				LogUI.e("the pageBitmap is Recycled.");
				return null;
			}

			Bitmap reBitmap = pageBitmap;
			reBitmap = Bitmap.createScaledBitmap(reBitmap,
					transFloatToInt(w), transFloatToInt(h), true);

			// shareBitmap is reused on every call and returned as is, so callers get the same
			// instance each time. It is rebuilt only when the frame size changes.
			if (null == shareBitmap) {
				shareBitmap = Bitmap.createBitmap(curBitmapFrame[0],
						curBitmapFrame[1], Bitmap.Config.RGB_565);
			} else if (curBitmapFrame[0] != shareBitmap.getWidth()
					|| curBitmapFrame[1] != shareBitmap.getHeight()) {
				shareBitmap = null;
				shareBitmap = Bitmap.createBitmap(curBitmapFrame[0],
						curBitmapFrame[1], Bitmap.Config.RGB_565);

				// The old canvas is bound to the old bitmap, so both it and the paint are dropped
				// and recreated below for the new one.
				sharePaint = null;
				shareCanvas = null;
			}
			if (sharePaint == null) {
				sharePaint = new Paint();
			}
			if (shareCanvas == null) {
				shareCanvas = new Canvas(shareBitmap);
			}

			// Clears the previous page, so stale pixels never show in the letterbox bars.
			shareCanvas.drawColor(Color.BLACK);
			shareCanvas
					.drawBitmap(
							reBitmap,
							(Float.valueOf(curBitmapFrame[0]) - reBitmap
									.getWidth()) / 2,
							(Float.valueOf(curBitmapFrame[1]) - reBitmap
									.getHeight()) / 2, sharePaint);
			return shareBitmap;
		} else {
			return null;
		}
	}

	@Override
	public void onReaderStop(Bitmap bitmap) {
		pageBitmap = bitmap;

		// The PDF_LOADING tag keeps the share button disabled until the first non-null page
		// arrives. Clearing the tag makes this re-enable happen only once. The UI change is posted
		// to the UI thread.
		if ("PDF_LOADING".equals(shareBtn.getTag()) && bitmap != null) {
			Runnable run = new Runnable() {

				@Override
				public void run() {
					shareBtn.setTag("");
					shareBtn.setAlpha(1.0f);
					shareBtn.setEnabled(true);
				}

			};
			getActivity().runOnUiThread(run);
		}

		// Runs even when bitmap is null, and then sendDocData sends nothing because getScaleBitmap
		// returns null.
		sendDocData();
	}

	private void showSpeakerTips() {
		// Hiding first restarts the tip even when it is already visible.
		if (signalTipsLayout.getVisibility() != View.GONE) {
			signalTipsLayout.setVisibility(View.GONE);
		}
		tipsText.setText(getActivity().getString(R.string.better_use_earphone));
		signalTipsLayout.setVisibility(View.VISIBLE);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				signalTipsLayout.setVisibility(View.GONE);
				// The fragment may be detached 4000 ms later, so the text is only reset while an
				// activity is attached.
				if (getActivity() != null) {
					tipsText.setText(getActivity().getString(
							R.string.signal_toast));
				}
			}
		}, 4000);
	}

	@Override
	public void onReaderClick() {
		// When sharing locally rather than receiving, the top menu is linked so it shows and hides
		// with the panel.
		if (isDocSharing && !isReceiving) {
			menuBarPanel.addLink(topMenuLayout);
			menuBarPanel.showAndGone();
		} else {
			menuBarPanel.showAndGone();
		}
	}

	private void showTipMsg(String string, int time) {
		Activity tmpActivity = ActivityStackManager.INSTANCE
				.getHomeActivity();
		if (tmpActivity == null) {

			LogUI.i("tempActivity is null");
			return;
		}
		customDialogRef = new Builder(tmpActivity).setMessage(string).create();
		customDialogRef.setTitle(R.string.msg_tip);
		customDialogRef.show();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				customDialogRef.dismiss();
				timer.cancel();
				timer = null;
			}
		};
		timer = new Timer();
		// A time of 0 falls back to 2000 ms. Each call replaces the timer field.
		if (time != 0)
			timer.schedule(task, time);
		else
			timer.schedule(task, 2000);
	}

	private void setScrean(int status, boolean isVideo) {
		// Applies to the phone layout only. Landscape is requested for status 9, for status 3 with
		// video, or while data is received, unless CallLogic reports the main view. Every other
		// case forces portrait.
		if (!ConfigApp.getInstance().isUsePadLayout()) {
			if (status == 9 || (status == 3 && isVideo)
					|| ConfigApp.getInstance().isReceivedData()) {
				if (!CallLogic.getIns().isMainView()) {
					getActivity().setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			} else {
				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	private boolean isDataView = false;
	private boolean isSessionHold = false;
	private boolean isRecvDataDecode = false;
	private boolean isShowVideoInfo = false;

	private boolean operateCam(Message msg) {
		if (!(msg.obj instanceof Boolean)) {
			LogUI.e("msg.obj is not instanceof Boolean");
			return false;
		}
		LogUI.i("is camera closed? : " + msg.obj);
		if (menuBarPanel == null) {
			LogUI.e("menuBarPanel is null");
			return false;
		}
		// A true obj disables the menu, and false re-enables it. The camera control call is
		// skipped when the panel already shows the camera closed, so the user's own setting is
		// kept.
		if ((Boolean) msg.obj) {
			if (!menuBarPanel.isCameraClose()) {
				CommonManager.getInstance().getVoip()
						.localCameraControl(true);
			}

			menuBarPanel.enableMenu(false);
		} else {
			// Returns before re-enabling the menu when no render server instance exists.
			if (LocalHideRenderServer.getInstance() == null) {
				LogUI.e("LocalHideRenderServer is null");
				return false;
			}
			if (!menuBarPanel.isCameraClose()) {
				CommonManager.getInstance().getVoip()
						.localCameraControl(false);
			}
			menuBarPanel.enableMenu(true);
		}
		return true;
	}

	private boolean operateVolume(Message msg) {
		if (!(msg.obj instanceof Boolean)) {
			LogUI.e("msg.obj is not instanceof Boolean");
			return false;
		}
		LogUI.i("volume operate : " + msg.obj);
		if (menuBarPanel == null) {
			LogUI.e("menuBarPanel is null");
			return false;
		}
		// Audio stops only after the mic and speaker are closed. On resume the channel starts
		// first, and only the mic and speaker the user had not closed are reopened. The
		// onBefore/onAfterSimTalking calls bracket the whole sequence.
		if ((Boolean) msg.obj) {
			menuBarPanel.closeMICConfirm();
			CommonManager.getInstance().getVoip().onBeforeSimTalking();
			menuBarPanel.closeSpeakerComfirm();
			CommonManager.getInstance().getVoip().stopAudioChannel();
		} else {
			CommonManager.getInstance().getVoip().startAudioChannel();
			if (!menuBarPanel.isMicClosed()) {
				menuBarPanel.openMICConfirm();
			}
			if (!menuBarPanel.isSpeakerClosed()) {
				menuBarPanel.openSpeakerComfirm();
			}
			CommonManager.getInstance().getVoip().onAfterSimTalking();
		}
		return true;
	}

	private void initHandler() {
		if (handler != null) {
			LogUI.d("the handler has init.");
			return;
		}
		handler = new Handler() {

			// Every message passes through all six handlers in this order. Each switch ignores
			// codes it does not own, so a code listed in two of them would act twice.
			@Override
			public void dispatchMessage(Message msg) {
				LogUI.d("what:" + msg.what);
				handlerMessageNotity(msg);
				handlerMessageCall(msg);
				handlerMessageSignal(msg);
				handlerMessageOperate(msg);
				handlerMessageView(msg);
				handlerMessageUI(msg);
				// Runnables posted with postDelayed arrive here too, and only run through
				// super.dispatchMessage. Removing this call would silently drop them.
				super.dispatchMessage(msg);
			}
		};
	}

	private void handlerMessageOperate(Message msg) {
		switch (msg.what) {
		case 9:
			updateAudioRoute();
			break;

		case 33:
			if (!(msg.obj instanceof Boolean)) {
				LogUI.i("msg.obj is not instanceof boolean");
				break;
			}
			boolean isEnable = (Boolean) msg.obj;
			enableOrieantationListener(isEnable);
			break;

		case 1160:
			if (!operateCam(msg)) {
				break;
			}
			break;

		case 1161:
			if (!operateVolume(msg)) {
				break;
			}
			break;

		case 2733:
			LogUI.i("MSG_REMOTE_VIDEO_UPDATE" + isSessionHold);
			// Only the first update after a hold restores the subject and menu mode, because the
			// flag is then cleared.
			if (isSessionHold) {
				if (CallLogic.getIns().isVideoCall()) {
					showConfSubject(true, null,
							getString(R.string.video_chat));
					if (!CallLogic.getIns().isEnableBfcp()) {
						menuBarPanel
						.changeMode(MenuBarContalPanel.Mode.BFCP_NOT_ENABLED);
					}
				} else {
					showConfSubject(false, null,
							getString(R.string.audio_chat));
					menuBarPanel
					.changeMode(MenuBarContalPanel.Mode.AUDIO_CALL);
				}
				isSessionHold = false;
			}
			if (msg.obj != null
					&& VideoHandler.getIns().getRemoteCallView() != null) {
				LogUI.i("callFragment recevie remote video update close:["
						+ msg.obj + "]");
				Boolean showFrame = (Boolean) msg.obj;
				cleanRemoteFrame(showFrame);
			}
			break;
		default:
			break;
		}
	}

	private void handlerMessageView(Message msg) {
		switch (msg.what) {
		case 1:
			if (!(msg.obj instanceof String)) {
				LogUI.i("msg.obj is not instanceof String");
				break;
			}
			// Without permissions, the number and call kind are kept in callNumber and
			// isVideoCall, and the call is not shown yet.
			if (!checkAndRequestPermissions(true)) {
				callNumber = (String) msg.obj;
				isVideoCall = true;
				break;
			}
			showCallingLayout((String) msg.obj, true);
			break;
		case 2:
			if (!(msg.obj instanceof String)) {
				LogUI.i("msg.obj is not instanceof String");
				break;
			}
			// Ignored while the voip status is 3.
			if (3 != CallLogic.getIns().getVoipStatus()) {
				if (!checkAndRequestPermissions(false)) {
					callNumber = (String) msg.obj;
					isVideoCall = false;
					break;
				}
				showCallingLayout((String) msg.obj, false);
			}
			break;
		case 14:
			doFromBackground();
			break;
		case 18:
			removeViewInBack();
			break;
		case 17:
			addViewFromBack();
			break;
		case 50:
			updateShareGLView();
			break;
		case 48:
			LogUI.i("MsgCallFragment.MSG_REC_BFCP");
			isRecvDataDecode = true;
			receiveDoc();
			if (VideoHandler.getIns().getRemoteBfcpView() != null) {
				VideoHandler.getIns().getRemoteBfcpView()
				.setVisibility(View.VISIBLE);
			}
			break;

		case 41:
			LogUI.i("MsgCallFragment.MSG_STOP_REC_BFCP");
			stopBfcpView();
			break;

		default:
			break;
		}

	}

	private void handlerMessageNotity(Message msg) {
		switch (msg.what) {
		case 10:
			if (msg.obj == null
					|| LocalHideRenderServer.getInstance() == null) {
				break;
			}
			refreshView(msg);
			break;
		case 11:
			showToast(R.string.add_video_time_out);
			break;
		case 12:
			LogUI.i("data decode success UI receive");
			isRecvDataDecode = true;
			addBFCPRender();
			break;
		case 13:
			showToast(R.string.oper_failure);
			break;
		case 15:
			showToast(R.string.low_bw_nego_fail_far_end);
			break;
		case 52:
			showConfSubject(isVideoChat, null, null);
			break;
		case 142:
			showSpeakerTips();
			break;
		case 19:
			if (menuBarPanel != null) {
				menuBarPanel.dismissPopupWindow();
			}
			if (!(msg.obj instanceof Boolean)) {
				LogUI.e("enable ConfControl msg.obj not instanceof Boolean");
				break;
			}
			boolean bool = (Boolean) msg.obj;
			LogUI.i("enable ConfControl :" + bool);
			if (menuBarPanel != null) {
				menuBarPanel.setShowConfListEnable(bool);
			}
			break;
		case 143:
			if (menuBarPanel != null) {
				menuBarPanel.cancelBlueToothTimer();
			}
			break;

		case 238:
			showToast(R.string.low_bw_update_fail, 5000);
			break;
		case 141:
			onCallClosed();
			ConfigApp.getInstance().setCanceledRemainTimer(false);
			if (menuBarPanel != null) {
				menuBarPanel.setShowConfListEnable(false);
			}
			break;
		case 55:
			tipsText.setText(getActivity().getString(R.string.call_no_response_tip));
			signalTipsLayout.setVisibility(View.VISIBLE);
			// The no-response tip is hidden by dismissCallNoResponse after 15000 ms.
			handler.postDelayed(dismissCallNoResponse, 15000);
			break;
		// Hides the tip only if it still shows the no-response text, so a different tip shown
		// meanwhile stays visible.
		case 56:
			if (signalTipsLayout.getVisibility() == View.VISIBLE
					&& getActivity().getString(R.string.call_no_response_tip)
					.equals(tipsText.getText())) {
				signalTipsLayout.setVisibility(View.GONE);
			}
			break;
		case 57:
			LogUI.i("update camera orient");
			VideoHandler.getIns().orientationPreChange();
			break;
		default:
			break;

		}
	}

	private void handlerMessageCall(Message msg) {
		switch (msg.what) {
		case 3:
			sendCallCloseRequest();
			break;
		case 4:
			// The countdown second drives the tips: at 10 and 20 a tip shows the elapsed and
			// remaining time, and at 30 the call is closed. At second 10 the remaining figure is
			// 20.
			if (msg.obj instanceof Integer) {
				int second = (Integer) msg.obj;
				boolean isShowTip = false;
				if (second == 10 || second == 20) {
					isShowTip = true;
				}
				boolean isCloseCall = false;
				int totolTime = 30;
				if (second == totolTime) {
					isCloseCall = true;
				}
				LogUI.d("second:" + second + ",isShowTip: " + isShowTip
						+ ",isCloseCall:" + isCloseCall);
				if (isShowTip) {
					String string = String.format(getString(R.string.no_stream)
							+ getString(R.string.end_call_in_second), second,
							totolTime - second);
					showTipMsg(string, 4000);
				}
				if (isCloseCall) {
					sendCallCloseRequest();
				}
			}
			break;
		case 7:
			if (!(msg.obj instanceof String)) {
				ActivityStackManager.INSTANCE
				.whenCallEndShowLastActivity();
				LogUI.i("msg.obj is not instanceof String");
				break;
			}
			// With voip status 0 the home activity is brought to the front before dialing. Status
			// 3 only restores the last activity.
			if (3 != CallLogic.getIns().getVoipStatus()) {
				if (CallLogic.getIns().getVoipStatus() == 0) {
					ActivityStackManager.INSTANCE
					.bringHomeActivityToFront(getActivity());
				}

				showScreenNoTitle();
				dialCall((String) msg.obj, true);
			} else {
				ActivityStackManager.INSTANCE
				.whenCallEndShowLastActivity();
			}
			break;
		case 8:
			if (!processAudioDialCall(msg)) {
				break;
			}
			break;

		case 21:
			LogUI.i("MsgCallFragment.MSG_UI_UPDATE_WHEN_DATA_READY");
			// Applies only to a video call on the pad layout with a Boolean obj. The Boolean
			// selects the full video mode or the mode without BFCP.
			boolean isDataReady = CallLogic.getIns().isVideoCall()
					&& ConfigApp.getInstance().isUsePadLayout()
					&& (msg.obj instanceof Boolean);
				if (isDataReady) {
					boolean isBfcpEnabled = (Boolean) msg.obj;
					if (menuBarPanel != null) {
						if (isBfcpEnabled) {
							menuBarPanel
									.changeMode(MenuBarContalPanel.Mode.VIDEO_CALL);
						} else {
							menuBarPanel
									.changeMode(MenuBarContalPanel.Mode.BFCP_NOT_ENABLED);
						}
					}
					break;
				}
			break;
		case 40:
			LogUI.i("MSG_SHARE_DIALOG_OUT");
			// Clears the data view only when receiving data in a video chat that is not in data
			// view.
			if (ConfigApp.getInstance().isReceivedData() && isVideoChat
					&& !isDataView) {
				if (videoDataView != null && shareGLView != null) {
					videoDataView.removeAllViews();
				}
			}
			isShowVideoInfo = true;
			break;
		case 49:
			LogUI.i("MSG_SHARE_DIALOG_CANCAL");
			ConfigApp.getInstance().setShareDialogOut(false);
			// In data view the shared GL view replaces the video. Otherwise, when data is
			// received, it is attached but kept hidden behind the video.
			if (isDataView) {
				videoView.setVisibility(View.GONE);
				setLocalRemoteVisibility(View.GONE);
				initShareGLView();
				videoDataView.addView(shareGLView);
				videoDataView.setVisibility(View.VISIBLE);
				break;
			}
			if (!ConfigApp.getInstance().isReceivedData()) {
				break;
			}
			initShareGLView();
			videoDataView.addView(shareGLView);
			videoDataView.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
			setLocalRemoteVisibility(View.VISIBLE);
			break;
		case 53:
			LogUI.i("MSG_SHARE_PDF_OUT");
			ConfigApp.getInstance().setShareDialogOut(true);
			if (ConfigApp.getInstance().isReceivedData()) {
				videoDataView.setVisibility(View.GONE);
				shareGLView.setVisibility(View.GONE);
				videoDataView.removeAllViews();
				videoView.setVisibility(View.VISIBLE);
			}
			break;
		case 58:
			int msgType = (Integer) msg.obj;
			switch (msgType) {
			case 1:
				menuBarPanel.operateCamera(true);
				LogUI.i("close camera");
				break;

			case 2:
				menuBarPanel.operateCamera(false);
				LogUI.i("open camera");
				break;

			case 3:
				operateBFCP(true);
				LogUI.i("close bfcp");
				break;

			case 4:
				operateBFCP(false);
				LogUI.i("open bfcp");
				break;

			default:
				break;
			}
			break;
		case 59:
			// Polling runs only on Wi-Fi and not when isShenZhenGongAn. It starts immediately and
			// repeats every 3000 ms.
			if (!ConfigApp.getInstance().isWIFIconnect())
				break;
			if (ConfigApp.getInstance().isShenZhenGongAn())
				break;
			LogUI.i("start scan wifi");
			wifiInfoTimer = new Timer();
			TimerTask wifiInfoTask = new TimerTask() {
				public void run() {
					scanWifConLogic();
				}
			};
			wifiInfoTimer.schedule(wifiInfoTask, 0, 3000);
			break;
		default:
			break;
		}

	}

	/**
	 * Resets isStopping. While data is being received and the call has not ended, the old GL view
	 * is dropped and rebuilt.
	 */
	private void startListenData() {
		LogUI.i("startListenData");
		isStopping = false;
		if (ConfigSDK.getIns().isJoinDataConf()) {
			LogUI.e("is not dataconf");
			CallLogic.getIns().setBfcpStatus("end");
		}
		if (ConfigSDK.getIns().isDataReciving()) {
			if (!ConfigSDK.getIns().isCallEnd()) {
				LogUI.i("updateShareGLView");
				if (videoDataView != null) {
					videoDataView.removeAllViews();
				}
				shareGLView = null;
				updateShareGLView();
			}
		}
	}

	private boolean isStopping = false;

}
