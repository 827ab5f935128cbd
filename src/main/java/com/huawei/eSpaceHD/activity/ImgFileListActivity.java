/*
 * Lists local picture folders so the user can pick one. onCreate registers a local broadcast
 * receiver for the "picRec" action and asks PictureUtil.getAllImages to fill allImgList. The
 * folder list is built only when a "picRec" broadcast arrives: setListViewAdapter groups
 * allImgList into folders and makes one row per folder. Tapping a row opens ImgShowActivity with
 * that folder's paths and name. onDestroy unregisters the receiver and empties the lists and
 * PictureUtil's shared map.
 */
package com.huawei.eSpaceHD.activity;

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
    private ListView listView;
    
    private View listBackBtn;
    
    private ImgBroadcastReceiver regReceiver;
    
    private ImgFileListAdapter listAdapter;
    
    /**
     * Folder groups from the last setListViewAdapter call; row positions in the list view index
     * into it.
     */
    private List<PicFileTraversal> localList = new ArrayList<PicFileTraversal>(0);
    
    private List<PicBean> allImgList = new ArrayList<PicBean>(0);
    
    /**
     * After setListViewAdapter this refers to PictureUtil.picBeanMap, so clearing it in clearData
     * clears that shared map too.
     */
    private Map<String, PicBean> picBeanMap = new HashMap<String, PicBean>(0);
    
    private LocalBroadcastManager lbm;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.imgfilelist);
        
        initView();
        
        initReceiver();
        
        PictureUtil.getAllImages(getContentResolver(), allImgList, EspaceApp.getIns());
    }
    
    private void initView()
    {
        listView = (ListView)findViewById(R.id.imgfilelistView);
        listBackBtn = findViewById(R.id.imgfile_back_btn);
        
        listBackBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
                
            }
        });
    }
    
    private void initReceiver()
    {
        // Uses the application-wide LocalBroadcastManager; clearData unregisters the receiver from
        // the same instance.
        lbm = LocalBroadcastManager.getInstance(EspaceApp.getIns());
        regReceiver = new ImgBroadcastReceiver();
        IntentFilter  intentFilter = new IntentFilter();
        intentFilter.addAction("picRec");
        lbm.registerReceiver(regReceiver, intentFilter);
    }
    
    private class ImgBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null)
            {
                LogUI.e("the intent is null.");
                return;
            }
            else
            {
                String action = intent.getAction();
                LogUI.i("on Receive pictureRec " + action);
                
                if ("picRec".equals(action))
                {
                    ImgFileListActivity.this.setListViewAdapter();
                }
                
            }
        }
    }
    
    /**
     * Runs on each "picRec" broadcast. It regroups allImgList into folders, builds one string map
     * per folder and installs a new adapter, replacing any earlier one.
     */
    private void setListViewAdapter()
    {
        localList = PictureUtil.getLocalImgFileList(allImgList);
        picBeanMap = PictureUtil.picBeanMap;
        List<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>(0);
        if(localList!=null)
        {
            int localListSize = localList.size();
            for (int i = 0; i < localListSize; i++)
            {
                HashMap<String, String> map = new HashMap<String, String>(0);
                // Row keys: filecount is the folder's image count (a folder of 12 images gives
                // "12"), imgpath is its first image path, and filename is the folder name.
                map.put("filecount", localList.get(i).getFilecontent().size() + "");
                map.put("imgpath", localList.get(i).getFilecontent().get(0) == null ? null
                        : localList.get(i).getFilecontent().get(0));
                map.put("filename", localList.get(i).getFilename());
                listdata.add(map);
            }
        }
        
        
        // The adapter gets picBeanMap together with the rows, keyed by image path.
        listAdapter = new ImgFileListAdapter(this, listdata, picBeanMap, listView);
        
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(this, ImgShowActivity.class);
        Bundle bundle = new Bundle();
        // position indexes both localList and the adapter, which share order because the rows were
        // built by walking localList.
        bundle.putStringArrayList("pathStrList", localList.get(position).getFilecontent());
        bundle.putString("selectedfilename",
                ((HashMap<String, String>)listAdapter.getItem(position)).get("filename").toString());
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
        // Clears PictureUtil's shared map before this page's own collections.
        PictureUtil.clearPicBeanMap();
        // The null check keeps a second clearData from unregistering again; lbm is dropped
        // together with the receiver.
        if (regReceiver != null)
        {
            lbm.unregisterReceiver(regReceiver);
            regReceiver=null;
            lbm=null;
        }
        localList.clear();
        allImgList.clear();
        picBeanMap.clear();
    }
    
}
