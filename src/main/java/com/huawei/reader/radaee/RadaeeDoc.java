/*
 * Renders pages of a PDF file into bitmaps through the platform PdfRenderer, behind the ReadDoc
 * interface. The constructor opens the renderer only for paths ending in ".pdf"; otherwise page
 * queries return 0 and renders return null. All renderer access is serialized on one static lock
 * shared by every instance. A small template bitmap made during open is scaled to each requested
 * size, and close releases the renderer, stream and template together.
 */
package com.huawei.reader.radaee;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.huawei.reader.ReadDoc;
import com.huawei.utils.PDFFileStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RadaeeDoc implements ReadDoc {
    private static final String TAG = "RadaeeDoc";

    /**
     * Static, so calls on different instances also exclude each other, not just calls on one
     * object.
     */
    private static final Object documentLock = new Object();

    /**
     * close polls while this is between 1 and 100, at most 50 times of 100 ms each (about 5 s),
     * then resets it to 0.
     */
    private static int closeLock = 0;

    /**
     * Template copied for each result; renderPage returns null while it is null, that is before
     * open or after close.
     */
    private Bitmap minBitmap;

    private static final int MIN_W = 176;

    private static final int MIN_H = 144;

    private PdfRenderer mPdfRenderer;

    private PDFFileStream fileStream = null;

    /**
     * The suffix test is case-sensitive, so "a.PDF" is not opened and the object reports zero
     * pages.
     */
    public RadaeeDoc(String filePath) {
        if (filePath != null && filePath.endsWith(".pdf")) {
            open(filePath);
        }
    }

    @Override
    public void releaseResource() {
        close();
    }

    @Override
    public int countPages() {
        if (mPdfRenderer == null) {
            return 0;
        }
        synchronized (documentLock) {
            return mPdfRenderer.getPageCount();
        }
    }

    @Override
    public float getPageWidth(int pageIndex) {
        // The page is opened only to read its size and closed at once, before the lock is
        // released.
        if (mPdfRenderer == null || mPdfRenderer.getPageCount() <= pageIndex) {
            return 0;
        }
        PdfRenderer.Page page;
        synchronized (documentLock) {
            page = mPdfRenderer.openPage(pageIndex);
            float width = page.getWidth();
            page.close();
            return width;
        }
    }

    @Override
    public float getPageHeight(int pageIndex) {
        if (mPdfRenderer == null || mPdfRenderer.getPageCount() <= pageIndex) {
            return 0;
        }
        PdfRenderer.Page page;
        synchronized (documentLock) {
            page = mPdfRenderer.openPage(pageIndex);
            float height = page.getHeight();
            page.close();
            return height;
        }
    }

    @Override
    public Bitmap getPageBitmap(int page, int width, int height) {
        return this.getPageBitmap(page, width, height, null);
    }

    @Override
    public Bitmap getPageBitmap(int page, int width, int height, Rect drawBox) {
        return this.renderPage(page, width, height, drawBox);
    }

    /**
     * Example: a 500x700 page with width 1000 and height 1400 gives scale 2; srcRect
     * (0,700,1000,1400) yields a 1000x700 bitmap holding the lower half, shifted up by 700.
     */
    private Bitmap renderPage(int pageIndex, int width, int height, Rect srcRect) {
        if (mPdfRenderer == null) {
            return null;
        }
        PdfRenderer.Page page;
        synchronized (documentLock) {
            // Checked again under the lock because close may have cleared the renderer after the
            // first check.
            if (mPdfRenderer == null) {
                return null;
            }
            page = mPdfRenderer.openPage(pageIndex);
            if (page == null) {
                return null;
            }
            try {
                if (srcRect == null){
                    // Without a rect the whole scaled page fills a width x height bitmap.
                    srcRect = new Rect(0, 0, width, height);
                }
                Log.e(TAG, "PDF Bitmap create Scaled rect: " + srcRect.toString());
                if (minBitmap == null) {
                    return null;
                }
                Bitmap bitmap = Bitmap.createScaledBitmap(minBitmap, srcRect.width(), srcRect.height(), true);
                if (bitmap == null) {
                    return null;
                }
                // The scaled copy carries the template's pixels; erasing to white gives the page
                // an opaque background to draw over.
                bitmap.eraseColor(Color.WHITE);
                // scale the whole page to width x height, then shift so srcRect lands at the bitmap origin
                Matrix matrix = new Matrix();
                float scaleX = width * 1.0f / page.getWidth();
                float scaleY = height * 1.0f / page.getHeight();
                matrix.postScale(scaleX, scaleY);
                matrix.postTranslate(-srcRect.left, -srcRect.top);
                page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                return bitmap;
            } finally {
                // Runs even when render throws, so the page never stays open.
                page.close();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void open(String path) {
        // Releases any renderer, stream and template from an earlier open first.
        close();
        fileStream = new PDFFileStream();
        // Returning here leaves both the renderer and the template null, so the document stays
        // empty.
        if (!fileStream.open(path)) {
            Log.e(TAG, "PDF file stream open failed");
            return;
        }
        try {
            File pdfFile = new File(path);
            if (!pdfFile.exists()) {
                InputStream inputStream = new FileInputStream(path);
                FileOutputStream fileOutputStream = new FileOutputStream(pdfFile);
                byte[] b = new byte[1024];
                int s;
                while ((s = inputStream.read(b)) != -1) {
                    fileOutputStream.write(b, 0, s);
                }
                inputStream.close();
                fileOutputStream.close();
            }
            ParcelFileDescriptor descriptor
                    = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
            if (descriptor != null) {
                try {
                    mPdfRenderer = new PdfRenderer(descriptor);
                } catch (IOException e) {
                    // The descriptor is closed before rethrowing; the outer catch only logs,
                    // leaving the renderer null.
                    descriptor.close();
                    throw e;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
        // Created even when the renderer failed, in which case renders still return null.
        if (this.minBitmap == null) {
            this.minBitmap = Bitmap.createBitmap(MIN_W, MIN_H, Bitmap.Config.ARGB_8888);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void close() {
        int outTimes = 0;
        while (closeLock > 0 && closeLock <= 100 && outTimes++ <= 49) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Log.e(TAG, "Threed sleep error.");
            }
        }
        synchronized (documentLock) {
            if (mPdfRenderer != null) {
                mPdfRenderer.close();
                mPdfRenderer = null;
            }
            if (fileStream != null) {
                fileStream.close();
                fileStream = null;
            }
            if (minBitmap != null) {
                minBitmap.recycle();
                minBitmap = null;
            }
        }
        // Cleared unconditionally, whether the wait ended because the count dropped or the 50
        // polls ran out.
        closeLock = 0;
    }
}
