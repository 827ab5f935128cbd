/*
 * Presents a list of PicBean images as a paged ReadDoc, with one image per page. Page counts and
 * sizes come straight from the beans' stored dimensions. renderPage decodes a page in one of two
 * modes. When there is no rect, or the rect covers the whole target, it picks a sample factor from
 * the image's pixel count and file size. Otherwise it picks the factor from the zoom ratio, scales
 * the result to dstWidth×dstHeight and crops the rect out of it. renderPage and releaseResource
 * lock the static datalock, while countPages and the dimension getters lock the instance, so the
 * two groups do not exclude each other.
 */
package com.huawei.pic;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.huawei.reader.ReadDoc;

import java.util.List;

/**
 * 基于图片列表的文档实现，按页解码图片
 */
public class PicReadDoc implements ReadDoc {
    private static final long RESOLUTION720P = 921600; // 1280*720
    private static final long RESOLUTION1080P = 2304000; // 1920*1200
    /**
     * The lock is static, so rendering and release are serialized across all PicReadDoc instances,
     * not just this one.
     */
    private static final byte[] datalock = new byte[0];
    private List<PicBean> imgList;
    /**
     * Holds the last decoded bitmap. In the full-page mode this is the very object returned to the
     * caller, and releaseResource recycles it.
     */
    private Bitmap minBitmap;

    public PicReadDoc(List<PicBean> imgList) {
        this.imgList = imgList;
    }

    @Override
    public void releaseResource() {
        synchronized (datalock) {
            if (imgList != null) {
                // Clears the caller's list itself, because the constructor stored the caller's
                // reference without copying it.
                imgList.clear();
            }
            imgList = null;
            if (minBitmap != null && !minBitmap.isRecycled()) {
                minBitmap.recycle();
            }
            minBitmap = null;
        }
    }

    @Override
    public synchronized int countPages() {
        if (imgList != null) {
            return imgList.size();
        } else {
            return 0;
        }

    }

    @Override
    public synchronized float getPageWidth(int index) {
        // The guard only covers a null or empty list; an index outside the list still throws from
        // List.get.
        if (imgList != null && imgList.size() > 0) {
            return imgList.get(index).getWidth();
        } else {
            return 0;
        }
    }

    @Override
    public synchronized float getPageHeight(int index) {
        if (imgList != null && imgList.size() > 0) {
            return imgList.get(index).getHeight();
        } else {
            return 0;
        }
    }

    @Override
    public Bitmap getPageBitmap(int index, int dstWidth, int dstHeight) {
        return getPageBitmap(index, dstWidth, dstHeight, null);
    }

    @Override
    public Bitmap getPageBitmap(int index, int dstWidth, int dstHeight, Rect rect) {
        return renderPage(index, dstWidth, dstHeight, rect);
    }

    /**
     * (index, dstWidth, dstHeight, null)格式化面板
     * (index, dstWidth, dstHeight, rect)渲染面板
     * 
     * @param index
     * @param dstWidth
     * @param dstHeight
     * @param rect
     * @return
     */
    private Bitmap renderPage(int index, int dstWidth, int dstHeight, Rect rect) {
        synchronized (datalock) {
            if (imgList == null) {
                return null;
            }
            PicBean picBean = imgList.get(index);
            if (picBean == null) {
                return null;
            }
            // For example, 1920×1080 = 2,073,600 falls between the two thresholds, giving a shift
            // of 1 (factor 2), and 4000×3000 = 12,000,000 gives a shift of 2 (factor 4).
            long resolution = picBean.getWidth() * picBean.getHeight();
            // [ 图片分辨率 ]
            int resolutionDpi = 1 << ((resolution > RESOLUTION720P && resolution <= RESOLUTION1080P)
                    ? 1 : (resolution > RESOLUTION1080P ? 2 : 0));
            // Math.pow(2, n)=1<<n
            // [ 图片尺寸 ]
            // 原始图片的大小，以512KB为单位
            int picSize = (int) (picBean.getSize() / 1024) / 512;
            
            // The full-page mode applies with no rect or when the rect is exactly
            // dstWidth×dstHeight.
            if (rect == null || dstHeight == rect.bottom - rect.top
                    && dstWidth == rect.right - rect.left) {
                
                int formatDpi;
                // picSize counts whole 512 KB units; for example, 1,887,436 bytes is 1843 KB,
                // which gives 3 and so formatDpi 2.
                switch (picSize) {
                    case 0:
                        formatDpi = 0;
                        break;
                    case 1:
                    case 2:
                        formatDpi = 1;
                        break;
                    case 3:
                    case 4:
                    case 5:
                        formatDpi = 2;
                        break;
                    default:
                        formatDpi = 4;
                        break;
                }
                // Files under 512 KB always decode at full size; otherwise the larger of the two
                // factors wins, so picSize 3 with 12,000,000 pixels gives max(4, 2) = 4.
                formatDpi = formatDpi != 0 ? (resolutionDpi > formatDpi ? resolutionDpi : formatDpi ): 1;
                minBitmap = PictureUtil.getCompressImage(picBean, formatDpi, Bitmap.Config.ARGB_8888);
                return minBitmap;
            }
            // 放大缩小的系数：滚动，放大，缩小
            float mulriple = Math.max((float) dstHeight / (rect.bottom - rect.top),
                    (float) dstWidth / (rect.right - rect.left));
            // Both zoom cases need picSize above 4 (at least 2560 KB); any other file, or a ratio
            // of 1 or below or above 2, decodes at full size.
            boolean minDpi = mulriple >= 1.5f && mulriple <= 2
                    && picSize > 4;
            boolean maxDpi = mulriple > 1 && mulriple < 1.5f && picSize > 4;
            // 如果目标大小比原来更大，那么，就要选取低分辨率,保留细节，然后通过放大获取到大的图片
            
            if (maxDpi) {
                // 大分辨率的低解码率
                minBitmap = PictureUtil.getCompressImage(picBean, 4, Bitmap.Config.ARGB_8888);
            } else if (minDpi) {
                // For example, a 2000×1500 target with a 1000×1000 rect gives max(1.5, 2.0) = 2.0,
                // so a large file decodes at half size.
                minBitmap = PictureUtil.getCompressImage(picBean, 2, Bitmap.Config.ARGB_8888);
            } else {
                // 不压缩，按原始尺寸解码
                minBitmap = PictureUtil.getCompressImage(picBean, 1, Bitmap.Config.ARGB_8888);
            }
            if (minBitmap == null) {
                return null;
            }
            // 创建缩放到目标大小的图片
            Bitmap bigBitmap = Bitmap.createScaledBitmap(minBitmap, dstWidth, dstHeight, false);
            if (bigBitmap == null) {
                return null;
            }
            // 重新裁剪矩形大小
            return Bitmap.createBitmap(bigBitmap, rect.left, rect.top,
                    rect.right - rect.left, rect.bottom - rect.top);
        }
    }

}
