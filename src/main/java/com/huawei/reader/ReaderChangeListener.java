package com.huawei.reader;

import android.graphics.Bitmap;
import android.view.MotionEvent;

/**
 * Told what the reader shows and how the user moves it.
 */
public interface ReaderChangeListener {
    /**
     * Another page is shown.
     */
    void onReaderChange();

    /**
     * The reader has settled and this is what it shows now.
     */
    void onReaderStop(Bitmap bitmap);

    /**
     * A single tap on the reader.
     */
    void onReaderClick();

    /**
     * A horizontal drag that the reader does not use itself. A first event with ACTION_UP ends
     * the drag.
     */
    void onReaderMove(MotionEvent e1, MotionEvent e2, float distanceX);
}
