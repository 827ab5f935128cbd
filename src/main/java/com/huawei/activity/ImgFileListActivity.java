/*
 * Lists image folders on the device and opens the images of a tapped folder in ImgShowActivity.
 * onCreate registers a local receiver for the picRec action and then has PictureUtil.getAllImages
 * fill allImgList. The list is built only when a picRec broadcast arrives. setListViewAdapter then
 * groups allImgList into folders and reads PictureUtil's static picBeanMap. clearData, run from
 * onDestroy, unregisters the receiver and empties the lists and the static map.
 */
package com.huawei.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.ImgFileListAdapter;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.common.LogUI;
import com.huawei.pic.PicBean;
import com.huawei.pic.PicFileTraversal;
import com.huawei.pic.PictureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImgFileListActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    private List<PicFileTraversal> localList = new ArrayList<PicFileTraversal>(0);
    
    private List<PicBean> allImgList = new ArrayList<PicBean>(0);

    private Map<String, PicBean> picBeanMap = new HashMap<String, PicBean>(0);
    
    private ListView listView;
    
    private View listBackBtn;
    
    private ImgBroadcastReceiver regReceiver;
    
    private ImgFileListAdapter listAdapter;
    
    private LocalBroadcastManager lbm;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgfilelist);
        initView();
        // The receiver is registered before the image scan starts, so it is already listening for
        // the picRec broadcast that triggers list building.
        initReceiver();
        PictureUtil.getAllImages(getContentResolver(), allImgList, EspaceApp.getIns());
    }
    
    private void initView()
    {
        listView = (ListView) findViewById(R.id.imgfilelistView);
        listBackBtn = (View) findViewById(R.id.imgfile_back_btn);
        listBackBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View view)
            {
               finish();
            }
        });
    }
    
    private void initReceiver()
    {
        lbm = LocalBroadcastManager.getInstance(EspaceApp.getIns());
        regReceiver = new ImgBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("picRec");
        //注册BroadcastReceiver  
        lbm.registerReceiver(regReceiver, intentFilter);
    }
    
    private void setListViewAdapter()
    {
        //将获得的数据 映射到 listview
        localList = PictureUtil.getLocalImgFileList(allImgList);
        // Takes the static map held by PictureUtil and passes it to the adapter with the rows.
        picBeanMap = PictureUtil.picBeanMap;
        List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>(0);
        int localListSize = 0;
        if(localList != null)
        {
            localListSize = localList.size();
            for(int i = 0; i < localListSize; i ++)
            {
                // One row per folder: filecount is its image count as text, imgpath its first path
                // and filename its name. Rows keep localList order, so a row's position is also
                // its index into localList, which onItemClick relies on.
                Map<String, String> map = new HashMap<String, String>(0);
                map.put("filecount", "" + localList.get(i).getFilecontent().size());
                map.put("imgpath", localList.get(i).getFilecontent().get(0) == null ? null : localList.get(i).getFilecontent().get(0));
                map.put("filename", localList.get(i).getFilename());
                listData.add((HashMap<String, String>) map);
            }
        }
        listAdapter = new ImgFileListAdapter(ImgFileListActivity.this, listData, picBeanMap, listView);
        listView.setAdapter(listAdapter);
        //设置list的  监听
        listView.setOnItemClickListener(this);
    }

    @Override         
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {         
        Intent intent = new Intent(ImgFileListActivity.this, ImgShowActivity.class);
        Bundle bundle = new Bundle();
        // The keys pathStrList and selectedfilename are the ones ImgShowActivity reads from its
        // extras.
        bundle.putStringArrayList("pathStrList", localList.get(position).getFilecontent());
        @SuppressWarnings("unchecked")
        HashMap<String, String> listMap = (HashMap<String, String>) listAdapter.getItem(position);
        bundle.putString("selectedfilename", listMap.get("filename").toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        clearData();
    }
    
    @Override
    public void clearData()
    {
        PictureUtil.clearPicBeanMap();
        // Guarded by regReceiver, so a second call does not unregister again. lbm is nulled along
        // with it.
        if (regReceiver != null)
        {
            lbm.unregisterReceiver(regReceiver);
            regReceiver = null;
            lbm = null;
        }
        this.localList.clear();
        this.allImgList.clear();
        this.picBeanMap.clear();
    }

    private class ImgBroadcastReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(null == intent)
            {
                LogUI.e("the intent is null.");
                return;
            }
            String action = intent.getAction();
            LogUI.i("on Receive pictureRec " + action);
            if("picRec".equals(action))
            {
                setListViewAdapter();
            }
        }
        
    }
}
