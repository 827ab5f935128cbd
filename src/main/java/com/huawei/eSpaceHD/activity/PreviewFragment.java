/*
 * Shows the front camera's preview in a SurfaceView held by the fragment's root layout.
 * openOrCloseCamera arms isCameraShow and puts the surface in place. The surface callbacks then
 * drive the camera: the next surfaceChanged posts a runnable that opens the camera, binds it to
 * the holder and starts the preview. surfaceDestroyed, onDestroy and a later close call stop and
 * release it. isLock keeps surfaceChanged from acting more than once per surface. Many paths, on
 * success or failure, re-enable clicks on the hosting HomeActivity, so this fragment expects to
 * live inside that activity.
 */
package com.huawei.eSpaceHD.activity;

import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.TEMobile.R;
import com.huawei.common.LogUI;
import com.huawei.util.OrieantationUtil;

import java.io.IOException;

public class PreviewFragment extends Fragment implements SurfaceHolder.Callback {

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	
	/**
	 * Set once surfaceChanged acts and cleared in surfaceCreated, so each surface starts or stops
	 * the camera at most once.
	 */
	private boolean isLock;
	/**
	 * The first openOrCloseCamera call only paints the surface black and arms isCameraShow,
	 * whatever argument it gets.
	 */
	private boolean isFirstShow = true;
	/**
	 * Gates surfaceChanged. openOrCloseCamera and startCamera set it, and stopCamera clears it
	 * after a successful stopPreview.
	 */
	private boolean isCameraShow;
	
	private Camera camera;
	private ViewGroup rootView;
	
	/**
	 * Bound to the looper of the thread that builds the fragment. Camera opening is deferred
	 * through it, and onDestroy clears its queue.
	 */
	private Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInsState) {
		super.onCreateView(inflater, container, savedInsState);
		rootView = (ViewGroup) inflater.inflate(R.layout.video_layout, container, false);
		initComp();
		return rootView;
	}
	
	private void initComp() {
		if( rootView != null ) {
			surfaceView = (SurfaceView) rootView.findViewById(R.id.surfaceLocalCarame);
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(this);
			// Camera preview needed push buffers on old Android versions. Newer versions ignore
			// this setting.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}
	
	public void onResume() {
		super.onResume();
	}
	
	public void onPause() {
		super.onPause();
	}
	
	public void surfaceCreated(SurfaceHolder holder) {
		// A fresh surface can take one new start or stop from surfaceChanged.
		isLock = false;
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// For example, after the fragment is armed, the first surfaceChanged with no camera opens
		// one. If a camera is still held, the same call stops and releases it instead.
		if (isCameraShow && !isLock) {
            
			isLock = true;
			
			if (camera == null) {
				startCameraPreview();
			}
			else {
				stopCamera();
				releaseCamera();
			}
			
			// Color.alpha(0) is 0, a fully transparent colour, so the black placeholder gives way
			// to the preview.
			surfaceView.setBackgroundColor(Color.alpha(0));
		}
	}
	
	public void surfaceDestroyed(SurfaceHolder holder) {
		// If stopPreview throws, release is skipped and clicks are only re-enabled.
		try {
            if (this.camera != null) {
                this.camera.stopPreview();
                releaseCamera();
            }
        } catch (RuntimeException runtimeexception) {
            ((HomeActivity) getActivity()).setClickable(true);
        }
	}
	
	/**
	 * 打开/覆盖 关闭摄像头
	 */
	public void openOrCloseCamera(boolean isOpened) {
		if (rootView != null) {
			// The first call ignores isOpened.
			if (isFirstShow) {
				surfaceView.setBackgroundColor(Color.BLACK);
				isFirstShow = false;
				isCameraShow = true;
			}
			else {
				if (isOpened) { // 已经显示摄像头视频窗
					// No camera is held, so there is nothing to close and clicks just come back.
					if (camera == null) {
						((HomeActivity) getActivity()).setClickable(true);
						return;
					}

					stopCamera();
					releaseCamera();
					// Detaching the SurfaceView destroys its surface. surfaceDestroyed then finds
					// camera already null.
					rootView.removeAllViews();
					((HomeActivity) getActivity()).setClickable(true);
				} 
				else { // 摄像头未显示，需要显示该视频
					surfaceView.setBackgroundColor(Color.BLACK);
					rootView.removeAllViews();
					// Re-attaching creates a new surface: surfaceCreated clears isLock, and the
					// following surfaceChanged opens the camera because isCameraShow is now true.
					rootView.addView(surfaceView);
					isCameraShow = true;
				}
			}
		}
	}
	
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending open runnable so the camera isn't opened after the fragment is gone.
		handler.removeCallbacksAndMessages(null);
		if (camera != null) {
			stopCamera();
			releaseCamera();
		}
	}
	
	/**
	 * Runs inside the posted runnable after the display has been set. A failed startPreview is
	 * only logged and leaves isCameraShow unchanged.
	 */
	private void startCamera() {
		// 同步启动并设置
		try {
			camera.startPreview();
			isCameraShow = true;
		} catch (RuntimeException e) {
			LogUI.i("start Preview Exception");
		}
		((HomeActivity) getActivity()).setClickable(true);
	}
	
	private void stopCamera() {
		try {
            camera.stopPreview();
            isCameraShow = false;
        } catch (RuntimeException runtimeexception) {
            ((HomeActivity) getActivity()).setClickable(true);
        }
	}
	
	/**
	 * camera must be non-null here. Nulling it lets a later surfaceChanged open a new one.
	 */
	private void releaseCamera() {
		camera.release();
		camera = null;
	}
	
	/**
	 * Returns true at once. The open happens later on the handler's thread, so the result says
	 * nothing about success.
	 */
	private boolean startCameraPreview() {
		handler.post(new Runnable() {
			public void run() {
				
				// The view may be gone by the time the runnable runs.
				if (rootView == null) {
                    return;
                }
				
				try {
					// 打开摄像头
					camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
				} catch (Exception e) {
                    LogUI.i("Open Camera Failed can not connect to Camera service");
                    ((HomeActivity) getActivity()).setClickable(true);
                    return;
                }
				
				if (surfaceView != null) {
					// Adding a view that already has a parent throws, so the view is only attached
					// when it is detached.
					if( surfaceView.getParent() == null ) {
						// 添加视频
                        rootView.addView(surfaceView);
					}
					
					try {
						// 设置视频显示
						camera.setPreviewDisplay(surfaceHolder);
						// The rotation comes from OrieantationUtil for the front-facing camera id.
						camera.setDisplayOrientation(OrieantationUtil.getIns().getDisplayOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT));
					} 
					catch (IOException e) {
						LogUI.i("set PreviewDisplay Exception");
						((HomeActivity) getActivity()).setClickable(true);
						return;
				    }
					catch (Exception ex) {
						((HomeActivity) getActivity()).setClickable(true);
						return;
					}

					// 启动摄像头
					startCamera();
				}
			}
		});
		
		return true;
	}
}
