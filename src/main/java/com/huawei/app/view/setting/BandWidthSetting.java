/*
 * Shows and edits the call bandwidth for one of two links, mobile (3G/4G) or WLAN, as a group of
 * radio buttons from 64 to 1024. The constructor finds the views and then attaches listeners.
 * refreshBwInfo switches which stored value the panel edits and checks the matching button. When a
 * new button is checked, the listener rejects the change while the call state forbids it.
 * Otherwise it saves the value, pushes it to the live call engine only when that link is in use,
 * and reports it through the BackBtnServer callback.
 */
package com.huawei.app.view.setting;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.service.eSpaceService;
import com.huawei.utils.DeviceManager;
import com.huawei.voip.CallManager;
import com.huawei.voip.data.VOIPConfigParamsData;

public class BandWidthSetting
{

    private Context context;

    private View limitLayoutView;

    private View settingBandWidthBackBtn;

    /**
     * Chooses which of the two stored bandwidths the panel edits; only refreshBwInfo assigns it.
     */
    private boolean isSet3G;

    private RadioGroup btnGroup;

    private RadioButton btn64;

    private RadioButton btn128;

    private RadioButton btn256;

    private RadioButton btn384;

    private RadioButton btn512;

    private RadioButton btn768;

    private RadioButton btn1024;

    private TextView titileTextView;

    /**
     * The rate the buttons currently show, in the same units as the button labels; the change
     * listener compares it with the stored value.
     */
    private int curBandWidth;

    private View curView;

    /**
     * Host callback; it must be set through setBtnServer before the user presses back or changes a
     * rate, because both paths call it.
     */
    private BackBtnServer btnServer;



    /**
     * <构造函数> BandWidthSetting
     * 
     * @param curView
     */
    public BandWidthSetting(View curView)
    {
        // initComp runs before initData, so the first button is checked before the change listener
        // is attached and does not fire it.
        this.context = curView.getContext();
        this.curView = curView;
        this.limitLayoutView = this.curView.findViewById(R.id.setting_bandwidth_layout);
        // The home background drawable is applied only when the pad layout is off.
        if (!ConfigApp.getInstance().isUsePadLayout())
        {
            limitLayoutView.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.tp_mobile_home_bg));
        }
        initComp();
        initData();
    }
    
    /**
     * 根据3/4G与WIFI，刷新带宽信息。
     */
    public void refreshBwInfo(boolean isSet3G)
    {
        // Loads the stored value for the chosen link into curBandWidth and retitles the panel.
        if (isSet3G)
        {
            curBandWidth = ConfigApp.getInstance().getCallBandWidth3G();
            titileTextView.setText(context.getString(R.string.mobile_call_bandwidth));
        }
        else
        {
            curBandWidth = ConfigApp.getInstance().getCallBandWidthWlan();
            titileTextView.setText(context.getString(R.string.wlan_call_bandwidth));
        }
        // Set before initGroupBtnStyle, because checking a button fires the listener, which reads
        // isSet3G to pick the saved value it compares against.
        this.isSet3G = isSet3G;
        initGroupBtnStyle();
    }

    private void initComp()
    {
        titileTextView = (TextView)limitLayoutView.findViewById(R.id.setting_bandwidth_settingTxt);
        btnGroup = (RadioGroup)limitLayoutView.findViewById(R.id.setting_bandwidth_group);
        btn64 = (RadioButton)limitLayoutView.findViewById(R.id.button_64);
        btn128 = (RadioButton)limitLayoutView.findViewById(R.id.button_128);
        btn256 = (RadioButton)limitLayoutView.findViewById(R.id.button_256);
        btn384 = (RadioButton)limitLayoutView.findViewById(R.id.button_384);
        btn512 = (RadioButton)limitLayoutView.findViewById(R.id.button_512);
        btn768 = (RadioButton)limitLayoutView.findViewById(R.id.button_768);
        btn1024 = (RadioButton)limitLayoutView.findViewById(R.id.button_1024);
        // In passcode mode the 1024 option is hidden, so only six rates can be chosen there.
        if (ConfigApp.getInstance().isCusPasscodeMode())
        {
            btn1024.setVisibility(View.GONE);
        }
        settingBandWidthBackBtn = limitLayoutView.findViewById(R.id.setting_bandwidth_back_btn);

        // Starts in WLAN mode; callers switch to mobile with refreshBwInfo(true).
        refreshBwInfo(false);
    }

    /**
     * Maps a button id to its rate; an unknown id leaves curBandWidth unchanged.
     */
    private void processSwitch(int checkedId)
    {
        switch (checkedId)
        {
            case R.id.button_1024:
                curBandWidth = 1024;
                break;
            case R.id.button_128:
                curBandWidth = 128;
                break;
            case R.id.button_256:
                curBandWidth = 256;
                break;
            case R.id.button_384:
                curBandWidth = 384;
                break;
            case R.id.button_512:
                curBandWidth = 512;
                break;
            case R.id.button_64:
                curBandWidth = 64;
                break;
            case R.id.button_768:
                curBandWidth = 768;
                break;
            default:
                break;
        }
    }

    private void initData()
    {
        // The back button only hands control to the host through onSubBackBtnClick.
        settingBandWidthBackBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            	btnServer.onSubBackBtnClick();
            }
        });

        btnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Updates curBandWidth from the button before anything else, so every later check
                // uses the new rate.
                processSwitch(checkedId);
                int savedBandWidth;
                if (isSet3G)
                {
                    savedBandWidth = ConfigApp.getInstance().getCallBandWidth3G();
                }
                else
                {
                    savedBandWidth = ConfigApp.getInstance().getCallBandWidthWlan();
                }

                // Also catches the listener firing again when the code itself checks a button in
                // refreshBwInfo or on revert: the rate then equals the saved one, so nothing is
                // saved twice.
                if (savedBandWidth == curBandWidth)
                {
                    return;
                }
                // While the VoIP status is 9, 1, 3 or 8, the change is refused with an alert and
                // the old selection is restored.
                int voipStatus = CallLogic.getIns().getVoipStatus();
                // 通话相关状态下不允许修改带宽
                if (9 == voipStatus
                        || 1 == voipStatus
                        || 3 == voipStatus
                        || 8 == voipStatus)
                {
                    ((BaseActivity)BandWidthSetting.this.context).showAlertDIalogOne(""
                    		, context.getString(R.string.calling_cannot_change)
                            , context.getString(R.string.ok), null);
                    // Restoring the saved rate and re-checking its button fires this listener
                    // again, and that second pass stops at the equality check above.
                    curBandWidth = savedBandWidth;
                    initGroupBtnStyle();
                }
                else
                {
                    if (isSet3G)
                    {
                        // The live call settings are changed only if the device is on the mobile
                        // link now; the stored value is saved in either case. For example, with
                        // 512 saved and 768 tapped on mobile, the engine is set to 768, BFCP stays
                        // clickable, and 768 is stored.
                        if (DeviceManager.isUse3G(EspaceApp.getIns()))
                        {
                            LogUI.i("change 3G bandWidth and set to fast.");
                            setFastBandwidth(curBandWidth);
                            // A rate of 64 disables the host's BFCP control; any other rate
                            // enables it.
                            btnServer.setBFCPClickeEnable(curBandWidth == 64 ? false : true);
                        }
                        else
                        {
                            LogUI.i("change 3G bandWidth, but not 3G login.");
                        }
                        ConfigApp.getInstance().setCallBandWidth3G(curBandWidth);
                        LogUI.i("change 3G/4G bandWidth:[" + savedBandWidth + " -> "
                                + curBandWidth + "]");
                    }
                    else
                    {
                        // Mirrors the mobile branch: the engine is updated only when the device is
                        // not on the mobile link.
                        if (DeviceManager.isUse3G(EspaceApp.getIns()))
                        {
                            LogUI.i("change WIFI bandWidth, but not wifi login.");
                        }
                        else
                        {
                            LogUI.i("change WIFI bandWidth, and set to fast.");
                            setFastBandwidth(curBandWidth);
                            btnServer.setBFCPClickeEnable(curBandWidth == 64 ? false : true);
                        }
                        ConfigApp.getInstance().setCallBandWidthWlan(curBandWidth);
                        LogUI.i("change WLAN bandWidth:[" + savedBandWidth + " -> "
                                + curBandWidth + "]");
                    }
                    // Runs after the save, so the host's label shows the rate that was just
                    // stored.
                    btnServer.setBandWidthText(curBandWidth,isSet3G);
                }
            }
        });
    }
    
    /**
     * Applies a rate to the running call engine. It exits with only a log entry if the call
     * manager or its config is missing.
     */
    private void setFastBandwidth(int bandWidth)
    {
    	LogUI.i("setFastBandwidth enter. " + bandWidth);
        CallManager callManager = eSpaceService.getService().callManager;
        if (callManager == null)
        {
            LogUI.e("callManager is Null");
            return;
        }
        VOIPConfigParamsData voipConfig = callManager.getVoipConfig();
        if (voipConfig == null)
        {
            LogUI.e("voipConfig is Null");
            return;
        }
        // BFCP is forced off at 64; at other rates it follows the app setting.
        if (64 == bandWidth)
        {
            voipConfig.setIsBfcpEnable(false);
        }
        else
        {
            voipConfig.setIsBfcpEnable(ConfigApp.getInstance().isBFCPEnable());
        }
        // 更新CT和带宽
        voipConfig.setCT(bandWidth);
        voipConfig.setCallBandWidth(curBandWidth);
        callManager.setIsEnableBfcp();
        // The config object is updated first, then the call manager applies BFCP, CT and the video
        // parameters with the same rate.
        callManager.setCT(bandWidth);
        callManager.setVideoDataParam(bandWidth);
        LogUI.i("setFastBandwidth leave.");
    }

    /**
     * Checks the button for curBandWidth; a value outside the seven rates leaves the group as it
     * is.
     */
    private void initGroupBtnStyle()
    {

        switch (curBandWidth)
        {
            case 64:
                btn64.setChecked(true);
                break;
            case 128:
                btn128.setChecked(true);
                break;
            case 256:
                btn256.setChecked(true);
                break;
            case 384:
                btn384.setChecked(true);
                break;
            case 512:
                btn512.setChecked(true);
                break;
            case 768:
                btn768.setChecked(true);
                break;
            case 1024:
                btn1024.setChecked(true);
                break;
            default:
                break;
        }
    }

    public BackBtnServer getBtnServer() {
		return btnServer;
	}

	public void setBtnServer(BackBtnServer btnServer) {
		this.btnServer = btnServer;
	}

    /**
     * Implemented by the hosting screen to show the chosen rate, toggle its BFCP control and
     * handle the back press.
     */
    public interface BackBtnServer
    {
        public void setBandWidthText(int bandWidth, boolean is3GLogin);
        
        public void setBFCPClickeEnable(boolean isEnable);
        
        public void onSubBackBtnClick();
    }
}
