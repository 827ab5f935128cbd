/*
 * Shows one conference's ID, name, time and status, taken from ConfigAccount, and lets the user
 * join once it has started. Joining brings the home activity to the front and sends message 1 with
 * the conference ID to CallFragment. The back button or a tap on the root layout closes the
 * screen.
 */
package com.huawei.activity;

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

public class MeettingDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView tvId;
	private TextView tvTheme;
	private TextView tvStatus;
	private TextView tvTime;
	
	private Button btnJoin;
	
	private ConfInfo confInfo;
	
	private View btnBack;
	
	private View rootLayout;
	
	private View meettingLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meetting_detail_layout);
		confInfo = ConfigAccount.getIns().getConfInfo();
		initComp();
		initData();
	}
	
	@Override
    protected void onResume()
    {
        ActivityStackManager.INSTANCE.setNowShowActivity();
        super.onResume();
    }
	
	private void initComp(){
		btnBack = findViewById(R.id.meetting_backBtn);
		rootLayout = findViewById(R.id.root_layout);
		meettingLayout = findViewById(R.id.meetting_layout);
		
		tvId = (TextView) findViewById(R.id.tv_meetting_id);
		tvTheme = (TextView) findViewById(R.id.tv_meetting_theme);
		tvStatus = (TextView) findViewById(R.id.tv_meetting_status);
		tvTime = (TextView) findViewById(R.id.tv_meetting_time);
		btnJoin = (Button) findViewById(R.id.btn_join);
	}
	
	private void initData(){
		// With no conference info, the views keep their layout values and no click listener is
		// attached.
		if(null == confInfo){
			LogUI.e("confInfo is null");
			return;
		}
		tvId.setText(confInfo.getConfID());
		tvTheme.setText(confInfo.getConfName());
		tvTime.setText(DateUtil.getConfTime(confInfo));
		// Join stays disabled until DateUtil.isConfStart reports the conference as started, and
		// the status text follows the same flag.
		boolean isStart = DateUtil.isConfStart(confInfo.getUdwConfStartTime());
		if(isStart){
			tvStatus.setText(getResources().getString(R.string.meetting_detail_has_started));
		}else{
			tvStatus.setText(getResources().getString(R.string.meetting_detail_before_start));
		}
		btnJoin.setEnabled(isStart);
		addListener();
	}
	
	
	private void addListener(){
		if(null != btnBack){
			btnBack.setOnClickListener(this);
		}
		if(null != rootLayout){
			rootLayout.setOnClickListener(this);
		}
		
		// meettingLayout has no case in onClick, so a tap on it does nothing. Because it is
		// clickable, taps inside the panel do not reach root_layout, which would close the screen.
		if(null != meettingLayout){
			meettingLayout.setOnClickListener(this);
		}
		btnJoin.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		// Joining does not finish this activity. The home activity is brought to the front before
		// the message is sent.
		case R.id.btn_join:
		    ActivityStackManager.INSTANCE.bringHomeActivityToFront(this);
		    CallFragment.sendHandlerMessage(1, confInfo.getConfID());
			break;
		case R.id.meetting_backBtn:
		case R.id.root_layout:
			finish();
			break;
		}
	}
	
	@Override
	public void finish(){
	    super.finish();
        LogUI.d("MeettingDetailActivity has finish");
	}

	@Override
	public void clearData() {
		
	}
}
