/*
 * Scans MediaStore for images and turns each row into a PicBean with bounds-only decoded width and
 * height. It filters and sorts the beans, then announces the result with a local "picRec"
 * broadcast. It also groups beans into folder entries by parent directory name and fills the
 * static picBeanMap by path, and it decodes downsampled bitmaps for the other classes.
 * getAllImages runs the scan over both external and internal stores on a new thread and returns at
 * once, so callers learn that the scan finished from the broadcast, not from the return value. The
 * broadcast context is static and is replaced by each getAllImages call.
 */
package com.huawei.pic;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.huawei.app.application.EspaceApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 根据内容解析器获取图片：1.图片的路径的URL 2.图片 3.图片的描述 4.图片的大小 5.图片的分辨率（width,height） 6.图片在哪里
 */
public class PictureUtil {
    public static final int SUCCESS=0;
    public static final int ERROR=-1;
    private static final String TAG = "PictureUtil";
    /**
     * Images above 8 × 1024 × 1024 = 8,388,608 bytes are left out of the scan results.
     */
    public static final int MAX_SIZE = 8 * 1024 * 1024;
    /**
     * getImg's finally block broadcasts with this: the application until getAllImages hands in its
     * context.
     */
    private static Context mContext = EspaceApp.getIns();
    /**
     * 图片的缓存Map:一次缓存，二次无需再次加载， 主要是图片的详细数据------缩略图的双击放大
     */
    public static Map<String, PicBean> picBeanMap;

    /**
     * 获取手机 外部存储/内部存储 上面的所有图片 :耗时操作
     * 
     * @param contentResolver
     * @return
     */
    public static int getAllImages(final ContentResolver contentResolver,
            final List<PicBean> vessel, Context context) {
        // The context is replaced even when the resolver is null and no scan starts.
        mContext = context;
        if (contentResolver == null) {
            return ERROR;
        }
        // 另开线程去运行，不影响主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The uri argument is ignored here because isallfiles is true, which scans both
                // stores.
                getImg(contentResolver, vessel, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true);
            }
        }).start();
        // SUCCESS only means the thread started; the caller's vessel is filled later from that
        // thread, so reading it before the broadcast can see partial data.
        return SUCCESS;
    }

    /**
     * 获取SD卡里面的类容
     * 
     * @param contentResolver
     * @param vessel
     */
    public static void getImgInExternal(ContentResolver contentResolver, List<PicBean> vessel) {
        // Runs synchronously on the calling thread and still sorts the list and sends the
        // broadcast.
        getImg(contentResolver, vessel, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
    }

    /**
     * 获取手机 内部存储 上面的所有图片.
     * 
     * @param contentResolver
     * @param vessel
     */
    public static void getImgInternal(ContentResolver contentResolver, List<PicBean> vessel) {
        getImg(contentResolver, vessel, MediaStore.Images.Media.INTERNAL_CONTENT_URI, false);
    }

    /**
     * 获取路径中文件所在的文件夹名
     * 
     * @param s
     * @return
     */
    public static String getfileinfo(String s) {
        // For example, "/storage/emulated/0/DCIM/a.jpg" yields "DCIM"; a path with no slash gives
        // a one-element array, and index -1 throws.
        String[] str = s.split("/");
        if (str != null) {
            return str[str.length - 2];
        } else {
            return null;
        }
    }

    /**
     * 获取本地图片的列表时，同时将已获取到的列表，相关信息放入picBeanMap里，以供后续使用
     * 
     * @return
     */
    public static List<PicFileTraversal> getLocalImgFileList(List<PicBean> vessel) {
        // Once created, the map is never cleared here, so entries build up across calls until
        // clearPicBeanMap is called.
        if (picBeanMap == null) {
            picBeanMap = new HashMap<String, PicBean>(0);
        }
        List<PicFileTraversal> filelist = new ArrayList<PicFileTraversal>();

        if (vessel != null) {

            // 开始生成filelist列表
            // step1 获取文件夹
            Set<String> foldersSet = new TreeSet<String>();
            for (int i = 0; i < vessel.size(); i++) {
                foldersSet.add(getfileinfo(vessel.get(i).getPath()));
            }
            String[] folders = foldersSet.toArray(new String[0]);
            // step3 对每个文件夹，获取相应内容数据
            for (int i = 0; i < folders.length; i++) {
                PicFileTraversal ft = new PicFileTraversal();
                ft.setFilename(folders[i]);
                filelist.add(ft);
                // Rescans the whole vessel for each folder, so the cost grows with folders ×
                // images; the contains check keeps each path once per folder.
                for (int j = 0; j < vessel.size(); j++) {
                    if ((filelist.get(i).getFilename())
                            .equals(getfileinfo(vessel.get(j).getPath()))
                            && !filelist.get(i).getFilecontent().contains(vessel.get(j).getPath())) {
                        filelist.get(i).getFilecontent().add(vessel.get(j).getPath());
                        picBeanMap.put(vessel.get(j).getPath(), vessel.get(j));
                    }
                }
            }
        }
        return filelist;
    }

    /**
     * 遍历媒体库中的图片
     * 
     * @param contentResolver
     * @param isallfiles 同时扫描外部存储和内部存储
     * @return
     */
    protected static int getImg(final ContentResolver contentResolver, List<PicBean> vessel,
            Uri uri, boolean isallfiles) {
        // 存储数据
        if (vessel == null) {
            // A null vessel gets a local list, so the results are only sorted and then discarded,
            // though the broadcast is still sent.
            vessel = new ArrayList<PicBean>();
        }
        List<Uri> uris = new ArrayList<Uri>();
        if (isallfiles) {
            // 添加路径
            uris.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            uris.add(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        } else {
            uris.add(uri);
        }
        // 确认要获取：图片的路径，图片的大小，图片的名字，图片的最后修改时间
        String[] proj = new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, // 图片的路径
                MediaStore.Images.Media.SIZE,// 图片的大小
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED
        };

        Cursor cursor = null;
        try {
            for (Uri u : uris) {
                // 关闭上一个URI的游标
                closeCursor(cursor);
                // 查询对应URI下的图片
                cursor = contentResolver.query(u, proj, null, null, null);
                if (cursor == null) {
                    // A null cursor ends the whole scan, while an empty one moves on to the next
                    // store; finally still sorts and broadcasts.
                    return ERROR;
                }
                if (cursor.getCount() == 0) {
                    Log.e(TAG, "cursor.getCount() == 0.");
                    continue;
                }
                cursor.moveToFirst();
                do {
                    PicBean pic = new PicBean();
                    // 获取图片的路径数据
                    pic.setPath(cursor.getString(cursor.getColumnIndex(proj[1])));
                    // 获取图片的大小
                    pic.setSize(cursor.getLong(cursor.getColumnIndex(proj[2])));
                    // 获取图片的名字
                    pic.setDisplayname(cursor.getString(cursor.getColumnIndex(proj[3])));
                    // 获取图片的最后修改时间(也可以通过exif获取)
                    pic.setDateModified(cursor.getString(cursor.getColumnIndex(proj[4])));
                    // 为 获取图片高宽 做初始化操作
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // 只加载图片的宽高-- 先解码，缓存 图片大小
                    opts.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, no pixels are allocated, and an unreadable file
                    // leaves outWidth and outHeight at -1, which the filter below rejects.
                    BitmapFactory.decodeFile(pic.getPath(), opts);
                    // 图片的高宽数据
                    pic.setWidth(opts.outWidth);
                    pic.setHeight(opts.outHeight);
                    // 图片存储在哪里：内部存储 0，外部存储 1
                    pic.setPosition(u == MediaStore.Images.Media.INTERNAL_CONTENT_URI ? 0 : 1);
                    // 过滤掉无效或超过MAX_SIZE的图片
                    if (pic.getPath() != null && !"".equals(pic.getPath())
                            && (pic.getSize() <= MAX_SIZE) && pic.getWidth() != -1
                            && pic.getHeight() != -1) {
                        vessel.add(pic);
                    }

                } while (cursor != null && cursor.moveToNext());
            }
            return SUCCESS;
        } catch (Exception e) {
            Log.e(TAG, "getRealImagePath error.");
            // An exception is logged but still reported as SUCCESS, so the return code cannot tell
            // a partial scan from a full one.
            return SUCCESS;
        } finally {
            // 排序
            Collections.sort(vessel, new ImageComparator());
            // 关闭游标
            closeCursor(cursor);
            // 通知数据已更新
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("picRec"));
        }
    }

    /**
     * 获取原始图片的压缩计算：将所有的计算动作，封装，其实有些计算我们也不在乎，直接拿结果
     * 
     * @param pic
     * @param scale
     * @param config
     * @return
     */
    public static Bitmap getCompressImage(PicBean pic, int scale, Bitmap.Config config) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This bounds-only decode returns null; only the second decode, below, produces pixels.
        Bitmap bitmap = BitmapFactory.decodeFile(pic.getPath(), opts);
        // 图片的大小数据
        opts.inJustDecodeBounds = false;
        // 缩放计算：压缩用（不会得到比当前图片质量更清晰的效果）
        opts.inSampleSize = scale;// 4--1/4
        // config:A8,RGB,ARGB,--内存磁盘来看得到相当不同的效果
        opts.inPreferredConfig = config;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        // Only Exception is caught; an OutOfMemoryError still propagates, and a file that fails to
        // decode yields null.
        try {
            // 计算：宽高，压缩系数(像素点)
            bitmap = BitmapFactory.decodeFile(pic.getPath(), opts);
        } catch (Exception e) {
            Log.e(TAG, "BitmapFactory.decodeFile error." + e);
        }
        return bitmap;
    }

    /**
     * 关闭游标
     * 
     * @param cursor
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 清理map 及 我们的所有引用数据
     */
    public static void clearPicBeanMap() {
        // The next getLocalImgFileList call recreates the map.
        if (picBeanMap != null) {
            picBeanMap.clear();
            picBeanMap = null;
        }
    }

}
