/*
 * Shows a front-camera preview on a SurfaceView inside the inflated layout, using SurfaceHolder
 * callbacks to decide when to open or release the camera. openOrCloseCamera removes the surface
 * from or adds it back to the root view; adding it creates a new surface, and surfaceChanged then
 * opens the camera through a task posted to the main Handler. The flags isCameraShow and isLock
 * together make surfaceChanged act at most once per surface creation. Every path that ends an
 * open, start or stop, whether it succeeds or fails, calls setClickable(true) on the hosting
 * HomeActivity, so that activity must host this fragment.
 */
package com.huawei.activity;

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

public class PreviewFragment extends Fragment implements SurfaceHolder.Callback
{
	private SurfaceView surfaceView;
	
	private SurfaceHolder surfaceHolder;
	
	private Camera camera;
	
	private ViewGroup rootView;
	
	/**
	 * Makes the first openOrCloseCamera call only prepare the black surface, whatever its
	 * argument.
	 */
	private boolean isFirstShow = true;
	
	private Handler handler = new Handler();
	
	private boolean isCameraShow;
	
	/**
	 * Cleared in surfaceCreated and set in surfaceChanged, so repeated size changes of one surface
	 * do not toggle the camera again.
	 */
	private boolean isLock;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (ViewGroup)inflater.inflate(R.layout.video_layout, container, false);
		initComp();
		return rootView;
	}
	
	/**
	 * Sets up the surface for the local camera preview.
	 */
	private void initComp()
	{
		if(rootView == null)
		{
			return;
		}
		surfaceView = (SurfaceView)rootView.findViewById(R.id.surfaceLocalCarame);		
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
	}
	
	@Override
    public void onResume() 
	{
		super.onResume();
	}
	
	@Override
    public void onPause() 
	{
		super.onPause();
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		// A new surface re-arms surfaceChanged for one camera toggle.
		isLock = false;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		// start the preview if no camera is open, otherwise close the open one
		if(isCameraShow &&!isLock)
		{
			isLock = true;
			if(camera == null)
			{
				if(!startCameraPreview()){
					return;
				}
			}
			else{
				stopCamera();
				releaseCamera();
			}
			// Color.alpha(0) is 0, a fully transparent color, which removes the black cover so the
			// preview shows through.
			surfaceView.setBackgroundColor(Color.alpha(0));
		}
		else
		{
			return;
		}
	}
	
	 @Override
	 public void surfaceDestroyed(SurfaceHolder holder) 
	 {
         try
		 {
		     if(camera != null)
		     {
			     camera.stopPreview();
			     releaseCamera();
		     }
		 }
		 catch (RuntimeException e)
		 {
			 ((HomeActivity)getActivity()).setClickable(true);
		 }
	 }
	 
	 /*flag for open or Close camera*/
	 public void openOrCloseCamera(boolean isOpen)
	 {
		 if(rootView == null)
		 {
			 return;
		 }
			if(isFirstShow)
			{
				surfaceView.setBackgroundColor(Color.BLACK);
				isFirstShow = false;
				isCameraShow = true;
				return;
			}

			if(isOpen)
			{		
				if(camera != null)
				{
					stopCamera();
					releaseCamera();
				    rootView.removeAllViews();
				    ((HomeActivity)getActivity()).setClickable(true);
				}
				else
				{
					((HomeActivity)getActivity()).setClickable(true);
				}
			}
			else
			{	
				surfaceView.setBackgroundColor(Color.BLACK);
				// The surface is removed and added again so that a fresh surface is created and
				// surfaceCreated resets isLock.
				rootView.removeAllViews();
				rootView.addView(surfaceView);
				isCameraShow = true;
			}
	 }
	 
	 @Override
	 public void onDestroy() 
	 {
		 super.onDestroy();
		 handler.removeCallbacksAndMessages(null);
		 if(camera != null)
		 {
             stopCamera();
             releaseCamera();
		 }
	 }
	 
	 private void startCamera()
	 {
		 try
		 {
			 camera.startPreview();
			 isCameraShow = true;
		 }
		 catch (RuntimeException e)
		 {
			 LogUI.i("start Preview Exception");
		 }
		 ((HomeActivity)getActivity()).setClickable(true);
	 }
	 
	 /**
	  * isCameraShow only becomes false when stopPreview succeeds.
	  */
	 private void stopCamera()
	 {
		 try
		 {
			 camera.stopPreview();
			 isCameraShow = false;
		 }
		 catch (RuntimeException e)
		 {
			 ((HomeActivity)getActivity()).setClickable(true);
		 }
	 }

	 private void releaseCamera()
	 {
		 camera.release();
		 camera = null;
	 }
	 
	 /**
	  * Returns true as soon as the task is posted; opening the camera and any failure happen later
	  * on the handler thread.
	  */
	 private boolean startCameraPreview()
	 {
		 /*asynchronously*/
		 handler.post(new Runnable() 
		 {
			@Override
			public void run()
			{
				if(rootView == null)
				{
					return;
				}
				try
				{
					camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
				}
				catch(Exception e)
				{
					LogUI.i("Open Camera Failed can not connect to Camera service");
					((HomeActivity)getActivity()).setClickable(true);
					return;
				}				
				if(surfaceView == null)
				{
					return;
				}
		
				// The surface may have been detached by openOrCloseCamera, so it is re-attached
				// before the camera is bound to its holder.
				if(surfaceView.getParent() == null)
				{
					rootView.addView(surfaceView);
				}
				
				try
				{
					camera.setPreviewDisplay(surfaceHolder);
					camera.setDisplayOrientation(OrieantationUtil.getIns().getDisplayOrientation(
							Camera.CameraInfo.CAMERA_FACING_FRONT));  //set displayOrientation
				}
				catch(IOException e)
				{
					LogUI.i("set PreviewDisplay Exception");
					((HomeActivity)getActivity()).setClickable(true);
					return;
				}
				catch(Exception e)
				{
					((HomeActivity)getActivity()).setClickable(true);
					return;
				}
				
				startCamera();
			}
		 });
		 return true;
	 }
}
