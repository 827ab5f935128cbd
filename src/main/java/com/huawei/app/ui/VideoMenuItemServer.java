package com.huawei.app.ui;

import android.view.View;
import android.widget.ImageView;

/**
 * Define the interface for creating button in toolbar
 *
 */

public interface VideoMenuItemServer
{
    /**
     * Takes no view argument, unlike the toolbar handlers that receive the tapped View.
     */
    void requestTalk();
    
	void setAudioScreen(ImageView audioScreeniv);
    
    
    /**
     * video call to audio call 
     */
    void videoToAudio(View v);
    
    /**
     * audio call to recall video call
     */
    void audioRecall(View v);
    
    /**
     * show more operation about call
     */
    void showMoreOpre(View v);
    
    /**
     * switch camera
     * @param view
     */
    void switchCamere(View view);
    
    /**
     * dismiss pop window when interact this activity
     */
    void dismissPopupWindow();
    
    /**
     * show share more
     */
    void showShareMorePopWindow(View v);
    
    /**
     * share slide show
     */
    void shareFile();
    
    /**
     * end current call
     */
    void endVideoCall();
    
    /**
     * show conference list
     */
    void showConfList();
    
    /**
     * when callMorePopupWindow is dismissed , call this function
     */
    void dismissMorePopWindow();


    /**
     * These three receive the ImageView of their control, so an implementation can act on that
     * widget directly. The setters below take only a boolean.
     */
    void blueToothClick(ImageView bluetoothiv);

    void closeMIC(ImageView muteiv);

    void closeSpeaker(ImageView speakeriv);
    
    void setMicClose(boolean mute);
    
    void setSpeakerClose(boolean mute);
    
    /**
     * set the beauty level
     */
    public void setBeautyLevel(int value);
    
}
