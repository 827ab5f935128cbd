/*
 * Keeps decoded bitmaps in an LruCache whose capacity is counted in bytes, and loads missing ones
 * on a lazily created pool of five worker threads. getBitmap returns a cached bitmap at once. On a
 * miss it returns null, decodes a downsampled RGB_565 bitmap on the pool through getCompressImage,
 * posts it through a Handler to the caller's callback together with the ImageView, and only then
 * stores it in the cache. clearCach (which also empties the cache) and cancelExcuter both drop the
 * pool, and the next miss builds a new one through getThreadPool. The sample factor depends on the
 * optional screen Size, the image's byte size and the device brand.
 */
package com.huawei.pic;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * LRU:自动管理图片资源的释放
 */
public final class PicLruCach {
    private static final String TAG = "PicLruCach";
    /**
     * Each capacity preset is a fraction of the maximum heap in bytes (one eighth, one twelfth,
     * one sixteenth), which matches the byte count that sizeOf reports.
     */
    public static final int LARGE_MEMORY = (int) Runtime.getRuntime().maxMemory() / 8;
    public static final int MID_MEMORY = (int) Runtime.getRuntime().maxMemory() / 12;
    public static final int SMALL_MEMORY = (int) Runtime.getRuntime().maxMemory() / 16;
    
    private int maxSize = MID_MEMORY;
    // LRU缓存，存储Bitmap
    private LruCache<String, Bitmap> imgCach;
    // 固定大小的线程池，处理图片加载请求
    private ExecutorService pool;
    /**
     * May be null, and then the screen-size branch in getCompressImage never applies.
     */
    private Size size;

    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 
     * @param maxSize :缓存资源的最大内存
     * @param size 屏幕尺寸
     */
    public PicLruCach(int maxSize, Size size) {
        this.maxSize = maxSize;
        // The capacity is in bytes because sizeOf weighs each entry by row bytes times height; for
        // example, a 1000×800 RGB_565 bitmap has 2000 row bytes × 800 rows = 1,600,000 bytes.
        imgCach = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        this.size = size;

    }

    /**
     * 默认的缓存大小
     * 
     */
    public PicLruCach() {
        // The no-argument and Size-only constructors use SMALL_MEMORY, not the MID_MEMORY default
        // of the field.
        this(SMALL_MEMORY);
    }

    public PicLruCach(int maxSize) {
        // 默认无screen尺寸
        this(maxSize, null);
    }

    public PicLruCach(Size size) {
        this(SMALL_MEMORY, size);
    }

    /**
     * 线程池的单例方法
     * 
     * @return
     */
    public ExecutorService getThreadPool() {
        // The lock is the ExecutorService class object, so it is shared by every instance; it
        // makes concurrent first calls create a single pool.
        synchronized (ExecutorService.class) {
            if (pool == null) {
                pool = Executors.newFixedThreadPool(5);
            }
        }

        return pool;
    }

    /**
     * 目标方法：获取bitmap对象，传递ImageView目的在于保证图片显示在正确位置
     * 
     * @param picBean 图片信息
     * @param imageView
     * @param picCallBack 回调机制
     * @return 要显示的Bitmap对象
     */
    public Bitmap getBitmap(final PicBean picBean, final ImageView imageView,
            final PicImgCallBack picCallBack) {
        if (picBean == null) {
            Log.e(TAG, "inpur param picBean is null.");
            return null;
        }
        // 去掉图片路径中的非单词字符，作为缓存的key
        final String subPath = picBean.getPath().replaceAll("[^\\w]", "");

        // 获取缓存中的图片
        Bitmap bitmap = imgCach.get(subPath);
        // 2.存在就直接返回
        if (bitmap != null) {
            return bitmap;
        } else {

            // A Handler built with no Looper argument binds to the calling thread's Looper, so
            // getBitmap must run on a thread that has one, and the callback runs on that thread.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg.obj is null when decoding failed, so the callback can receive a null
                    // bitmap.
                    picCallBack.resultPicImgCallBack(imageView, (Bitmap) msg.obj);
                }
            };
            // 3.如果不存在，就用线程池创建线程去sd卡上面获取（耗时操作）
            getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // 1.获取压缩后的图片
                    Bitmap bitmap = getCompressImage(picBean);
                    // 2.得到Message 对象
                    Message msg = handler.obtainMessage();
                    // The message is sent before the bitmap is cached, so repeated misses for the
                    // same path in between start extra decodes; addBitmapToMemory keeps whichever
                    // bitmap arrives first.
                    msg.obj = bitmap;
                    // 3.主要的操作：显示到UI上面去
                    handler.sendMessage(msg);
                    // 4.将Bitmap添加到内存缓存区中
                    addBitmapToMemory(subPath, bitmap);
                }
            });
            // Null on a miss means the bitmap arrives later through picCallBack, not through this
            // return value.
            return null;
        }
    }

    /**
     * 添加bitmap到内存缓存中
     * 
     * @param imgPath
     * @param bitmap
     */
    private void addBitmapToMemory(String imgPath, Bitmap bitmap) {
        // A failed decode is never cached, so the next getBitmap for that path tries again.
        if (imgPath == null || bitmap == null) {
            Log.e(TAG, "inpur param imgPath or bitmap is null.");
            return;
        }
        // Calling get also marks an existing entry as recently used; an existing entry is kept and
        // the new bitmap is not stored.
        Bitmap oldbitmap = imgCach.get(imgPath);
        if (oldbitmap == null) {
            // 不存在，存储到内存缓存中
            imgCach.put(imgPath, bitmap);
        }
    }

    /**
     * 要关闭图片 不需要用到缓存数据了
     */
    public void clearCach() {
        if (imgCach != null) {
            imgCach.evictAll();
        }
        // shutdown still runs the queued tasks, and they put their bitmaps into the cache that was
        // just emptied.
        if (pool != null && !pool.isShutdown()) {
            // 采用非阻塞式关闭
            pool.shutdown();
        }
        // Clearing the reference makes getThreadPool build a fresh pool on the next miss.
        pool = null;
    }

    /**
     * 立即停止线程池中的任务
     */
    public void cancelExcuter() {
        if (pool != null && !pool.isShutdown()) {
            // shutdownNow interrupts running tasks and drops queued ones; the reference is cleared
            // only when a live pool existed.
            pool.shutdownNow();
            pool = null;
        }
    }

    /**
     * 获取压缩的照片
     * 
     * @param bean
     * @return
     */
    private Bitmap getCompressImage(PicBean bean) {
        if (bean == null) {
            Log.e(TAG, "bean is null.");
            return null;
        }
        // 压缩系数和图片的原始尺寸相关，和屏幕尺寸相关
        int scale;
        // For example, an 800×600 image on a 1080×1920 screen fits and decodes at full size, while
        // a 3000×2000 image larger than 1.5 MB decodes at 1/16 per side.
        if (size != null && bean.getWidth() < size.width && bean.getHeight() < size.height) {
            // 小于屏幕尺寸，直接显示
            scale = 1;
        } else if (bean.getSize() > 1572864L) {
            // 超过1.5M
            scale = 16;
        } else if (Build.BRAND.equals("Xiaomi")) {
            // 兼容小米的压缩算法
            scale = 4;
        } else {
            // BitmapFactory rounds inSampleSize down to a power of two, so 3 decodes like 2.
            scale = 3;
        }
        // 使用RGB_565降低内存占用
        return PictureUtil.getCompressImage(bean, scale, Bitmap.Config.RGB_565);
    }

}
