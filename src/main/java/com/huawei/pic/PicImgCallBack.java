package com.huawei.pic;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Receives a picture that PicLruCach decoded in the background, for the view that asked for it.
 */
public interface PicImgCallBack {
    void resultPicImgCallBack(ImageView imageView, Bitmap bitmap);
}
