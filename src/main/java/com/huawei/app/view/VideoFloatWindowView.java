/*
 * Shows a draggable floating window that holds one remote content view, chosen at construction: a
 * data-conference share GL view, the remote BFCP view or the remote call video view. In the two
 * media cases the view comes from VideoHandler and is moved into remote_video_view, with video
 * rendering switched off through the VoIP interface during the move and rendering switched on
 * after it. Dragging and tapping use the same touch logic as the audio window, moving the window
 * through WindowManager with the LayoutParams given to setParams. updateShareGLView refreshes the
 * share view, and clearData stops video rendering and releases the container.
 */
package com.huawei.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.TEMobile.R;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.logic.VideoHandler;
import com.huawei.meeting.ConfGLView;
import com.huawei.meeting.ConfInstance;
import com.huawei.meeting.DataConferenceFunc;
import com.huawei.util.LayoutUtil;
import com.huawei.utils.StringUtil;

import java.lang.reflect.Field;

public class VideoFloatWindowView extends LinearLayout
{

    private RelativeLayout remoteVideoView;

    private ConfGLView shareGLView;

    private WindowManager mWindowManager;

    private int mViewWidth;

    private int mViewHeight;

    private Context context;

    /**
     * isDataView is tested first, so it wins when both flags are true; both Boolean objects are
     * unboxed in the tests.
     */
    public VideoFloatWindowView(Context context, Boolean isMediaBfcp,
            Boolean isDataView)
    {
        super(context);
        this.context = context;
        mWindowManager = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.video_float_layout, this);
        remoteVideoView = (RelativeLayout)findViewById(R.id.remote_video_view);
        View view = findViewById(R.id.video_flow_window_layout);
        mViewWidth = view.getLayoutParams().width;
        mViewHeight = view.getLayoutParams().height;

        if (isDataView)
        {
            LogUI.i("VideoFloatWindowView isDataView");
            initShareGLView();
            if (shareGLView != null)
            {
                remoteVideoView.addView(shareGLView);
            }
        }
        else if (isMediaBfcp)
        {
            LogUI.i("VideoFloatWindowView isBfcpView");
            // Video rendering is turned off before the view changes parent; after the move this
            // branch turns on data rendering, while the video branch turns video rendering back
            // on.
            CommonManager.getInstance().getVoip().controlRenderVideo(1, false);
            addViewToContain(VideoHandler.getIns().getRemoteBfcpView(),
                    remoteVideoView);
            CommonManager.getInstance().getVoip().controlRenderData(1, true);
        }
        else
        {
            LogUI.i("VideoFloatWindowView isVideoView");
            CommonManager.getInstance().getVoip().controlRenderVideo(1, false);
            addViewToContain(VideoHandler.getIns().getRemoteCallView(),
                    remoteVideoView);
            CommonManager.getInstance().getVoip().controlRenderVideo(1, true);
        }
    }

    /**
     * Builds the share view only when a data conference id is set; with an empty id shareGLView
     * stays null and nothing is added. If no renderer is found, the new view is kept with no
     * conference attached. Otherwise it binds the renderer, sets the share type, flushes the
     * renderer and redraws.
     */
    private void initShareGLView()
    {
        LogUI.i("init shareGLView");
        String shareConfID = ConfigApp.getInstance().getDataConfId();
        if (StringUtil.isStringEmpty(shareConfID))
        {
            LogUI.e("confId is null");
            return;
        }
        if (shareGLView != null)
        {
            shareGLView = null;
        }
        shareGLView = new ConfGLView(context);
        ConfInstance confInstance = DataConferenceFunc.getIns()
                .getRenderer(shareConfID);
        if (confInstance == null)
        {
            LogUI.e("conf is null");
            return;
        }
        shareGLView.setConf(confInstance);
        shareGLView.setViewType(
                DataConferenceFunc.getIns().getShareType(shareConfID));
        confInstance.asFlush();
        shareGLView.update();
        shareGLView.setEnabled(false);
    }

    /**
     * Acts only once a share view exists. It re-reads the conference id each time, updates the
     * share type, and then flushes and redraws if a renderer is found.
     */
    public void updateShareGLView()
    {
        if (shareGLView != null)
        {
            LogUI.i("update shareGLView");
            String shareConfID = ConfigApp.getInstance().getDataConfId();
            if (StringUtil.isStringEmpty(shareConfID))
            {
                LogUI.e("confId is null");
                return;
            }
            shareGLView.setViewType(
                    DataConferenceFunc.getIns().getShareType(shareConfID));
            ConfInstance confInstance = DataConferenceFunc.getIns()
                    .getRenderer(shareConfID);
            if (confInstance == null)
            {
                LogUI.e("conf is null");
                return;
            }
            confInstance.asFlush();
            shareGLView.update();
        }
    }

    /**
     * Moves view into contain, leaving contain with no other children: the view is hidden during
     * the move and detached from any other parent, then contain and view are made visible. Returns
     * without change if either is null.
     */
    private void addViewToContain(View view, ViewGroup contain)
    {
        if (view == null || contain == null)
        {
            LogUI.i("Some Is Null");
            return;
        }

        // Get the parent.
        ViewGroup parent = (ViewGroup)view.getParent();

        // First, hide the view before remove it.
        view.setVisibility(View.GONE);

        // Clear the contain first.
        contain.removeAllViews();

        // If the view do not have parent. Add it to the contain anyway.
        if (parent == null)
        {
            // Add it to the contain.
            contain.addView(view);
        }

        // If parent is not null and refers to another contain, add it.
        else if (!parent.equals(contain))
        {
            // Remove from original contain.
            parent.removeView(view);
            // Add it to the contain.
            contain.addView(view);
        }

        // Set the state to visible.
        contain.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            // Records the touch offset within the view and the press point on screen, with Y taken
            // below the status bar so it matches window coordinates.
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // A release close to the press point counts as a tap
                if (Math.abs(xDownInScreen - xInScreen) < 6.0
                        && Math.abs(yDownInScreen - yInScreen) < 6.0)
                {
                    ActivityStackManager.INSTANCE.bringTaskBackToFront();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setParams(WindowManager.LayoutParams params)
    {
        mParams = params;
    }

    /**
     * Keeps the touched point under the finger: raw (400, 600), a 60 px status bar and an offset
     * of (50, 40) give x 350 and y 500. setParams must have been called before the first drag, and
     * each new position is saved through LayoutUtil.
     */
    private void updateViewPosition()
    {
        mParams.x = Math.round(xInScreen - xInView);
        mParams.y = Math.round(yInScreen - yInView);
        mWindowManager.updateViewLayout(this, mParams);
        LayoutUtil.setVideoFloatWinPosX(mParams.x);
        LayoutUtil.setVideoFloatWinPosY(mParams.y);
    }

    private static int mStatusBarHeight = 0;

    private WindowManager.LayoutParams mParams;

    private float xInView;

    private float yInView;

    private float xInScreen;

    private float yInScreen;

    private float xDownInScreen;

    private float yDownInScreen;

    /**
     * Looks up the platform status bar dimension by reflection once and caches it in a static
     * field shared by all instances; a failed lookup leaves 0, so the next call tries again.
     */
    private int getStatusBarHeight()
    {
        if (mStatusBarHeight == 0)
        {
            try
            {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resId = (Integer)field.get(o);
                mStatusBarHeight = getResources()
                        .getDimensionPixelSize(resId);
            } catch (Exception e)
            {
                LogUI.e("getStatusBarHeight exception.");
            }
        }
        return mStatusBarHeight;
    }

    /**
     * Turns video rendering off, empties the container and drops both references, so afterwards
     * this view holds neither the container nor the share view.
     */
    public void clearData()
    {
        CommonManager.getInstance().getVoip().controlRenderVideo(1, false);
        remoteVideoView.removeAllViews();
        remoteVideoView = null;
        shareGLView = null;
    }

    /**
     * Width from the inflated root's layout params, read once at construction; it may be a
     * MATCH_PARENT or WRAP_CONTENT constant rather than pixels.
     */
    public int getmViewWidth()
    {
        return mViewWidth;
    }

    public int getmViewHeight()
    {
        return mViewHeight;
    }
}
