/*
 * Builds the in-call menu bar from the call screen's views and runs its hide timer. The
 * constructor resolves each key's item, image and separator line into maps. It also records a
 * first image per key and makes the bar the click listener of every item it finds. Clicks, seekbar
 * releases and showing the bar all restart one main-thread timer through coverTime. When auto
 * hiding is on, the timer hides the bar, its linked views and the beauty level bar, and asks the
 * server to close its popups. Mic and speaker states are read back from the image tag, which the
 * server sets.
 */
package com.huawei.app.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.huawei.TEMobile.R;
import com.huawei.activity.HomeActivity;
import com.huawei.app.view.BeautyLevelSeekBar;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-call menu bar. Its items are looked up in the call screen by key ("mic", "speaker",
 * "bluetooth", "audio_screen", "audio2video", "redialBoard", "shareData", "more", "hangup",
 * "conflist", "request_talk"); a click on an item goes to the VideoMenuItemServer, but the
 * chairman's hang-up opens the home screen's end-conference dialog. With auto
 * hiding on, the bar and the views linked to it hide a while after the last touch.
 */
public class VideoMenuBar implements View.OnClickListener {
    /**
     * time after which the bar hides itself, in ms
     */
    private static final int AUTO_HIDE_TIME = 5000;

    /**
     * Opaque value of the 0 to 255 range of Drawable.setAlpha, used to undim item images.
     */
    private static final int FULL_ALPHA = 255;

    /**
     * Index i of KEYS, the row IDS[i] and images[i] in the constructor all describe the same item,
     * so adding an item means changing all three in the same order.
     */
    private static final String[] KEYS = {"mic", "speaker", "bluetooth", "audio_screen", "audio2video",
        "redialBoard", "shareData", "more", "hangup", "conflist", "request_talk"};

    /**
     * ids of item, item image and separator line, in the order of KEYS
     */
    private static final int[][] IDS = {
        {R.id.video_mic, R.id.video_mic_img, R.id.line_video_mic},
        {R.id.video_speaker, R.id.video_speaker_img, R.id.line_video_speaker},
        {R.id.voice_bluetooth, R.id.voice_bluetooth_img, R.id.line_voice_bluetooth},
        {R.id.audio_screen, R.id.audio_screen_img, R.id.line_audio_screen},
        {R.id.audio_switch_video, R.id.audio_switch_video_img, R.id.line_audio_switch_video},
        {R.id.redial_board, R.id.redial_board_img, R.id.line_redial_board},
        {R.id.share_data, R.id.share_data_img, R.id.line_share_data},
        {R.id.more, R.id.more_img, R.id.line_more},
        {R.id.video_hangup, R.id.video_hangup_img, 0},
        {R.id.video_conf_list, R.id.video_conf_list_img, R.id.line_video_conf_list},
        {R.id.video_talk_request, R.id.video_talk_request_img, R.id.line_talk_request}};

    /**
     * Keys are present only for items whose view and image were both found, so a key missing from
     * the layout returns null from every lookup here.
     */
    private final Map<String, View> items = new HashMap<String, View>();

    private final Map<String, ImageView> itemImgs = new HashMap<String, ImageView>();

    /**
     * Has no entry for hangup, whose line id is 0, or for lines missing from the layout.
     */
    private final Map<String, View> itemLines = new HashMap<String, View>();

    private final Map<String, Integer> defaultImgs = new HashMap<String, Integer>();

    private final List<View> linkedViews = new ArrayList<View>();

    /**
     * Bound to the main looper, so hideTask changes views on the UI thread even when coverTime is
     * called from elsewhere.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            // Rechecked when the task runs, so a task posted before auto hiding was turned off
            // does nothing.
            if (autoHidden) {
                setGone();
            }
        }
    };

    private View menuBar;

    private View menuBarItems;

    private View beautySeekLayout;

    private BeautyLevelSeekBar beautySeekBar;

    private VideoMenuItemServer itemServer;

    /**
     * False until setAutoHidden(true), so coverTime posts no hide task before that.
     */
    private boolean autoHidden;

    /**
     * false once the call has ended
     */
    private boolean needShow = true;

    public VideoMenuBar(View rootView) {
        menuBar = rootView.findViewById(R.id.menu_bar);
        menuBarItems = rootView.findViewById(R.id.menu_bar_items);
        // The pad layout changes only the default images of mic, speaker, hangup and conflist.
        boolean pad = ConfigApp.getInstance().isUsePadLayout();
        int[] images = {pad ? R.drawable.te_state_mic : R.drawable.te_phone_menu_mic,
            pad ? R.drawable.te_state_speaker : R.drawable.te_phone_menu_speaker,
            R.drawable.te_state_menu_route_loudspeaker, R.drawable.te_state_audio_minimum,
            R.drawable.te_state_audio_switch_video, R.drawable.te_state_dial, R.drawable.te_state_share,
            R.drawable.te_phone_menu_more, pad ? R.drawable.te_state_hangup : R.drawable.te_phone_menu_hangup,
            pad ? R.drawable.te_menu_conflist : R.drawable.te_phone_menu_conflist,
            R.drawable.te_phone_menu_request_talk};
        for (int i = 0; i < KEYS.length; i++) {
            View item = rootView.findViewById(IDS[i][0]);
            ImageView img = (ImageView) rootView.findViewById(IDS[i][1]);
            // The item is skipped without a click listener. Later calls with its key find nothing
            // and return without effect.
            if (item == null || img == null) {
                LogUI.e("menu item not found: " + KEYS[i]);
                continue;
            }
            items.put(KEYS[i], item);
            itemImgs.put(KEYS[i], img);
            // A 0 in the third column means the item has no separator line.
            if (IDS[i][2] != 0) {
                View line = rootView.findViewById(IDS[i][2]);
                if (line != null) {
                    itemLines.put(KEYS[i], line);
                }
            }
            defaultImgs.put(KEYS[i], images[i]);
            // An image set by the layout is kept. The default is applied only when none is set,
            // but resetAllMenuTag later forces the default.
            if (img.getDrawable() == null) {
                img.setImageResource(images[i]);
            }
            item.setOnClickListener(this);
        }
        initBeautySeekBar(rootView);
    }

    private void initBeautySeekBar(View rootView) {
        beautySeekLayout = rootView.findViewById(R.id.beauty_seek_layout);
        beautySeekBar = (BeautyLevelSeekBar) rootView.findViewById(R.id.beauty_level_seekbar);
        View close = rootView.findViewById(R.id.beauty_seekbar_close_img);
        if (close != null) {
            close.setOnClickListener(this);
        }
        if (beautySeekBar == null) {
            return;
        }
        beautySeekBar.setOnSeekBarChangeListener(new BeautyLevelSeekBar.BeautyOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(BeautyLevelSeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(BeautyLevelSeekBar seekBar) {
                // The timer is stopped while the user drags, so the bar cannot hide in the middle
                // of a drag.
                handler.removeCallbacks(hideTask);
            }

            @Override
            public void onStopTrackingTouch(BeautyLevelSeekBar seekBar) {
                if (itemServer != null) {
                    // The level goes to the server only when the drag ends, not on each progress
                    // change.
                    itemServer.setBeautyLevel(seekBar.getProgress());
                }
                // Restarts the hide timer, which was stopped when the drag began.
                coverTime();
            }
        });
    }

    public void setItemServer(VideoMenuItemServer itemServer) {
        this.itemServer = itemServer;
    }

    /**
     * @param autoHidden whether the bar hides itself a while after the last touch
     */
    public void setAutoHidden(boolean autoHidden) {
        this.autoHidden = autoHidden;
        if (autoHidden) {
            coverTime();
        } else {
            // Turning auto hiding off cancels a pending hide but leaves the bar's current
            // visibility as it is.
            handler.removeCallbacks(hideTask);
        }
    }

    public View getMenuItems(String key) {
        return items.get(key);
    }

    public ImageView getMenuItemsImg(String key) {
        return itemImgs.get(key);
    }

    /**
     * @return the width of the row of items, in pixels
     */
    public int getMenuWidth() {
        // Prefers the row of items over the whole bar. The result is 0 before layout, since a
        // view's width is 0 until it has been laid out.
        View bar = menuBarItems != null ? menuBarItems : menuBar;
        return bar == null ? 0 : bar.getWidth();
    }

    public View getMenuBar() {
        return menuBar;
    }

    /**
     * Shows or hides an item together with its separator line.
     */
    public void setMenuItemVisible(String key, int visibility) {
        View item = items.get(key);
        if (item != null) {
            item.setVisibility(visibility);
        }
        // The line is updated even when the item itself was not found.
        setItemLineVisibility(key, visibility);
    }

    public void setItemLineVisibility(String key, int visibility) {
        View line = itemLines.get(key);
        if (line != null) {
            line.setVisibility(visibility);
        }
    }

    public void setAllItemGone() {
        for (String key : KEYS) {
            setMenuItemVisible(key, View.GONE);
        }
    }

    /**
     * Hides the items that only an audio call has: back to video and the audio screen size.
     */
    public void isVideoAudioGONE() {
        setMenuItemVisible("audio2video", View.GONE);
        setMenuItemVisible("audio_screen", View.GONE);
    }

    /**
     * Makes every item usable, unselected and undimmed again.
     */
    public void resetAllMenuItems() {
        for (String key : KEYS) {
            View item = items.get(key);
            if (item == null) {
                continue;
            }
            item.setEnabled(true);
            item.setSelected(false);
            // Not null, because an image is always stored together with its item.
            Drawable drawable = itemImgs.get(key).getDrawable();
            if (drawable != null) {
                drawable.setAlpha(FULL_ALPHA);
            }
        }
    }

    /**
     * Forgets the states kept in the item image tags and shows their first images again.
     */
    public void resetAllMenuTag() {
        for (String key : KEYS) {
            ImageView img = itemImgs.get(key);
            if (img != null) {
                // With an empty tag, "click".equals(tag) is false, so the next mic or speaker
                // click starts from the not-closed state.
                img.setTag("");
                img.setImageResource(defaultImgs.get(key));
            }
        }
    }

    /**
     * Shows the bar and its linked views when hidden, hides them when shown.
     */
    public void showAndGone() {
        if (menuBar == null) {
            return;
        }
        // The toggle looks only at menuBar's visibility; linked views follow whatever the bar
        // does.
        if (menuBar.getVisibility() == View.VISIBLE) {
            setGone();
        } else {
            setVisibility(View.VISIBLE);
            // Showing the bar starts the hide timer; hiding it in setGone cancels the timer.
            coverTime();
        }
    }

    public void setGone() {
        // Cancels the pending hide first, so a later show is not cut short by an old task.
        handler.removeCallbacks(hideTask);
        setVisibility(View.GONE);
        if (beautySeekLayout != null) {
            beautySeekLayout.setVisibility(View.GONE);
        }
        if (itemServer != null) {
            itemServer.dismissPopupWindow();
        }
    }

    private void setVisibility(int visibility) {
        if (menuBar != null) {
            menuBar.setVisibility(visibility);
        }
        for (View view : linkedViews) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Starts the time to hiding anew, after a touch on the bar.
     */
    public void coverTime() {
        // Removing before posting restarts the countdown. For example, a touch 2 s after the last
        // post moves hiding to 5 s after that touch, 7 s after the post.
        handler.removeCallbacks(hideTask);
        if (autoHidden) {
            handler.postDelayed(hideTask, AUTO_HIDE_TIME);
        }
    }

    public boolean isNeedShow() {
        return needShow;
    }

    /**
     * Only stored here; nothing in this class reads it.
     */
    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    /**
     * Links a view that shows and hides together with the bar.
     */
    public void addLink(View view) {
        // Skips null and views already linked, so each linked view is in the list once.
        if (view != null && !linkedViews.contains(view)) {
            linkedViews.add(view);
        }
    }

    public void removeLinkView(View view) {
        linkedViews.remove(view);
    }

    public void clearAllLinkedView() {
        linkedViews.clear();
    }

    /**
     * Shows (View.VISIBLE) or hides the beauty level bar.
     */
    public void doSeekBarLayoutGoneOrVisible(int visibility) {
        if (beautySeekLayout == null) {
            return;
        }
        beautySeekLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE && beautySeekBar != null) {
            // The bar opens at the saved beauty level and restarts the hide timer, so it does not
            // vanish right after opening.
            beautySeekBar.setProgress(ConfigApp.getInstance().getBeautyLevel());
            coverTime();
        }
    }

    /**
     * Stops the timer and lets go of the views and the server.
     */
    public void clearData() {
        // After this call, item clicks only restart an already idle timer, and the beauty close
        // button still works.
        handler.removeCallbacks(hideTask);
        linkedViews.clear();
        itemServer = null;
    }

    @Override
    public void onClick(View v) {
        // Every click restarts the timer first, including clicks that are then ignored.
        coverTime();
        // Handled before the server check, so the beauty bar can be closed with no server set.
        if (v.getId() == R.id.beauty_seekbar_close_img) {
            doSeekBarLayoutGoneOrVisible(View.GONE);
            return;
        }
        if (itemServer == null) {
            return;
        }
        String key = null;
        // Reverse lookup by identity over at most eleven entries; a view not in the map ends the
        // click.
        for (Map.Entry<String, View> entry : items.entrySet()) {
            if (entry.getValue() == v) {
                key = entry.getKey();
                break;
            }
        }
        if (key == null) {
            return;
        }
        ImageView img = itemImgs.get(key);
        if ("mic".equals(key)) {
            // The server is called first so that it can update the image tag. The closed state is
            // then read from that tag, so swapping these two lines would report the old state.
            itemServer.closeMIC(img);
            itemServer.setMicClose("click".equals(img.getTag()));
        } else if ("speaker".equals(key)) {
            itemServer.closeSpeaker(img);
            itemServer.setSpeakerClose("click".equals(img.getTag()));
        } else if ("bluetooth".equals(key)) {
            itemServer.blueToothClick(img);
        } else if ("audio_screen".equals(key)) {
            itemServer.setAudioScreen(img);
        } else if ("audio2video".equals(key)) {
            itemServer.videoToAudio(v);
        } else if ("redialBoard".equals(key)) {
            itemServer.audioRecall(v);
        } else if ("shareData".equals(key)) {
            itemServer.showShareMorePopWindow(v);
        } else if ("more".equals(key)) {
            itemServer.showMoreOpre(v);
        } else if ("hangup".equals(key)) {
            // Only a chairman whose view context is the HomeActivity itself gets the
            // end-conference dialog. Any other context, such as a wrapper, falls through to
            // endVideoCall.
            if (CallLogic.getIns().isChairman() && v.getContext() instanceof HomeActivity) {
                ((HomeActivity) v.getContext()).initEndConfDialog();
            } else {
                itemServer.endVideoCall();
            }
        } else if ("conflist".equals(key)) {
            itemServer.showConfList();
        } else {
            // Only request_talk is left for this branch.
            itemServer.requestTalk();
        }
    }
}
