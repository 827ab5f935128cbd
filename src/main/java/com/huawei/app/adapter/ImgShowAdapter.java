/*
 * Draws the pictures of one folder in a GridView with a check mark on each picked one. Each cell
 * is tagged with its ImgShowActivityPath and its photo view with the image path, so
 * updateSingleRow and ThumbCallBack find their views by tag instead of by position.
 * setScrollListener must be called for the fling flag to change at all; once a fling ends it
 * redraws the grid so cells bound while flinging get thumbnails. Bitmaps come from a screen-sized
 * PicLruCach fed from PictureUtil.picBeanMap.
 */
package com.huawei.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.huawei.TEMobile.R;
import com.huawei.app.ui.ImgShowActivityPath;
import com.huawei.pic.PicBean;
import com.huawei.pic.PicImgCallBack;
import com.huawei.pic.PicLruCach;
import com.huawei.pic.PictureUtil;

import java.util.List;

/**
 * Picture grid of one folder, with a check mark on each picked picture. Thumbnails are decoded
 * only while the grid is not being flung.
 */
public class ImgShowAdapter extends BaseAdapter {
    private final LayoutInflater inflater;

    private final List<ImgShowActivityPath> paths;

    private final GridView gridView;

    private final PicLruCach picLruCach;

    /**
     * True only while the grid is flung; getView then skips loading thumbnails.
     */
    private boolean isScrolling = false;

    public ImgShowAdapter(Context context, List<ImgShowActivityPath> paths, GridView gridView) {
        this.inflater = LayoutInflater.from(context);
        this.paths = paths;
        this.gridView = gridView;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.picLruCach = new PicLruCach(new PicLruCach.Size(dm.widthPixels, dm.heightPixels));
    }

    /**
     * Loads the thumbnails of the visible cells when the grid comes to rest.
     */
    public void setScrollListener() {
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a fling counts, so slow touch scrolling still loads thumbnails.
                isScrolling = scrollState == SCROLL_STATE_FLING;
                if (!isScrolling) {
                    // Rebinds every visible cell so those drawn during the fling now request their
                    // thumbnails.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
    }

    @Override
    public int getCount() {
        // Null paths count as an empty grid.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public ImgShowActivityPath getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.imgsitem, parent, false);
        }
        ImgShowActivityPath path = paths.get(position);
        // Lets updateSingleRow find this cell from the path object.
        view.setTag(path);
        ImageView photo = (ImageView) view.findViewById(R.id.photoimg);
        // The bitmap is cleared only when the cell now shows another picture, so rebinding the
        // same picture, as after the redraw at fling end, keeps it on screen; a new cell's null
        // tag always clears.
        if (!path.getImgPath().equals(photo.getTag())) {
            photo.setImageBitmap(null);
        }
        photo.setTag(path.getImgPath());
        // While flinging, or with no picBeanMap, the cell stays blank or keeps the same picture's
        // bitmap.
        if (!isScrolling && PictureUtil.picBeanMap != null) {
            PicBean bean = PictureUtil.picBeanMap.get(path.getImgPath());
            Bitmap bitmap = picLruCach.getBitmap(bean, photo, new ThumbCallBack(path.getImgPath()));
            // Null means the bitmap is not ready yet; ThumbCallBack sets it later.
            if (bitmap != null) {
                photo.setImageBitmap(bitmap);
            }
        }
        // The check mark is redrawn on every bind, even when no thumbnail is loaded.
        showCheck(view, path);
        return view;
    }

    /**
     * Redraws the check mark of one picture, if its cell is on screen.
     */
    public void updateSingleRow(ImgShowActivityPath path) {
        // Null when the cell is off screen; its next getView draws the current state instead.
        View cell = gridView.findViewWithTag(path);
        if (cell != null) {
            showCheck(cell, path);
        }
    }

    private static void showCheck(View cell, ImgShowActivityPath path) {
        // The selected flag of the path picks the selected or unselected drawable.
        ImageView check = (ImageView) cell.findViewById(R.id.imgcheckselect);
        check.setImageResource(path.isSelected() ? R.drawable.te_mobiole_img_selected
                : R.drawable.te_mobiole_img_unselected);
    }

    /**
     * Delivers a thumbnail decoded later to the cell that still waits for that path.
     */
    private class ThumbCallBack implements PicImgCallBack {
        private final String imgPath;

        ThumbCallBack(String imgPath) {
            this.imgPath = imgPath;
        }

        @Override
        public void resultPicImgCallBack(ImageView imageView, Bitmap bitmap) {
            // A failed decode leaves the cell as it is.
            if (bitmap == null) {
                return;
            }
            // Lookup by path tag skips cells that were recycled for another picture meanwhile.
            View shown = gridView.findViewWithTag(imgPath);
            if (shown instanceof ImageView) {
                ((ImageView) shown).setImageBitmap(bitmap);
            }
        }
    }
}
