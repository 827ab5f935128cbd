/*
 * Lists picture folders, one per map holding "filename", "filecount" and "imgpath". Thumbnails
 * come from a PicLruCach sized to the screen: getBitmap returns a bitmap at once when it has one,
 * otherwise ThumbCallBack receives it later. The photo view is tagged with the path it waits for,
 * and the callback finds its target in the ListView by that tag, so a recycled row now showing
 * another folder keeps its own picture.
 */
package com.huawei.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.pic.PicBean;
import com.huawei.pic.PicImgCallBack;
import com.huawei.pic.PicLruCach;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Folder list of the picture picker: the first picture of each folder as thumbnail, the folder
 * name and the number of pictures in it.
 */
public class ImgFileListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;

    /**
     * one map per folder, keys "filecount", "imgpath" and "filename"
     */
    private final List<HashMap<String, String>> data;

    /**
     * Looked up by image path to get what getBitmap needs; a missing path gives null.
     */
    private final Map<String, PicBean> picBeanMap;

    /**
     * Searched by tag when a thumbnail arrives, not held per row.
     */
    private final ListView listView;

    private final PicLruCach picLruCach;

    public ImgFileListAdapter(Context context, List<HashMap<String, String>> data,
            Map<String, PicBean> picBeanMap, ListView listView) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.picBeanMap = picBeanMap;
        this.listView = listView;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The cache is given the screen's width and height in pixels.
        this.picLruCach = new PicLruCach(new PicLruCach.Size(dm.widthPixels, dm.heightPixels));
    }

    @Override
    public int getCount() {
        // Null data counts as an empty list.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.imgfileadapter, parent, false);
        }
        Map<String, String> folder = data.get(position);
        ImageView photo = (ImageView) view.findViewById(R.id.filephoto_imgview);
        TextView name = (TextView) view.findViewById(R.id.filename_textview);
        TextView count = (TextView) view.findViewById(R.id.filecount_textview);
        name.setText(folder.get("filename"));
        count.setText(folder.get("filecount"));

        String imgPath = folder.get("imgpath");
        // The tag tells a recycled row which thumbnail it waits for.
        photo.setTag(imgPath);
        // Clearing first stops a recycled row from showing the previous folder's picture while its
        // own loads.
        photo.setImageBitmap(null);
        PicBean bean = (picBeanMap == null || imgPath == null) ? null : picBeanMap.get(imgPath);
        Bitmap bitmap = picLruCach.getBitmap(bean, photo, new ThumbCallBack(imgPath));
        // Null means the thumbnail is not ready yet; the callback sets it later.
        if (bitmap != null) {
            photo.setImageBitmap(bitmap);
        }
        return view;
    }

    /**
     * Sets a thumbnail decoded in the background, if its row still shows that folder.
     */
    private class ThumbCallBack implements PicImgCallBack {
        private final String imgPath;

        ThumbCallBack(String imgPath) {
            this.imgPath = imgPath;
        }

        @Override
        public void resultPicImgCallBack(ImageView imageView, Bitmap bitmap) {
            // A failed decode leaves the row blank.
            if (bitmap == null) {
                return;
            }
            // Looked up by tag instead of using the view passed in: if that row was rebound to
            // another path, nothing carries this tag and nothing is changed.
            View shown = listView.findViewWithTag(imgPath);
            if (shown instanceof ImageView) {
                ((ImageView) shown).setImageBitmap(bitmap);
            }
        }
    }
}
