/*
 * Shows details of the conference stored in ConfigAccount: its id, name, time and whether it has
 * started, and lets the user join it. initComp finds the views, and initData fills them and then
 * attaches the click listeners. Join is enabled only when DateUtil reports that the start time has
 * passed. Joining brings the home activity to the front and sends CallFragment message 1 with the
 * conference id. The back button or a tap on the root layout closes the page.
 */
package com.huawei.eSpaceHD.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.LogUI;
import com.huawei.util.DateUtil;

import confctrl.object.ConfInfo;

/**
 * MeettingDetailActivity [会议详情信息页面activity]
 *
 */
public class MeettingDetailActivity extends BaseActivity implements View.OnClickListener
{
    private View rootLayout, meettingLayout;
    
    private TextView tvId, tvTheme, tvStatus, tvTime;
    
    private Button btnJoin;
    
    private View btnBack;
    
    /**
     * Read once in onCreate; when it is null, the views stay empty and no click listeners are
     * attached.
     */
    private ConfInfo confInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.meetting_detail_layout);
        
        confInfo = ConfigAccount.getIns().getConfInfo();
        initComp();
        
        initData();
    }
    
    @Override
    protected void onResume()
    {
        // Registers this page as the one now showing before the base class resumes.
        ActivityStackManager.INSTANCE.setNowShowActivity();
        super.onResume();
    }

    /**
     * initComp [初始化控件]
     *
     */
    private void initComp()
    {
        btnBack = findViewById(R.id.meetting_backBtn);
        rootLayout = findViewById(R.id.root_layout);
        meettingLayout = findViewById(R.id.meetting_layout);
        tvId = (TextView)findViewById(R.id.tv_meetting_id);
        tvTheme = (TextView)findViewById(R.id.tv_meetting_theme);
        tvStatus = (TextView)findViewById(R.id.tv_meetting_status);
        tvTime = (TextView)findViewById(R.id.tv_meetting_time);
        btnJoin = (Button)findViewById(R.id.btn_join);

    }
    
    /**
     * initData [初始化数据]
     *
     */
    private void initData()
    {
        // Returning early also skips addListener, so no taps are handled on this page.
        if (confInfo == null)
        {
            LogUI.e("confInfo is null");
            return;
        }
        tvId.setText(confInfo.getConfID());
        tvTheme.setText(confInfo.getConfName());
        tvTime.setText(DateUtil.getConfTime(confInfo));
        
        // One flag drives both the status text and whether join is enabled.
        boolean isConfStart = DateUtil.isConfStart(confInfo.getUdwConfStartTime());
        if (isConfStart)
        {
            tvStatus.setText(getResources().getString(R.string.meetting_detail_has_started));
        }
        else
        {
            tvStatus.setText(getResources().getString(R.string.meetting_detail_before_start));
        }
        btnJoin.setEnabled(isConfStart);
        addListener();
    }
    
    /**
     * addListener [添加监听事件]
     *
     */
    private void addListener()
    {
        if (null != btnBack)
        {
            btnBack.setOnClickListener(this);
        }
        if (null != rootLayout)
        {
            rootLayout.setOnClickListener(this);
        }
        // A listener on the inner content makes taps there go to onClick, which has no case for
        // it. Those taps therefore do not reach root_layout, which would close the page.
        if (null != meettingLayout)
        {
            meettingLayout.setOnClickListener(this);
        }
        btnJoin.setOnClickListener(this);
    }
    
    @Override
    public void clearData()
    {
        
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.meetting_backBtn:
                finish();
                break;
            case R.id.root_layout:
                finish();
                break;     
            case R.id.btn_join:
                ActivityStackManager.INSTANCE.bringHomeActivityToFront(this);
                // confInfo is non-null here, because listeners are attached only after initData's
                // null check.
                CallFragment.sendHandlerMessage(1, confInfo.getConfID()); 
                break;
            default:
                break;
        }
    }
    
    @Override
    public void finish()
    {
        super.finish();
        // Logged after the base finish has run.
        LogUI.d("MeettingDetailActivity has finish");
    }

}
