/*
 * Shows the pictures of one folder in a grid and lets the user toggle a multi-selection. The path
 * list and folder name come from the extras that ImgFileListActivity puts in the intent; makeList
 * wraps each path in an ImgShowActivityPath for ImgShowAdapter. Each tap flips an item's selected
 * flag and adds or removes the matching PicBean, looked up by path in PictureUtil.picBeanMap, in
 * selectedImgs. It then updates the title count and the done button. sendfiles hands selectedImgs
 * to the home screen through handler messages and closes the page.
 */
package com.huawei.eSpaceHD.activity;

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
    
    private TextView photoTxtView, doneTxtView;
    
    private String fileName;
    
    private View photoBackBtn;
    
    /**
     * Paths received in the "pathStrList" extra, in grid order.
     */
    private ArrayList<String> imgPathList;
    
    private Bundle bundle;
    
    private ArrayList<ImgShowActivityPath> imgArrayList = new ArrayList<ImgShowActivityPath>(0);
    
    /**
     * Set to null when the back button is pressed; the click listener and setPhotoSelectTxt check
     * for that.
     */
    private List<PicBean> selectedImgs = new ArrayList<PicBean>(0);
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photogrally);
        initView();
        
        Intent intent = getIntent();
        // Returning here skips creating the adapter, so the grid stays empty and has no click
        // listener.
        if (intent == null)
        {
            LogUI.e("the intent is null.");
            return;
        }
        else
        {
            // 获取imgFileListActivity传过来的值
            bundle = intent.getExtras();
            // Without extras, fileName stays null and imgArrayList stays empty.
            if (bundle != null)
            {
                imgPathList = bundle.getStringArrayList("pathStrList");
                makeList();
                fileName = bundle.getString("selectedfilename");
            }
        }
        
        photoTxtView.setText(fileName);
        imgsAdapter = new ImgShowAdapter(this, imgArrayList, imgGridView);
        imgsAdapter.setScrollListener();
        imgGridView.setAdapter(imgsAdapter);
        imgGridView.setOnItemClickListener(new ImgClickListener(imgsAdapter));
        
    }
    
    private void initView()
    {
        imgGridView = (GridView)findViewById(R.id.photo_gridView);
        photoTxtView = (TextView)findViewById(R.id.photo_Txt);
        doneTxtView = (TextView)findViewById(R.id.done_Txt);
        doneTxtView.setClickable(true);
        // Done starts disabled; setPhotoSelectTxt enables it once at least one picture is
        // selected.
        doneTxtView.setEnabled(false);
        
        photoBackBtn = findViewById(R.id.photo_back_btn);
        photoBackBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Nulling the list makes later grid taps and title updates return early while the
                // page closes.
                selectedImgs.clear();
                selectedImgs = null;
                finish();
                
            }
        });
    }
    
    /**
     * Appends one item per path in the same order; a null path list leaves imgArrayList empty.
     */
    private void makeList()
    {
        if (imgPathList == null)
        {
            LogUI.e("make List failed imgPathList is null");
            return;
        }
        else
        {
            int pathSize = imgPathList.size();
            for (int i = 0; i < pathSize; i++)
            {
                ImgShowActivityPath imgPath = new ImgShowActivityPath();
                imgPath.setImgPath(imgPathList.get(i));
                imgArrayList.add(imgPath);
            }
        }
    }
    
    /**
     * @see com.huawei.app.application.BaseActivity#clearData()
     */
    @Override
    public void clearData()
    {
        
    }
    
    private final class ImgClickListener implements AdapterView.OnItemClickListener
    {
        private ImgShowAdapter imgAdapter;
        
        private ImgClickListener(ImgShowAdapter imgsAdapter)
        {
            this.imgAdapter = imgsAdapter;
        }
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Ignores taps once the selection was dropped on back, or while the shared map is
            // absent.
            if (imgAdapter == null || selectedImgs == null || PictureUtil.picBeanMap == null)
            {
                return;
            }
            ImgShowActivityPath imgItem = imgAdapter.getItem(position);
            // Each tap toggles the item; updateSingleRow redraws only that cell.
            imgItem.setSelected(!imgItem.isSelected());
            imgAdapter.updateSingleRow(imgItem);
            
            if (imgItem.isSelected())
            {
                // Adding and removing both look up the bean by the same path in the shared map, so
                // remove finds the object that add stored.
                selectedImgs.add(PictureUtil.picBeanMap.get(imgItem.getImgPath()));
            }
            else
            {
                selectedImgs.remove(PictureUtil.picBeanMap.get(imgItem.getImgPath()));
            }
            
            setPhotoSelectTxt();
        }
        
    }
    
    /**
     * Updates the title with the selection count and enables the done button when something is selected.
     */
    private void setPhotoSelectTxt()
    {
        if(selectedImgs != null)
        {
            if (selectedImgs.size() > 0)
            {
                // With 3 of 20 pictures chosen in folder "Camera", the title becomes
                // "Camera(3/20)".
                photoTxtView.setText(fileName + "(" + selectedImgs.size() + "/" + imgArrayList.size() + ")");
                doneTxtView.setTextColor( getResources().getColor(R.color.te_home_bottom_text_focus));
                doneTxtView.setEnabled(true);
            }
            else
            {
                // With nothing selected, the plain folder name is restored and done is disabled
                // again.
                photoTxtView.setText(fileName);
                doneTxtView.setTextColor(getResources().getColor(R.color.conversation_name_color));
                doneTxtView.setEnabled(false);
            }
            
        }
        
    }
    
    /**
     * Hands the selected pictures over to the home screen and closes this page.
     * 
     * @param view clicked view
     */
    public void sendfiles(View view)
    {
        // Sends message 53 to CallFragment, then gives selectedImgs to HomeActivity with message
        // 1004.
        CallFragment.sendHandlerMessage(53, null);
        HomeActivity.sendHandlerMessage(1004, selectedImgs);
        this.finish();
    }
}
