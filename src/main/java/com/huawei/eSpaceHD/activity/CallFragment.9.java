package com.huawei.eSpaceHD.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.TEMobile.R;
import com.huawei.app.receiver.LocalHideRenderServer;
import com.huawei.app.ui.MenuBarContalPanel;
import com.huawei.app.ui.UpToVideoListener;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.logic.VideoHandler;
import com.huawei.meeting.ConfGLView;
import com.huawei.reader.ReaderChangeListener;
import com.huawei.util.AfterPermissionGranted;
import com.huawei.util.EasyPermissions;
import com.huawei.util.LayoutUtil;
import com.huawei.util.NumberCastUtil;
import com.huawei.voip.data.VideoCaps;
import java.util.List;
import java.util.Timer;

public class CallFragment extends Fragment
        implements View.OnClickListener, MenuBarContalPanel.MenuItemServer, ReaderChangeListener, EasyPermissions.PermissionCallback, UpToVideoListener {
    private View leftView;
    private View topView;
    private View rightView;
    private View bottomView;
    private boolean isFullScreen = true;
    private ConfGLView shareGLView;
    private RelativeLayout localVideoLayout;
    private boolean isFirstTime = true;
    private int moveX, moveY;

    private float moveDistance1 = 0.0F;

    private float lastScale = 1F;

    private int offsetBoundary = 0;

    private float moveDistance2 = 0.0F;

    private String callNumber;
    private boolean isVideoCall;

    private Timer docShareTimer;

    /**
     * Clearing the field makes repeated calls do nothing after the first.
     */
    public void cancelDocShareTimer() {
        if (docShareTimer != null) {
            LogUI.d("do cancelDocShareTimer");
            docShareTimer.cancel();
            docShareTimer = null;
        }
    }

    private boolean isVideoChat;

    private MenuBarContalPanel menuBarPanel;

    private boolean isPdfView;

    private boolean isActiveUptoVideo = false;

    @Override
    public boolean upToVideoCheckPermission(boolean isActive) {
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
            return true;
        }
        // This is stored before asking, so the result callbacks know whether to restart the local
        // upgrade or answer the remote one.
        isActiveUptoVideo = isActive;
        // permission denied and is done clicked
        if (EasyPermissions.somePermissionPermanentlyDenied(getContext(), Manifest.permission.CAMERA)) {
            EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_camera_setting),
                    onUptoVideoDenied, 4);
        } else {
            // first time to request camera or not granted and not deined
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_ration),
                    getString(R.string.ok), getString(R.string.cancel), onUptoVideoDenied,
                    4, Manifest.permission.CAMERA);
        }
        return false;
    }
    /**
     * 接受第三方授权页面返回结果
     *
     * @param requestCode
     *            请求码
     * @param resultCode
     *            返回码
     * @param data
     *            数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen carries no grant result, so the camera permission is
        // checked again. Nothing happens unless getVoipStatus() returns 1.
        if (4 == requestCode
                && 1 == CallLogic.getIns().getVoipStatus()) {
            if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
                if (isActiveUptoVideo) {
                    LogUI.i("active up to video,CAMERA permission granted, up again");
                    menuBarPanel.doAudioToVideoLogic();
                } else {
                    LogUI.i("receive up to video,CAMERA permission granted, up again");
                    VideoCaps caps = VideoHandler.getIns().initCallVideo(getContext());
                    VideoCaps dataCaps = VideoHandler.getIns().getDataCaps();
                    CommonManager.getInstance().getVoip().agreeUpgradeVideo(caps, dataCaps);
                }
            } else { // permission denied and is done clicked
                // Still not granted: the remote upgrade is declined, or the local one is reset
                // with setIsDone(false).
                if (!isActiveUptoVideo) {
                    CommonManager.getInstance().getVoip().disAgreeUpgradeVideo();
                } else {
                    // active up to video call
                    menuBarPanel.setIsDone(false);
                }
            }
        }

    }

    /**
     * Request code 6 is used when audio and camera are both missing. This retries the dial with
     * the saved callNumber and isVideoCall.
     */
    @AfterPermissionGranted(6)
    public void onPermissionsAllGranted() {
        LogUI.i("audio and video permissons granted,dial again");
        showCallingLayout(callNumber, isVideoCall);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUI.i("requestCode:" + requestCode);
        switch (requestCode) {
            case 3: {
                LogUI.i("audio permission granted,dial again");
                showCallingLayout(callNumber, isVideoCall);
                break;
            }
            case 4: {
                // When getVoipStatus() is not 1, code 4 came from dialing a video call with only
                // the camera missing, so the dial is retried.
                boolean isVideoUpTo = (1 == CallLogic.getIns().getVoipStatus());
                if (isVideoUpTo) {
                    if (isActiveUptoVideo) {
                        LogUI.i("active up to video,CAMERA permission granted, up again");
                        menuBarPanel.doAudioToVideoLogic();
                    } else {
                        LogUI.i("receive up to video,CAMERA permission granted, up again");
                        VideoCaps caps = VideoHandler.getIns().initCallVideo(getContext());
                        VideoCaps dataCaps = VideoHandler.getIns().getDataCaps();
                        CommonManager.getInstance().getVoip().agreeUpgradeVideo(caps, dataCaps);
                    }
                } else {
                    LogUI.i("CAMERA permissons granted,dial again");
                    showCallingLayout(callNumber, isVideoCall);
                }

                break;
            }
            case 7: {
                LogUI.i("read storage permission granted,share again");

                sendHandlerMessageInner(40, null);
                // isFileShare was saved by checkPermBeforeShare when the request was made, and it
                // picks file or picture sharing.
                if (isFileShare) {
                    menuBarPanel.shareFile();
                } else {
                    menuBarPanel.sharePic();
                }
                break;
            }
            default:
                break;
        }
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUI.i("requestCode:" + requestCode);
        switch (requestCode) {
            case 3: {
                // check if shown the tips
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_audio_setting), null, requestCode);
                }
                break;
            }
            case 4: {
                boolean isVideoUpTo = (1 == CallLogic.getIns().getVoipStatus());
                if (isVideoUpTo) {
                    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                        EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_camera_setting),
                                onUptoVideoDenied, requestCode);
                    } else {
                        // A plain denial ends the same way as a denial after the settings screen
                        // in onActivityResult.
                        if (!isActiveUptoVideo) {
                            CommonManager.getInstance().getVoip().disAgreeUpgradeVideo();
                        } else {
                            // active up to video call
                            menuBarPanel.setIsDone(false);
                        }
                    }
                } else {
                    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                        EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_camera_setting), null,
                                requestCode);
                    }
                }
                break;
            }
            case 6: {
                // check if shown the tips
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_audio_and_video_setting), null,
                            requestCode);
                }
                break;
            }
            case 7: {
                // check if shown the tips
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_read_storage_setting), null,
                            requestCode);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns true when every needed permission is held. Otherwise it asks or points to settings
     * and returns false, and any retry happens in the permission callbacks.
     */
    private boolean checkAndRequestPermissions(boolean pIsVideoCall) {
        // video call
        if (pIsVideoCall) {

            if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
                return true;
            }

            List<String> denyPermissions = EasyPermissions.getDeniedPermissions(getContext(), Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA);
            // one of the permissions is denied and tips not clicked
            if (EasyPermissions.somePermissionPermanentlyDenied(getContext(), denyPermissions)) {
                EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_audio_and_video_setting), null,
                        6);
            }
            // one of the permissions is denied or not requested
            else {
                // audio and video denied
                if (denyPermissions.size() == 2) {
                    EasyPermissions.requestPermissions(this, getString(R.string.permission_audio_and_video_ration),
                            6, Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA);
                } else if (denyPermissions.size() == 1 && Manifest.permission.RECORD_AUDIO == denyPermissions.get(0)) {
                    // audio permission denied
                    EasyPermissions.requestPermissions(this, getString(R.string.permission_audio_ration),
                            3, Manifest.permission.RECORD_AUDIO);
                } else if (denyPermissions.size() == 1 && Manifest.permission.CAMERA == denyPermissions.get(0)) {
                    // video permission denied
                    EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_ration),
                            4, Manifest.permission.CAMERA);
                }
            }
            LogUI.i("dial video call,but no permissions");
            return false;
        }
        // audio call
        else {
            if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO)) {
                return true;
            }
            // permission denied and tips is clicked
            if (EasyPermissions.somePermissionPermanentlyDenied(getContext(), Manifest.permission.RECORD_AUDIO)) {
                EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_audio_setting), null,
                        3);
            } else {
                // first time to request or not granted and not deined
                EasyPermissions.requestPermissions(this, getString(R.string.permission_audio_ration),
                        3, Manifest.permission.RECORD_AUDIO);
            }
            LogUI.i("dial audio call,but no permission");
            return false;
        }
    }

    private boolean isFileShare = false;
    @Override
    public boolean checkPermBeforeShare(boolean pIsFileShare) {
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return true;
        }
        // This is stored only on the asking path, for the code 7 grant handler to read.
        isFileShare = pIsFileShare;
        // permission denied and is done clicked
        if (EasyPermissions.somePermissionPermanentlyDenied(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_read_storage_setting), null,
                    7);
        } else {
            // first time to request storage or not granted and not deined
            EasyPermissions.requestPermissions(this, getString(R.string.permission_read_storage_ration),
                    7, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what leads to
        // onPermissionsGranted/onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The number and call type are fixed when the listener is built. Dialing runs only on the
     * positive button.
     */
    private final class ClickCinfirmCallListener implements DialogInterface.OnClickListener {
        private boolean isVideoCall = false;
        private String callNumber = "";

        private ClickCinfirmCallListener(boolean isVideoCall, String number) {
            this.isVideoCall = isVideoCall;
            callNumber = number;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (DialogInterface.BUTTON_POSITIVE == which) {
                doShowCallingLogic(isVideoCall, callNumber);
            }
        }
    }

    private static class ChangeViewBackgroudRunnable implements Runnable {
        private SurfaceView remoteVV;

        ChangeViewBackgroudRunnable(SurfaceView rv) {
            remoteVV = rv;
        }

        @Override
        public void run() {
            // Color.alpha(0) is 0, so the background becomes fully transparent.
            remoteVV.setBackgroundColor(Color.alpha(0));
        }
    }

    private static final class BackFromBackground implements Runnable {
        @Override
        public void run() {
            LocalHideRenderServer.getInstance().doBackFromBackground();
        }
    }

    private class MyGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Outside a video chat the scroll is reported as unhandled and neither counter
            // changes.
            if (!isVideoChat) {
                return false;
            }

            // The swipe only counts while the zoom factor is unchanged since the previous scroll
            // event. A pinch in between resets both counters, so zooming is never mistaken for a
            // swipe.
            if (Float.compare(lastScale, shareGLView.GetScaleFactor()) == 0) {
                // Below a zoom of 1.2 the whole swipe counts. At 1.2 or above it counts only under
                // the offset check below.
                if (lastScale < 1.2F) {
                    moveDistance2 = 0;
                    // distanceX is the previous x minus the current x, so dragging to the right
                    // adds negative values. For example, three events of -80 sum to -240, which
                    // passes the -200 threshold and switches views.
                    moveDistance1 += distanceX;
                    if (moveDistance1 < -200) {
                        LogUI.i("data move To Video");
                        moveDistance1 = 0;
                        moveToDataVideoView();
                    }
                } else {
                    moveDistance1 = 0;
                    // With boundary X 500 and scale 1.5 this gives 250. The swipe accumulates only
                    // while GetOffsetX() equals that value.
                    offsetBoundary = NumberCastUtil.getInt(shareGLView.GetBoundaryX() * (lastScale - 1));
                    if (offsetBoundary == shareGLView.GetOffsetX()) {
                        moveDistance2 += distanceX;
                        if (moveDistance2 < -200) {
                            LogUI.i("data move To Video");
                            moveDistance2 = 0;
                            moveToDataVideoView();
                        }
                    }
                }
            } else {
                moveDistance1 = 0;
                moveDistance2 = 0;
            }
            // This is stored after the comparison, so the next event compares its scale against
            // this event's scale.
            lastScale = shareGLView.GetScaleFactor();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    }

    private class MoveLocalView {
        private int viewX;

        private int viewY;

        private int clickedX;

        private int clickedy;

        private int currentX;

        private int currentY;

        private long clickTime;

        private int topHeight;

        private int leftWidth;

        private long renderSwitchTick;

        private static final int RENDERSWITCHINTERVAL = 400;

        private void addTouchEvent(final View view) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            actionDown(event);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            actionMove(event, view);
                            break;
                        case MotionEvent.ACTION_UP:
                            actionUp(event);
                            break;
                        default:
                            break;
                    }
                    // Returning true for every action, including the down, keeps the move and up
                    // events of the gesture coming to this listener.
                    return true;
                }
            });
        }

        private void actionDown(MotionEvent event) {
            // The surrounding views stay hidden for the whole drag and are shown again in
            // actionUp.
            leftView.setVisibility(View.GONE);
            rightView.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            // The view's screen origin (raw minus local coordinates) is recorded once, on the
            // first touch. viewPosition() reports moveX/moveY relative to it.
            if (isFirstTime) {
                viewX = transFloatToInt(event.getRawX() - event.getX());
                viewY = transFloatToInt(event.getRawY() - event.getY());
                isFirstTime = false;
            }
            clickTime = System.currentTimeMillis();
            currentX = transFloatToInt(event.getRawX());
            currentY = transFloatToInt(event.getRawY());
            // When not full screen, the navigation bar sizes are added to the grab point here and
            // to width/height in actionMove. That keeps the bounds checks in move() in screen
            // coordinates. This needs getActivity() and both views to be present.
            if (!isFullScreen) {
                topHeight = getActivity().findViewById(R.id.navigate_right).getHeight();
                leftWidth = getActivity().findViewById(R.id.navigation_bar).getWidth();
                clickedX = transFloatToInt(event.getX()) + leftWidth;
                clickedy = transFloatToInt(event.getY()) + topHeight;
            } else {
                clickedX = transFloatToInt(event.getX());
                clickedy = transFloatToInt(event.getY());
            }
        }

        private boolean actionMove(MotionEvent event, View touchedView) {
            int movedLengthX = transFloatToInt(event.getRawX());
            int movedLengthY = transFloatToInt(event.getRawY());
            int left = transFloatToInt(movedLengthX - clickedX);
            int top = transFloatToInt(movedLengthY - clickedy);
            // movements of up to 10 pixels on both axes are ignored
            if ((Math.abs(movedLengthX - currentX) <= 10) && (Math.abs(movedLengthY - currentY) <= 10)) {
                // currentX/currentY are not updated here, so small moves add up until one axis
                // exceeds 10 pixels from the last applied position.
                return true;
            } else {

                int width = isFullScreen ? touchedView.getWidth() : touchedView.getWidth() + leftWidth;
                int height = isFullScreen ? touchedView.getHeight() : touchedView.getHeight() + topHeight;
                move(left, top, width, height, movedLengthX, movedLengthY);
                // This is updated only after move(), because move() scrolls by the difference
                // between the previous and the new raw position.
                currentX = movedLengthX;
                currentY = movedLengthY;
                return false;
            }
        }

        private void actionUp(MotionEvent event) {
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            long curTick = System.currentTimeMillis();
            // A tap is a release within 100 ms of the down. Taps within 400 ms
            // (RENDERSWITCHINTERVAL) of the last switch are ignored, so quick repeated taps switch
            // only once.
            if (curTick - clickTime < 100 && Math.abs(curTick - renderSwitchTick) > RENDERSWITCHINTERVAL) {
                // In the pad layout with a PDF view the render is swapped locally. Otherwise local
                // and remote video are swapped.
                if (ConfigApp.getInstance().isUsePadLayout() && isPdfView) {
                    changeRenderInLocal();
                } else {
                    changeLocalRemote();
                }
                renderSwitchTick = curTick;
            }
            viewPosition(event);
        }

        private void move(int left, int top, int width, int height, int movedLengthX, int movedLengthY) {
            int screenWidth = LayoutUtil.getInstance().getScreenWidth();
            int screenHeight = LayoutUtil.getInstance().getScreenHeight();
            // The longer side is always used as the width, whatever order LayoutUtil reports the
            // sizes in.
            if (screenWidth < screenHeight) {
                int tmpGip = screenWidth;
                screenWidth = screenHeight;
                screenHeight = tmpGip;
            }
            // At any of the four corners both axes are blocked and the layout stays in place.
            if (left <= 0 && top <= 0) {
                localVideoLayout.scrollBy(0, 0);
            } else if (left + width >= screenWidth && top <= 0) {
                localVideoLayout.scrollBy(0, 0);
            } else if (left <= 0 && top + height >= screenHeight) {
                localVideoLayout.scrollBy(0, 0);
            } else if (left + width >= screenWidth && top + height >= screenHeight) {
                localVideoLayout.scrollBy(0, 0);
            }
            // left+with<screenwidth,left>0,top和height必须满足同样的条件
            else if (left <= 0 || left + width >= screenWidth) {
                // Touching the left or right edge lets only the vertical part of the drag through.
                localVideoLayout.scrollBy(0, currentY - movedLengthY);
            } else if (top <= 0 || top + height >= screenHeight) {
                // Touching the top or bottom edge lets only the horizontal part of the drag
                // through.
                localVideoLayout.scrollBy(currentX - movedLengthX, 0);
            } else {
                // Dragging 30 px right gives scrollBy(-30, ...), and a negative scroll shifts the
                // content right, so it follows the finger.
                localVideoLayout.scrollBy(currentX - movedLengthX, currentY - movedLengthY);
            }
        }

        private void viewPosition(MotionEvent event) {
            int resultLeft = transFloatToInt(event.getRawX()) - transFloatToInt(event.getX());
            int resultTop = transFloatToInt(event.getRawY()) - transFloatToInt(event.getY());
            // With an origin of (100, 50) and a release at (160, 40), this gives moveX 60 and
            // moveY -10.
            moveX = resultLeft - viewX;
            moveY = resultTop - viewY;

        }
    }

    private class DialogClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button ends the call: the call task is cancelled first, then
            // message 3 is sent.
            if (DialogInterface.BUTTON_POSITIVE == which) {
                cancelCallTask();
                LogUI.d("onClick sure closecall");
                CallFragment.sendHandlerMessage(3, null);
            }
        }
    }

}
