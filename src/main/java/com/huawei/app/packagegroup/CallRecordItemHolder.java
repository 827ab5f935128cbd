/*
 * Plain container of eleven view references for one call record row, filled through its setters
 * and read back through its getters. It finds no views and changes none itself, so each getter
 * returns null until the matching setter has been called.
 */
package com.huawei.app.packagegroup;

import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.app.view.ListItemImageView;

/**
 * Holds the views of one call record row, so a recycled row needs no new look-ups.
 */
public class CallRecordItemHolder {
    private ImageView photoImg;

    private ImageView callImg;

    private ImageView statePresenceImageView;

    /**
     * Only view references are kept, never row data, so a recycled row still shows its old text
     * and images until the caller sets them again.
     */
    private TextView nameTxt;

    private TextView numberTxt;

    private TextView endTimeTxt;

    /**
     * Typed as ListItemImageView rather than ImageView, so this setter and the one for videoView
     * accept only that subclass.
     */
    private ListItemImageView audioView;

    private ListItemImageView videoView;

    private TextView timeIntervalTxt;

    private ImageView detailLine;

    /**
     * A separate slot from detailLine; neither getter falls back to the other when its own field
     * is unset.
     */
    private ImageView detailLieEnd;

    public ImageView getPhotoImg() {
        return photoImg;
    }

    public void setPhotoImg(ImageView photoImg) {
        this.photoImg = photoImg;
    }

    public ImageView getCallImg() {
        return callImg;
    }

    public void setCallImg(ImageView callImg) {
        this.callImg = callImg;
    }

    public ImageView getStatePresenceImageView() {
        return statePresenceImageView;
    }

    public void setStatePresenceImageView(ImageView statePresenceImageView) {
        this.statePresenceImageView = statePresenceImageView;
    }

    public TextView getNameTxt() {
        return nameTxt;
    }

    public void setNameTxt(TextView nameTxt) {
        this.nameTxt = nameTxt;
    }

    public TextView getNumberTxt() {
        return numberTxt;
    }

    public void setNumberTxt(TextView numberTxt) {
        this.numberTxt = numberTxt;
    }

    public TextView getEndTimeTxt() {
        return endTimeTxt;
    }

    public void setEndTimeTxt(TextView endTimeTxt) {
        this.endTimeTxt = endTimeTxt;
    }

    public ListItemImageView getAudioView() {
        return audioView;
    }

    public void setAudioView(ListItemImageView audioView) {
        this.audioView = audioView;
    }

    public ListItemImageView getVideoView() {
        return videoView;
    }

    public void setVideoView(ListItemImageView videoView) {
        this.videoView = videoView;
    }

    public TextView getTimeIntervalTxt() {
        return timeIntervalTxt;
    }

    public void setTimeIntervalTxt(TextView timeIntervalTxt) {
        this.timeIntervalTxt = timeIntervalTxt;
    }

    public ImageView getDetailLine() {
        return detailLine;
    }

    public void setDetailLine(ImageView detailLine) {
        this.detailLine = detailLine;
    }

    public ImageView getDetailLieEnd() {
        return detailLieEnd;
    }

    public void setDetailLieEnd(ImageView detailLieEnd) {
        this.detailLieEnd = detailLieEnd;
    }
}
