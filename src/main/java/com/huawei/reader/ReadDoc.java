package com.huawei.reader;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A paged document shown by ReaderView: a PDF (RadaeeDoc) or a list of pictures (PicReadDoc).
 */
public interface ReadDoc {
    /**
     * Frees the document; afterwards it has no pages.
     */
    void releaseResource();

    int countPages();

    float getPageWidth(int pageIndex);

    float getPageHeight(int pageIndex);

    /**
     * The whole page drawn into width x height.
     */
    Bitmap getPageBitmap(int pageIndex, int width, int height);

    /**
     * The page scaled to width x height, cut to the area rect of that scaled page.
     */
    Bitmap getPageBitmap(int pageIndex, int width, int height, Rect rect);
}
