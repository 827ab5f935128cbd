/*
 * Routes UI-thread messages from call, conference and data-share events to handler methods of the
 * home activity, and drives login. The handler built in initHandler passes every message to each
 * parallelHandleMessage method in a fixed order, so one message code can reach several of them.
 * Chairman and broadcast results update the shared applyChairmanBtn, confContacts, confListAdapter
 * and currentBroadMT, while data-share events keep confId and the call fragment's share view in
 * step. updatePDFView orders document-share start, stop and receive events through counters kept
 * on the call fragment and short-lived worker threads. Network and IP changes both lead into
 * doLogin, which builds a LoginInfo from stored configuration and hands it to the service proxy.
 */
package com.huawei.eSpaceHD.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.ConferenceListAdapter;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.Constant;
import com.huawei.common.FloatWindowsManager;
import com.huawei.common.LogSDK;
import com.huawei.common.LogUI;
import com.huawei.dao.DbEncryption;
import com.huawei.logic.CallActionNotifyActivty;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataCallBack;
import com.huawei.meeting.DataConferenceFunc;
import com.huawei.service.eSpaceService;
import com.huawei.util.EasyPermissions;
import com.huawei.util.LayoutUtil;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.ZipUtil;
import com.huawei.voip.data.LoginInfo;

import confctrl.common.TupBool;
import confctrl.object.SiteInfo;

import imssdk.MTNumberContainer;
import imssdk.TEComFunc;
import java.util.ArrayList;

/**
 * Home screen that hosts the call, contacts, settings, conference and dial fragments; the code
 * here routes messages, handles volume keys, times document sharing and performs login.
 */
public class HomeActivity extends BaseActivity implements
        SettingMorePopWindow.SettingMoreServer, View.OnClickListener, DataCallBack.DataImportCallBack,
        DataCallBack.DataExportCallBack, EasyPermissions.PermissionCallback
{
    private CallFragment callFragment;

    private ContactsFragment contactsFragment;

    private SettingFragment settingFragment;

    /**
     * In this code confFragment, dialFragment and settingFragment are null-checked before each
     * use, while callFragment is used directly.
     */
    private ConferenceFragment confFragment;

    private DialFragment dialFragment;

    private Button confCreateokBtn;

    /**
     * Its background switches between the release-chairman and apply-chairman images, chosen from
     * CallLogic.isChairman() when codes 220 and 223 arrive.
     */
    private View applyChairmanBtn;

    /**
     * Dismissed, if showing, when chairman rights are released.
     */
    private Dialog endConfDialog;
    
    private ConferenceListAdapter confListAdapter;

    /**
     * Message
     */
    private Handler handler;

    /**
     * Set true when doLogin starts and cleared by exitLogin; a network loss while it is true
     * closes the progress dialog and clears it.
     */
    private boolean isloginIng = false;

    /**
     * initApplyChairmanDialog is called on message 227 only while this is null, so a repeated 227
     * does not open a second dialog.
     */
    private Dialog chairPwdDialog;

    /**
     * Chooses tablet or phone handling of the conference booking result, and whether the network
     * error banner is shown on disconnect.
     */
    private boolean isPadLayout = false;

    /**
     * Site list behind the conference list; the broadcast handlers treat index 0 as the site whose
     * auto-broadcast flag they update.
     */
    private ArrayList<SiteInfo> confContacts = new ArrayList<SiteInfo>(0);

    /**
     * Set from the latest broadcast notification (code 230) and cleared when broadcast is
     * cancelled or chairman rights change.
     */
    private MTNumberContainer currentBroadMT;

    /**
     * Data-conference id from the last share-received event; reset to empty when sharing stops and
     * copied into ConfigApp by updateShareState.
     */
    private String confId = "";

    private void initHandler()
    {
        // A return inside one dispatcher only leaves that dispatcher; the later dispatchers still
        // run for the same message.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                LogUI.d("what:" + msg.what);
                parallelHandleMessageOne(msg);
                parallelHandleMessageTwo(msg);
                parallelHandleMessageThree(msg);
                parallelHandleMessageFour(msg);
                parallelHandleMessageFive(msg);
                parallelHandleMessageSix(msg);
                parallelHandleMessageConf(msg);
                parallelHandleMessageChairmanOperation(msg);
                parallelHandleMessageConfBroadCast(msg);
                parallelHandleMessageDataConf(msg);
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 显示注册中的进度框
     */
    private void showRegisteringProgress()
    {
        // 关闭注销提示框
        dismissAlertDialogOne();

        // 显示注册
        showProgressDialog(getString(R.string.voipregistering));
    }

    
    /**
     * When a volume key is released while the VoIP status is 9 or 1, a voice-call stream index of
     * 0 is reported as mute and any other index as unmute, so turning the volume down to zero acts
     * as mute. Every key event, volume or not, is still passed to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (9 == CallLogic.getIns().getVoipStatus()
                    || 1 == CallLogic.getIns().getVoipStatus())
            {
                int volumeIndex = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                if (0 == volumeIndex)
                {
                    CallActionNotifyActivty.getIns().keyMuteEvent(true);
                }
                else
                {
                    CallActionNotifyActivty.getIns().keyMuteEvent(false);
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }
    
    
    /**
     * Handles chairman codes 220, 221, 222, 223, 227 and 242; each branch that reads msg.obj casts
     * it to Integer, so senders of 221, 222 and 223 must post an Integer.
     */
    protected void parallelHandleMessageChairmanOperation(Message msg)
    {
        switch (msg.what)
        {
            // Refreshes the chairman button image from the current chairman state.
            case 220: {
                if (CallLogic.getIns().isChairman())
                {
                    applyChairmanBtn.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.te_image_releasechairman));
                }
                else
                {
                    applyChairmanBtn.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.te_image_applychairman));
                }
                break;
            }
            case 221: {
                // The unboxed result code goes to confReqChairman unchanged.
                int retInt = (Integer) msg.obj;
                confReqChairman(retInt);

                break;
            }

            case 222: {
                // 1: 添加与会者, 2: 延长会议, 3: 锁定/解锁会议
                int type = (Integer) msg.obj;
                // Requests from a non-chairman are ignored, and type values other than 1, 2 and 3
                // do nothing.
                if (CallLogic.getIns().isChairman())
                {
                    if (1 == type)
                    {
                        addAttendedInConf();
                    }
                    else if (2 == type)
                    {
                        Intent intent = new Intent(this, ExtendedConfActivity.class);
                        startActivity(intent);
                    }
                    else if (3 == type)
                    {
                        lockOrUnlockConf();
                    }
                }
                break;
            }
            case 223: {
                
                int numCode = (Integer) msg.obj;
                
                // If this side is still chairman only the button is refreshed; otherwise the
                // release is cleaned up by clearing broadcast, stopping the conference timer,
                // refreshing attendees and closing dialogs and screens.
                if (CallLogic.getIns().isChairman())
                {
                    applyChairmanBtn.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.te_image_releasechairman));
                }
                else
                {
                    LogUI.i("release chairman");
                    currentBroadMT = null;
                    stopMediaxConfTimer();
                    applyChairmanBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_image_applychairman));
                    refreshAttendeeListInfo();
                    // Code 19201 selects the remote-release text: numCode 19201 shows
                    // remote_release_chairman_success, any other value shows
                    // release_chairman_seccess.
                    setDisplayTip(getString(19201 == numCode ? R.string.remote_release_chairman_success : R.string.release_chairman_seccess));
                    dismissAllDialogs();

                    if (null != endConfDialog && endConfDialog.isShowing())
                    {
                        endConfDialog.dismiss();
                    }
                    // 隐藏掉选择与会者界面
                    if (CallLogic.getIns().isAddAttendeeInconf())
                    {
                        LogUI.i("cancelChair back to conflist");
                        switchToConfListView();
                    }
                    // Only the current activity is checked, so an ExtendedConfActivity lower in
                    // the stack stays open.
                    BaseActivity currentac = ActivityStackManager.INSTANCE.getCurrentActivity();
                    if (currentac instanceof ExtendedConfActivity)
                    {
                        // 如果正在扩展，关闭扩展界面
                        currentac.finish();
                    }
                }

                // currentBroadMT is cleared on both branches.
                currentBroadMT = null;
                break;
            }

            case 227: {
                // 如果已经有输入框不需要弹出
                if (null == chairPwdDialog)
                {
                    initApplyChairmanDialog();
                    
                }
                break;
            }
            case 242: {
                // 增加提示框
                showAlertDIalogOne(getString(R.string.msg_tip), getChairmanExistTip(),
                        getString(R.string.ok),
                        null);

                break;
            }
            default:
                break;
        }
    }

    /**
     * Type checks return early with a log, so a payload of the wrong type is dropped instead of
     * causing a ClassCastException.
     */
    private void parallelHandleMessageConfBroadCast(Message msg)
    {
        switch (msg.what)
        {
            case 217: {
                if (!(msg.obj instanceof TupBool))
                {
                    LogUI.e("msg.obj is not TupBool type");
                    return ;
                }
                TupBool isTrue = (TupBool) msg.obj;
                notifyConfLocalBroadcast(isTrue);
                break;
            }
            case 218:
                if (!(msg.obj instanceof MTNumberContainer))
                {
                    LogUI.e("message type error");
                    return ;
                }
                matchBroadcastAttendee((MTNumberContainer) msg.obj);
                break;
            case 241:{
                // Result codes map to tips: 0 only logs, 1 terminal_not_exist, 2
                // no_operate_permission, 10 manager_exist, 3 not supported, and anything else
                // broadcast_hall_fail; for example msg.obj 7 shows broadcast_hall_fail.
                if (0 == (Integer) msg.obj)
                {
                    LogUI.i("broadcast hall success");
                }
                else if (1 == (Integer) msg.obj)
                {
                    setDisplayTip(getString(R.string.terminal_not_exist));
                }
                else if (2 == (Integer) msg.obj)
                {
                    setDisplayTip(getString(R.string.no_operate_permission));
                }
                else if (10 == (Integer) msg.obj)
                {
                    setDisplayTip(getString(R.string.manager_exist));
                }
                else if(3 == (Integer) msg.obj)
                {
                    setDisplayTip(getString(R.string.broadcast_hall_fail_not_support));
                }
                else
                {
                    setDisplayTip(getString(R.string.broadcast_hall_fail));
                }
                break;
            }
            case 229:
                // Same code table as 241 without code 3; on success the first site's
                // auto-broadcast flag is cleared, the list redrawn and the stored broadcast
                // container dropped.
                if (0 == (Integer) msg.obj)
                {
                    LogUI.i("cancel broadcast hall success");
                    // 取消广播会场
                    SiteInfo si = confContacts.get(0);
                    si.setIsAutoBroad(0);
                    confListAdapter.notifyDataSetChanged();
                    currentBroadMT = null;
                }
                else if (1 == (Integer) msg.obj)
                {
                    setDisplayTip(getString(R.string.terminal_not_exist));
                }
                else if (2 == (Integer) msg.obj)
                {
                    setDisplayTip(getString(R.string.no_operate_permission));
                }
                else if (10 == (Integer) msg.obj)
                {
                    setDisplayTip(getString(R.string.manager_exist));
                }
                else
                {
                    setDisplayTip(getString(R.string.cancel_broadcast_hall_fail));
                }
                break;
            case 230:
                if (!(msg.obj instanceof MTNumberContainer))
                {
                    LogUI.e("message type error");
                    return ;
                }

                // 设置广播状态&广播会场广播状态
                SiteInfo si = confContacts.get(0);
                MTNumberContainer mt = (MTNumberContainer)msg.obj;
                if (si.getT() == mt.gettNumber())
                {
                    si.setIsAutoBroad(1);
                }
                else
                {
                    si.setIsAutoBroad(0);
                }

                currentBroadMT = mt;
                confListAdapter.notifyDataSetChanged();
                break;
            case 243:
            {
                // Payload is a pair of failure code and number; arrays with fewer than two entries
                // are logged and dropped.
                if (!(msg.obj instanceof String[]))
                {
                    LogSDK.e("msg.obj is null or not String[]");
                    return;
                }
                String[] result = (String[]) msg.obj;
                if (result.length < 2)
                {
                	LogSDK.e("result.length:" + result.length);
                	return;
                }

                String number = result[1];
                // An unparsable code falls back to 1, so {"abc", "1001"} uses getReasonStr(1).
                int failedCode = 1;
				try 
                {
					failedCode = Integer.valueOf(result[0]);						
				}
				catch (NumberFormatException e) 
				{
					LogUI.e("progress get a Exception!");
				}
				String reason = getReasonStr(failedCode);
				// The reason text is a format pattern filled with the number, so a pattern
				// containing %s gets "1001" in its place.
				reason = String.format(reason, number);
                showToastMsg(reason);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Acts only on UPDATE_SHARE_VIEW carrying ConferenceReceiveData; status values other than stop
     * and receive are ignored.
     */
    private void parallelHandleMessageDataConf(Message msg)
    {
        if (DataConferenceFunc.UPDATE_SHARE_VIEW == msg.what)
        {
            LogUI.i("DataConferenceFunc.UPDATE_SHARE_VIEW");
            if (!(msg.obj instanceof DataConferenceFunc.ConferenceReceiveData))
            {
                LogUI.e("obj not ConferenceReceiveData type return");
                return;
            }

            // 4: 分享停止, 2: 收到分享数据
            int status = ((DataConferenceFunc.ConferenceReceiveData) msg.obj).intParam;
            if (status == DataConferenceFunc.SHARE_DATA_STOP)
            {
                LogUI.i("status == DataConferenceFunc.SHARE_DATA_STOP");
                // On stop the share view is closed, and if the data conference runs in the
                // background the task is brought back to the front.
                confId = "";
                callFragment.closeDataView();
                if (ConfigApp.getInstance().isDataConfRunBehind())
                {
                    ActivityStackManager.INSTANCE.bringTaskBackToFront();
                }
            }
            else
            {
                if (status == DataConferenceFunc.SHARE_DATA_RECV)
                {
                    // confId is stored before updateShareState, which reads it.
                    confId = ((DataConferenceFunc.ConferenceReceiveData) msg.obj).confId;
                    updateShareState();
                }
            }
        }
    }

    /**
     * Publishes confId to ConfigApp, then picks where the shared view is drawn. When running
     * behind, data already received updates the floating window; otherwise the task is brought
     * forward and the call fragment's share view replaces its PDF view. In the foreground the
     * update is skipped while the share dialog is out.
     */
    private void updateShareState()
    {
        LogUI.i("status == DataConferenceFunc.SHARE_DATA_RECV");
        ConfigApp.getInstance().setDataConfId(confId);
        
        if (ConfigApp.getInstance().isDataConfRunBehind())
        {
            if (ConfigApp.getInstance().isReceivedData())
            {
                LogUI.i("VideoFloatWindowView updateShareGLView");
                FloatWindowsManager.updateShareGLView();
            }
            else
            {
                ActivityStackManager.INSTANCE.bringTaskBackToFront();
                callFragment.removePdfView();

                callFragment.updateShareGLView();
            }
        }
        else
        {
            if (ConfigApp.getInstance().isShareDialogOut())
            {
                LogUI.e("isShareDialogOut");
            }
            else
            {
                callFragment.updateShareGLView();
            }
        }
    }

    /**
     * A null msg.obj means success; any other object is the failure text taken from toString().
     * The progress dialog is closed and the create buttons re-enabled first, whatever the outcome.
     */
    private void processBookConfResult(Message msg)
    {
        dismissProgressDialog();
        if (null != confFragment)
        {
            confFragment.setConfBtn(true);
        }
        if (null != confCreateokBtn)
        {
            confCreateokBtn.setEnabled(true);
        }
        // The tablet layout shows the result through the activity itself; the phone layout hands
        // it to confFragment when that exists.
        if (isPadLayout)
        {
            if (msg.obj == null)
            {
                // 成功
                LogUI.i("pad creat conf success");
                confShowCreateResult(true, "");
                setGrayEnable(true);
                isConfrence = false;
            }
            else
            {
                confShowCreateResult(false, msg.obj.toString());
            }
        }
        else
        {
            if (msg.obj == null)
            {
                // 成功
                LogUI.i("mobile creat conf success");
                if (null != confFragment)
                {
                    confFragment.showCreatedView(true, "");
                }
                setGrayEnable(true);
                isConfrence = false;
            }
            else
            {
                if (null != confFragment)
                {
                    confFragment.showCreatedView(false, msg.obj.toString());
                }
            }
        }
    }

    /**
     * Cleared after a conference is booked successfully.
     */
    private boolean isConfrence;

    /**
     * A null payload also shows the unsupported-file-type toast before the payload is handed to
     * the call fragment.
     */
    private void showPdfview(Object obj)
    {
        if (null == obj)
        {
            showToastMsg(getString(R.string.doc_share_local_error_filetype));
        }
       callFragment.addPdfview(obj);
    }

    /**
     * callFragment holds a base counter that each start or receive event raises, plus send and
     * receive stamps recording the counter at the last such event, so the delayed threads below
     * can tell whether a newer event came. The pending doc-share timer is cancelled for every
     * state, unknown ones included.
     */
    private void updatePDFView(String bfcpState)
    {
        LogUI.i("enter updatePDFView bfcpState:" + bfcpState);
        callFragment.cancelDocShareTimer();
        if ("start".equals(bfcpState))
        {
            LogUI.i("begin execu bfcp_start");
            // For example base 4 becomes 5, the send stamp becomes 5 and the send flag is cleared.
            callFragment.setBaseTime(callFragment.getBaseTime() + 1);
            callFragment.setSendBfcpTime(callFragment.getBaseTime());
            callFragment.setBfcpSendTag(false);
            callFragment.startDocShare();
            LogUI.i("end execu bfcp_start");
            
        }
        else if ("end".equals(bfcpState))
        {
            LogUI.i("begin execu bfcp_end");
            // The counter is captured so the delayed stop can tell whether a start or receive ran
            // in between.
            final int oldBaseTime = callFragment.getBaseTime();
            callFragment.stopedDocShareState();
            LogUI.i("end execu bfcp_end and start thread");
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Waits 500 ms off the UI thread; a positive receive stamp means a receive is
                    // still pending, so the stop is dropped.
                    threadSleep(500);
                    if (callFragment.getRecvBfpcTime() > 0)
                    {
                        // 有接收到新的BFCP消息
                        LogUI.i("recv bfcp time > 0.");
                        return;
                    }
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Checked again on the UI thread because an event may arrive after the
                            // worker's check; captured 5 against a current 6 means a newer event
                            // wins and the stop is skipped.
                            if (callFragment.getBaseTime() != oldBaseTime)
                            {
                                // 有接收到新的BFCP消息
                                LogUI.i("has receive other return;");
                                return;
                            }
                            LogUI.i("execu stopedDocShare");
                            callFragment.stopedDocShare();
                            
                        }
                    });
                }
            }).start();
        }
        else if ("receive".equals(bfcpState))
        {
            LogUI.i("begin execu bfcp_receive");
            // For example base 5 becomes 6 and the receive stamp becomes 6.
            callFragment.setBaseTime(callFragment.getBaseTime() + 1);
            callFragment.setRecvBfpcTime(callFragment.getBaseTime());
            LogUI.i("end execu bfcp_receive and start thread");
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Polls every 100 ms while the send flag is set; the start branch clears it.
                    while (callFragment.isBfcpSendTag())
                    {
                        // 等待发送的BFCP消息停止
                        threadSleep(100);
                    }
                    // The receive is shown only if it is not older than the last send: receive 6
                    // against send 5 shows the document, receive 4 against send 5 does not.
                    // Setting the stamp to -1 marks it handled, so a later stop check no longer
                    // sees it as pending.
                    if (callFragment.getRecvBfpcTime() >= callFragment.getSendBfcpTime())
                    {

                        LogUI.i("execu bfcp receive in ui thread");
                        callFragment.setRecvBfpcTime(-1);
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                callFragment.receiveDoc();
                            }
                        });
                    }
                }
            }).start();
        }
        else if ("fail".equals(bfcpState))
        {
            LogUI.i("execu bfcp_fail");
            // A failed share shows the share_fail text through the call fragment.
            callFragment.failShareBfcp(getString(R.string.share_fail));
        }
        LogUI.i("leave updatePDFView bfcpState:" + bfcpState);
    }

    /**
     * Interruption is logged and swallowed, so the caller goes on after a shorter wait and the
     * thread's interrupt status stays cleared.
     */
    private void threadSleep(int sleepTime)
    {
        try
        {
            Thread.sleep(sleepTime);
        }
        catch (InterruptedException e)
        {
            LogUI.e("threadSleep has been   Interrupted");
        }
    }
    
    /**
     * Request code 14 identifies this launch in onActivityResult; the flag travels in the
     * showSubSetting extra.
     */
    private void startSettingActivity(int showSubViewFlag)
    {
        Intent intent = new Intent(this, SettingActivityEx.class);
        intent.putExtra("showSubSetting", showSubViewFlag);
        startActivityForResult(intent, 14);
    }
    
    /**
     * Error banner hidden on reconnect and shown on disconnect only in the tablet layout.
     */
    private View netErrorField;

    // 网络连接状态变化处理
    private void onNetworkChanged(Object msg)
    {
        // msg must be a Boolean, true meaning connected. On connect the banner is hidden, the user
        // told, and a new login started only when auto re-login is on. On disconnect a running
        // login is cancelled, the fragments are told, and status drops to 0.
        boolean isConnect = (Boolean)msg;
        LogUI.d("onNetworkChanged() begin :"+isConnect+","+EspaceApp.getIns().getOnlineStatus());
        if (isConnect)
        {
            netErrorField.setVisibility(View.GONE);

            showToastMsg(getString(R.string.network_on));

            contactsFragment.setNetDisConnectTxt(getString(R.string.offline_calldisable));

            // Returning here also skips the settingFragment reset at the end of the method.
            if (!EspaceApp.getIns().isAutoReLogin())
            {
                LogUI.i("not need reLogin.");
                return;
            }
            LogUI.i("onNetworkChanged login.");
            doLogin();
        }
        else
        {
            if(isPadLayout)
            {
                netErrorField.setVisibility(View.VISIBLE);
                showToastMsg(getString(R.string.network_off));
            }
            
            if(isloginIng)
            {
                LogUI.i("isLogining, network disconnect, cancel login.");
                dismissProgressDialog();
                exitLogin();
            }
            if (null != contactsFragment)
            {
                contactsFragment.onNetworkStatusChange(isConnect,false);
            }
            if (null != dialFragment)
            {
                dialFragment.onNetworkStatusChange(isConnect,false);
            }
            if (null != confFragment)
            {
                confFragment.onNetworkStatusChange(isConnect,false);
            }
            // Both the displayed own status and the stored login account status are set to 0.
            setSelfStatus(0);

            ConfigAccount.getIns().getLoginAccount().setStatus(0);
        }
        if (null != settingFragment)
        {
            settingFragment.reset();
        }
        LogUI.d("onNetworkChanged() leave");
    }

    /**
     * The call manager is uninitialised and the user marked offline before doLogin, so the new
     * login starts from a torn-down call stack.
     */
    private void reloginOnIPchanged()
    {
        LogUI.d("reloginOnIPchanged()");
        mServiceProxy.getCallManager().uninit();
        setSelfStatus(0);
        EspaceApp.getIns().setOnlineStatus("offline");
        doLogin();
        LogUI.d("reloginOnIPchanged()");
    }

    /**
     * Only clears the login flag; the progress dialog is closed by the caller.
     */
    private void exitLogin()
    {
        isloginIng = false;
    }

    /**
     * Builds LoginInfo from ConfigApp and ConfigSDK values, then calls mServiceProxy.login.
     * isloginIng is set even when the network is down, though the progress dialog appears only
     * when it is up.
     */
    private void doLogin()
    {
        LogUI.i("doLogin enter.");
     // 如果网络可用时才显示正在登录
        if(DeviceManager.isNetworkAvailable(this))
        {
            showRegisteringProgress();
        }
        
        isloginIng = true;
        LoginInfo info = new LoginInfo();
        // 是否匿名帐号
        boolean isAnonymousLogin = Constant.isAnonymousAccount();
        info.setAnonymousLogin(isAnonymousLogin);
        info.setAutoLogin(false);
        info.setServerIP(ConfigApp.getInstance().getServerIp());
        info.setServerPort(ConfigApp.getInstance().getServerPort());
        info.setSipuri(ConfigApp.getInstance().getUserEditSipUri());
        // Anonymous login uses the fixed _ANONYMITY_ name with an empty password, and always the
        // UDP protocol.
        if (!isAnonymousLogin)
        {
            info.setLoginName(ConfigApp.getInstance().getLoginEspaceNumber());
            info.setLoginPwd(ConfigApp.getInstance().getPwd());
        }
        else
        {
            info.setLoginName("_ANONYMITY_");
            info.setLoginPwd("");
        }

        // 设置协议类型
        info.setProtocolType(isAnonymousLogin ? "UDP" : ConfigApp.getInstance().getProtocolType());

        int callBandWidth = ConfigApp.getInstance().getCallBandWidth(EspaceApp.getIns());
        // BFCP is enabled only when configured and the bandwidth is above 64: 64 disables it, 128
        // enables it.
        info.setBfcpEnable(ConfigApp.getInstance().isBFCPEnable() && (64 < callBandWidth));

        info.setBandwidthLimitEnable(ConfigApp.getInstance().isBandLimitEnable());

        // The MKI flag is forced off for the "Russia" customized layout and otherwise read from
        // configuration.
        info.setMKIEnable("Russia".equals(LayoutUtil.getCustomizeVersions()) ? false
                : ConfigApp.getInstance().isMkiEnable());

        boolean isSessionTimerEnable = ConfigApp.getInstance().isSessionTimerEnable();
        info.setSupportSipSessionTimer(isSessionTimerEnable);

        info.setNoStreamEnable(ConfigApp.getInstance().isNostreamEnable());
        
        info.setEncryptMode(ConfigApp.getInstance().getSecureEncryptMode());
        
        info.setCallBandWidth(callBandWidth);
        
        info.setVideoMode(ConfigApp.getInstance().getVideoMode());
        
        info.setIsILBCPri(0);
        // Bandwidth under 512 sets this flag to 1: 384 gives 1, 512 gives 0.
        if (callBandWidth < 512)
        {
            info.setIsILBCPri(1);
        }

        info.setCT(callBandWidth);

        // Port strings are trimmed and parsed with no catch, so a non-numeric value throws out of
        // doLogin.
        info.setSipPort(Integer.parseInt(ConfigApp.getInstance().getLocalPort().trim()));
        info.setMediaPort(Integer.parseInt(ConfigApp.getInstance().getMediaPort().trim()));
        // Keep-alive falls back to 300 when the configured value is not a number, so "abc" gives
        // 300.
        int aliveTime = 300;
        try
        {
            aliveTime = Integer.valueOf(ConfigApp.getInstance().getSipAliveTime());
        }
        catch (NumberFormatException e)
        {
            LogUI.e("NumberFormatException, get sipAliveTime:" + ConfigApp.getInstance().getSipAliveTime());
        }
        LogUI.i("setSipAliveTime:" + aliveTime);
        info.setSipAliveTime(aliveTime);
        info.setNetTypeStr(ConfigApp.getInstance().getNetTypeStr());
        
        // Proxy address and credentials are copied only when the proxy is enabled; the enable flag
        // itself is set either way.
        if(ConfigApp.getInstance().isHttpProxyEnable())
        {
            info.setHttpProxyIp(ConfigApp.getInstance().getHttpProxyIp());
            info.setHttpProxyPort(ConfigApp.getInstance().getHttpProxyPort());
            info.setHttpProxyAccount(ConfigApp.getInstance().getHttpProxyAccount());
            info.setHttpProxyPassword(ConfigApp.getInstance().getHttpProxyPassword());
        }
        info.setEnableHttp(ConfigApp.getInstance().isHttpProxyEnable());
        
        String pathtrg = ZipUtil.getCanonicalPath(getFilesDir()) + "/root_cert_use.pem";
        // When the configured certificate path is root_cert_use.pem in the app files directory,
        // that file is created through FileBrowserActivity.createCAFile before the path is passed
        // on.
        if(pathtrg.equals(ConfigApp.getInstance().getCertPath()))
        {
            LogUI.i("create huawei certificate!~");
            FileBrowserActivity.createCAFile(pathtrg, this);
        }
        info.setCertPath(ConfigApp.getInstance().getCertPath());
        LogUI.i("the certPath is:"+ConfigApp.getInstance().getCertPath());
        //设备证书登录；
        info.setDeviceCerPath(ConfigApp.getInstance().getDeviceCerPath()); //设备证书路径
        info.setKeyCerPath(ConfigApp.getInstance().getKeyCerPath()); //设备秘钥路径
        ConfigSDK.getIns().setRootCertPath(ZipUtil.getCanonicalPath(getFilesDir())); //根证书路径
        ConfigSDK.getIns().setSerDeviceCertPath(ConfigApp.getInstance().getDeviceCerPath()); //服务器设备证书路径
        ConfigSDK.getIns().setSerCertKeyPath(ConfigApp.getInstance().getKeyCerPath()); //服务器设备秘钥路径
        ConfigSDK.getIns().setLocalDeviceCertPath(ConfigApp.getInstance().getDeviceCerPath()); //本地设备证书路径
        ConfigSDK.getIns().setLocalCertKeyPath(ConfigApp.getInstance().getKeyCerPath());
        //获取密码
        String[] strs = ConfigApp.getInstance().readDeviceKey(this).split("-");
        // The device key is read as two parts split on "-", first iv then input; with fewer than
        // two parts both stay empty, and with more only the first two are used, so "a-b-c" gives
        // iv "a" and input "b".
        String iv = "";
        String input = "";
        if(strs.length >= 2)
        {
        	iv = strs[0];
        	input = strs[1];
        }
        // The device-certificate flag picks the key source: aesDecrypt of iv and input when set,
        // otherwise the stored cert key passed through DbEncryption.unEncrypt.
        ConfigSDK.getIns().setCerKey(ConfigApp.getInstance().isHuaweiDeviceCer() ? TEComFunc.getIns().aesDecrypt(iv, input) : DbEncryption.unEncrypt(ConfigApp.getInstance().getCerKey()));
        // 开始签入
        mServiceProxy.login(info);
        // 获取不到TE服务
        if (null == eSpaceService.getService())
        {
            // 重启服务
            EspaceApp.getIns().reStartService(autoLoginForSDK());
            // 更新ui
            handleRequestError("service not exist");
            // When no service exists after login is requested, the service is restarted with
            // autoLoginForSDK(), the error is reported and the progress dialog shown earlier is
            // closed.
            dismissProgressDialog();
        }
        LogUI.i("doLogin leave.");
    }
        
}
