/*
 * Shows a grid of the image paths passed in the launching Intent, lets the user toggle images, and
 * hands the chosen PicBeans to HomeActivity. Paths arrive under pathStrList and become
 * ImgShowActivityPath items in makeList. A click flips an item's selected flag and adds or removes
 * the matching PicBean from PictureUtil's static picBeanMap. setPhotoSelectTxt then updates the
 * title and the done button. The back button clears and nulls selectedImgs, so later code checks
 * it for null.
 */
package com.huawei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.ImgShowAdapter;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.ui.ImgShowActivityPath;
import com.huawei.common.LogUI;
import com.huawei.pic.PicBean;
import com.huawei.pic.PictureUtil;

import java.util.ArrayList;
import java.util.List;

public class ImgShowActivity extends BaseActivity
{

    private GridView imgGridView;

    private ImgShowAdapter imgsAdapter;

    private Bundle bundle;

    private List<ImgShowActivityPath> imgArrayList = new ArrayList<ImgShowActivityPath>(0);
    
    private List<PicBean> selectedImgs = new ArrayList<PicBean>(0);

    private TextView photoTxtView;
    
    private View photoBackBtn;

    private TextView doneTxtView;
    
    private String fileName;
    
    private List<String> imgPathList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photogrally);
        initView();

        Intent intent = getIntent();
        if (null == intent)
        {
            LogUI.e("the intent is null.");
            return;
        }
        // Without extras the grid is still shown, but it is empty and has no title text.
        bundle = intent.getExtras();
        
        if (null != bundle)
        {
            imgPathList = bundle.getStringArrayList("pathStrList");
            makeList();
            fileName = bundle.getString("selectedfilename");
        }
        photoTxtView.setText(fileName);
        imgsAdapter = new ImgShowAdapter(ImgShowActivity.this, imgArrayList, imgGridView);
        imgsAdapter.setScrollListener();
        imgGridView.setAdapter(imgsAdapter);
        imgGridView.setOnItemClickListener(new ImgClickListener(imgsAdapter));
    }

    private void initView()
    {
        imgGridView = (GridView) findViewById(R.id.photo_gridView);
        photoTxtView = (TextView) findViewById(R.id.photo_Txt);
        doneTxtView = (TextView) findViewById(R.id.done_Txt);
        doneTxtView.setClickable(true);
        // Done starts disabled and is enabled only while at least one image is selected.
        doneTxtView.setEnabled(false);
        photoBackBtn = findViewById(R.id.photo_back_btn);
        photoBackBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                selectedImgs.clear();
                selectedImgs = null;
                finish();
            }
        });
    }

    private final class ImgClickListener implements AdapterView.OnItemClickListener
    {

        private ImgShowAdapter imgAdapter;

        ImgClickListener(ImgShowAdapter imgAdapter)
        {
            this.imgAdapter = imgAdapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id)
        {
            // selectedImgs is null once back has been pressed, so clicks that arrive after that
            // are ignored.
            if(null == imgAdapter || selectedImgs == null || PictureUtil.picBeanMap == null)
            {
                return;
            }
            ImgShowActivityPath path = imgAdapter.getItem(position);
            path.setSelected(!path.isSelected());
            imgAdapter.updateSingleRow(path);
            if(path.isSelected())
            {
                // The PicBean is looked up by the item's path in the static map, and the same
                // lookup is used for removal when the item is toggled off.
                selectedImgs.add(PictureUtil.picBeanMap.get(path.getImgPath()));
            }
            else
            {
                selectedImgs.remove(PictureUtil.picBeanMap.get(path.getImgPath()));
            }
            setPhotoSelectTxt();
        }
    }

    private void setPhotoSelectTxt()
    {
        if(null == selectedImgs)
        {
            return;
        }
        if(!selectedImgs.isEmpty())
        {
            // Example: with 3 of 12 images selected, the title is the folder name followed by
            // (3/12).
            photoTxtView.setText(fileName + "(" + selectedImgs.size() + "/" + imgArrayList.size() + ")");
            doneTxtView.setTextColor(getResources().getColor(R.color.te_home_bottom_text_focus));
            doneTxtView.setEnabled(true);
        }
        else
        {
            photoTxtView.setText(fileName);
            doneTxtView.setTextColor(getResources().getColor(R.color.conversation_name_color));
            doneTxtView.setEnabled(false);
        }
    }
    
    public void sendfiles(View v)
    {
        CallFragment.sendHandlerMessage(53, null);
        HomeActivity.sendHandlerMessage(1004, selectedImgs);
        finish();
    }

    private void makeList()
    {
        if(null == imgPathList)
        {
            LogUI.e("make List failed imgPathList is null");
            return;
        }
        // Each path becomes one grid item in the same order, so grid positions follow the order of
        // pathStrList.
        for (int i = 0, len = imgPathList.size(); i < len; i++)
        {
            ImgShowActivityPath imgPath = new ImgShowActivityPath();
            imgPath.setImgPath(imgPathList.get(i));
            imgArrayList.add(imgPath);
        }
    }

    @Override
    public void clearData()
    {
        
    }
}
