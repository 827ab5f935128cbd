/*
 * Runs the data-conference side of a call. It picks a server by pinging MCU or SBC addresses or by
 * going through an STG tunnel, builds join parameters, and joins through a ConfInstance. It then
 * turns the instance's numeric events into ConferenceDataNotification calls for whiteboard,
 * document sharing, desktop sharing and BFCP auxiliary video. One shared Timer drives the work
 * through four tasks: SDK init, ping, a join task that creates the conference once and then
 * heartbeats every 50 ms, and an exit task that releases the instance and cancels the timer. Flags
 * such as isNeedPing, isNew and dataConfPingType are shared between these tasks and the event
 * callbacks.
 */
package com.huawei.meeting;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.huawei.application.BaseApp;
import com.huawei.common.CommonVariables;
import com.huawei.common.ConfigSDK;
import com.huawei.common.LogSDK;
import com.huawei.meeting.common.ComponentStatusUpdateNotifyMsg;
import com.huawei.meeting.common.MeetingCommonParam;
import com.huawei.meeting.common.UpdateParamNotifyMsg;
import com.huawei.service.eSpaceService;
import com.huawei.utils.StringUtil;
import com.huawei.utils.ZipUtil;
import com.huawei.voip.CallManager;

import confctrl.object.DataconfParams;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives conference events through IConferenceUI and server ping results through PingCallback,
 * and holds all per-conference state between requestBestDataMeetingServer and the exit task.
 */
public class DataConference implements IConferenceUI, PingCallback{

	public static final String UC_COMPONENT_STATUS_UPDATE = "uc_component_status_update";
	public static final int AS_STATE_NULL = 0;  //抛"AS_STATE_NULL"表明共享停止了
	public static final int AS_STATE_VIEW = 1; 
	public static final int AS_STATE_START = 2;	
	public static final int AS_STATE_PAUSE = 3;
	/**
	 * The session constants reuse the state values, so AS_SESSION_CONNECT equals 0 and
	 * AS_SESSION_OWNER equals 1.
	 */
	public static final int AS_SESSION_CONNECT = AS_STATE_NULL;
	public static final int AS_SESSION_OWNER = AS_STATE_VIEW;
	public static final int AS_SHARINGTYPE_DESKTOP = 0;
	public static final int AS_SHARINGTYPE_APP = 1;
	public static final int LEAVE_TIME_OUT = 305;

    /**
     * Created lazily by startTimerHeartBeat and set back to null by stopHeartBeat, so a later
     * start builds a fresh Timer. Every periodic task shares this one timer thread.
     */
    private Timer timerHeartBeat = null;
    private ConfInstance conf;
    private ConferenceDataNotification confNotification;
    private NewConfMsg newConfMsg = null;
    private DataconfParams confURLData;
    private boolean isNew = false;

    private String confId = null;
    /**
     * Counts incoming BFCP start indications. startStopBfcp compares against it to detect a new
     * start that arrives while a delayed stop is pending.
     */
    private int baseTime;
    /**
     * User id of the current desktop sharer. It is cleared to 0 when that user leaves or goes
     * offline.
     */
    private long bSharingUserId;
	private CallManager callManager;
	private boolean annoAsInit = false;
	private boolean isNeedPing = false;
	/**
	 * The first ping callback's id is captured here while the value is 0. requestBestSbcServer
	 * sets it to -1 so that SBC callbacks are not taken as the MCU ping.
	 */
	private int pingMcuId = 0;
	private int pingSbcId = 0;
	private int dataConfPingType = 0;//0 mcu ip, 1 sbc ip, 2 stg
	private boolean isStopping;
	private String conferenceLogFilePath = ZipUtil.getCanonicalPath(BaseApp.getApp().getFilesDir()) + CommonVariables.getIns().getFastLogRelativePath();
	private String conferenceLTempFilePath = ZipUtil.getCanonicalPath(BaseApp.getApp().getFilesDir()) + CommonVariables.getIns().getFastLogRelativePath();
	private String dataConfResPath = ConfigSDK.getIns().getAnnoResPath();

	private boolean isShareDesktopStart = false;
	private boolean isConfSDKinited = false;
	private long receiveBfcpUserId = 0;

	/**
	 * The notification sink is kept until clearData sets it to null, after which both event
	 * handlers drop every event.
	 */
	public DataConference(ConferenceDataNotification notification){
		confNotification = notification;
	}

	/**
	 * Stores the join message and sets isNew, so that the next join-task tick with isNeedPing
	 * false calls newConf exactly once.
	 */
	public void joinConf(NewConfMsg msg){
		newConfMsg = msg;


		LogSDK.i("joinConf enter.");
		isNew = true;

		startTimerHeartBeat(getJoinTask(),0,50);
	}

	/**
	 * Synchronized so that concurrent callers cannot create two Timers. Tasks are added at a fixed
	 * rate, and several tasks may run on the same timer at once.
	 */
	private synchronized void startTimerHeartBeat(TimerTask task, long delay, long period){
		if(null == timerHeartBeat){
			timerHeartBeat = new Timer("ConferenceHeartBeat");
		}
		timerHeartBeat.scheduleAtFixedRate(task, delay, period);
	}
	
	/**
	 * Marks the leave as started and drops the notification sink and join message first. The exit
	 * task then runs 200 ms later and repeats every 50 ms until it cancels the timer.
	 */
	public void leaveConf(){
		LogSDK.i("do leaveConf enter.");
        ConfigSDK.getIns().setStartLeaveDataConf(true);
        clearData();
		startTimerHeartBeat(getExitTask(),200, 50);
	}

	/**
	 * Builds a ConfInfoNew from the stored join message and creates the conference. It returns
	 * early if there is no message, no URI data, or no splittable server list. On a failed confNew
	 * it tears down and asks the call side to re-invite BFCP.
	 */
	private void newConf(){
		LogSDK.i("new conf msg:" + newConfMsg);
		if(newConfMsg == null)
		{
			return;
		}

		DataconfParams param = newConfMsg.getConfUriData();
		if(null != param){
			conf = new ConfInstance();
			conf.setConfUI(DataConference.this);

			ConfInfoNew cin = new ConfInfoNew();

			confId = param.getConfId();
			cin.setConfId(StringUtil.stringToInt(confId));
			cin.setConfKey(param.getCryptKey());
			cin.setConfOption(newConfMsg.getOption());
			cin.setHostKey(param.getHostKey());

			// Offsets the parsed user id by 65536. For example, a user id of "12" becomes 65548.
			long userId = StringUtil.stringToInt(param.getUserId()) + 65536;
			cin.setUserId(userId);

			LogSDK.i("userId is: " + userId);

			String userName = param.getUserName();
			LogSDK.i("userName is: " + userName);
			cin.setUserName(userName);

			// A bind number set before joining is sent once as NUL-terminated UTF-8 user info and
			// then cleared. For bind number "123", the 43-byte XML string plus the terminator
			// gives a length of 44.
			String bindNumber = ConfigSDK.getIns().getBindNumber();
			if(StringUtil.isNotEmpty(bindNumber)){
				String bindNumHead = "<UserInfo><BindNum>" ;
				String bindNumInfo = bindNumHead + bindNumber + "</BindNum></UserInfo>";

				try {
					byte[] bindNumInfoByte = bindNumInfo.getBytes("UTF-8");
					byte[] bindNum = new byte[bindNumInfoByte.length+1];

					for (int i = 0; i < bindNumInfoByte.length; i++) {
						bindNum[i] = bindNumInfoByte[i];
					}
					bindNum[bindNumInfoByte.length] = '\0';

					cin.setUserInfoLen(bindNum.length);
					cin.setUserInfo(bindNum);
					LogSDK.i("UserInfoLen: " + bindNum.length);

				} catch (UnsupportedEncodingException e) {
					LogSDK.i("failed to byte ");
				}
				ConfigSDK.getIns().setBindNumber("");
			}

			String serverIp = param.getServerIp();
			LogSDK.i("serverIp is: " + serverIp);
			String[] serverIps = StringUtil.splitString(serverIp);
			if(null == serverIps){
				LogSDK.i("mcuServerIp is null.");
				return;
			}

			// Only the first address in the server list is used here. Ping results may already
			// have replaced the whole list with a single chosen address.
			String mcuServerIp = serverIps[0];
			LogSDK.i("dataConfPingType is: " + dataConfPingType +
					"mcuServerIp is: " + mcuServerIp);

			// Types 0 and 2 connect straight to the MCU address. Type 1 connects to the SBC and
			// passes the MCU as the inner address.
			if(0 == dataConfPingType
					|| 2 == dataConfPingType)
			{
				cin.setSvrIp(mcuServerIp);
				cin.setSvrinterIp("");
			}
			else if(1 == dataConfPingType)
			{
				cin.setSvrIp(param.getSbcServerAddress());
				cin.setSvrinterIp(mcuServerIp);
				LogSDK.i("sbcServerIp is: " + cin.getSvrIp()
						+ "cinfo server interip is: " + cin.getSvrinterIp());
			}

			cin.setConfTitle(param.getConfName());
			cin.setSiteId(param.getSiteId());
			cin.setSiteUrl(param.getSiteUrl());
			cin.setUserUri(param.getUserUri());


			// M and T are turned into decimal strings first and then converted by
			// StringUtil.stringToByte.
			cin.setM(StringUtil.stringToByte("" + param.getM()));
			cin.setT(StringUtil.stringToByte("" + param.getT()));
			cin.setUserUUID( param.getParticipantId());
			LogSDK.i("SMC3.0****UUID:" + cin.getUserUUID());

			boolean confNew = conf.confNew(cin);
			LogSDK.i("confNew result:" + confNew);
			// In STG mode the MCU address is also given as the server IP list once the instance
			// exists.
			if(2 == dataConfPingType){
				boolean isServerIpListSet = conf.setServerIpList(mcuServerIp);
				LogSDK.i("setServerIpList result:" + isServerIpListSet);
			}

			if (!confNew) {
				releaseConf();
				bfcpReinvite();
			}

			// Clears BFCP and sharing flags whether confNew succeeded or not.
			resetMark();
		}
	}
	
	/**
	 * Called on every join-task tick after creation. It does nothing until conf is set.
	 */
	private void heartBeat(){
		if (null != conf) {
			conf.confHeartBeat();
		}
	}

	
	/**
	 * Shares the exit path with leaveConf but runs the exit task immediately rather than after 200
	 * ms.
	 */
	private void releaseConf(){
		LogSDK.i("release conf begin");
        clearData();
		startTimerHeartBeat(getExitTask(), 0, 50);
		LogSDK.i("release conf end");
	}
	
	/**
	 * Clearing confNotification under the same lock that confMsgNotify holds means no handler is
	 * mid-way through a call on the sink while it is removed.
	 */
	private void clearData(){
		ConfigSDK.getIns().setJoinDataConf(false);
		resetMark();
		synchronized (DataConferenceFunc.getIns()) {
			if (null != confNotification) {
				confNotification = null;
			}
		}
		if(null != newConfMsg){
			newConfMsg.clear();
			newConfMsg = null;
		}
	}
	
	/**
	 * Resetting isStopping and baseTime here lets a later BFCP stop schedule a new delayed stop.
	 */
	private void resetMark(){
		baseTime = 0;
		isStopping = false;
		isShareDesktopStart = false;
		ConfigSDK.getIns().setDataReciving(false);
		ConfigSDK.getIns().setWaitBfcpStop(false);
	}
	
	/**
	 * Cancelling the Timer also drops the join and ping tasks still scheduled on it.
	 */
	private synchronized void stopHeartBeat(){
		if (timerHeartBeat != null) {
			LogSDK.i("timerHeartBeat cancel");
			timerHeartBeat.cancel();
			timerHeartBeat = null;
		}
	}

	@Override
	public void confMsgNotify(ConfMsg msg, ConfExtendMsg extendMsg) {
		if (null == msg) {
			LogSDK.e("msg is null.");
			return;
		}
		LogSDK.i("dataConference: " + msg.toString());

		// handleShare returns true only for types it consumed; other types, and any event once
		// confNotification is null, go on to handleControl, which also drops them when
		// confNotification is null. Both run under the lock that clearData takes to clear
		// confNotification; it is DataConferenceFunc's, which the handlers may also take.
		synchronized (DataConferenceFunc.getIns()) {
			if(handleShare(msg, extendMsg))
			{
				return;
			}

			handleControl(msg,extendMsg);
		}
	}

	/**
	 * Handles whiteboard (28xx), document (22xx) and application-sharing (21xx) events. Each
	 * matched type returns true even when its guard ignores the event. It returns false when the
	 * sink is gone or the type is not matched.
	 */
	private boolean handleShare(ConfMsg msg, ConfExtendMsg extendMsg) {
		if (null == confNotification) {
			LogSDK.d("confNotification is null, return");
			return false;
		}
		
		switch(msg.getMsgType()){
			case 2805: {
				LogSDK.i("COMPT_MSG_WB_ON_CURRENT_PAGE_IND");
				// A value of 0 in nValue1 is skipped. Otherwise nValue1 is passed as the current
				// instance and nValue2 as the page.
				if(msg.getnValue1() == 0){
					break;
				}

				ConfigSDK.getIns().setDataReciving(true);

				setWBCurrentPage((int)msg.getnValue1(), (int)msg.getnValue2());
			break;
			}
				
			case 2808: {
				LogSDK.i("COMPT_MSG_WB_ON_DRAW_DATA_NOTIFY");
				// A non-positive nValue2 is read as the whiteboard share ending. Any positive
				// value is read as a page change.
				if((int)msg.getnValue2() <= 0){
					ConfigSDK.getIns().setDataReciving(false);
					LogSDK.i("stop wb doc share");
					confNotification.onStopWhiteBoard();
				} else {
					confNotification.onWhiteBoardChange();
				}
				break;
			}

			case 2205: {
				LogSDK.i("COMPT_MSG_DS_ON_CURRENT_PAGE_IND");
				if(msg.getnValue1() == 0){
					break;
				}

				ConfigSDK.getIns().setDataReciving(true);
				setDSCurrentPage((int)msg.getnValue1(), (int)msg.getnValue2());
				break;
			}
				
			case 2210: {
				LogSDK.i("COMPT_MSG_DS_ON_DRAW_DATA_NOTIFY");
				// Same rule as for the whiteboard. Here a positive value also marks data as being
				// received.
				if((int)msg.getnValue2() <= 0){
					ConfigSDK.getIns().setDataReciving(false);
					LogSDK.i("stop ds doc share");
					confNotification.onStopDocShare();
				} else {
					ConfigSDK.getIns().setDataReciving(true);
					confNotification.onDocPageChange();
				}
				break;
			}


			case 2122: {
				LogSDK.i("COMPT_MSG_AS_ON_SHARING_SESSION");
				// Acts only when nValue1 is 1 and an extended message is attached. A sharer id of
				// 0 means sharing stopped. Any other id is recorded for the leave and offline
				// checks in handleControl.
				if(1 != msg.getnValue1() || null == extendMsg){
					break;
				}

				ConfExtendAsSessionMsg asSessionMsg = (ConfExtendAsSessionMsg)extendMsg;
				if(0 == asSessionMsg.getUserid()){
					confNotification.onStopShareDesktop();
				} else {
					bSharingUserId = asSessionMsg.getUserid();
					confNotification.onSharedMemberChanged(2,(int)msg.getnValue2(),bSharingUserId);
				}
				break;
			}

			case 2121: {
				LogSDK.i("COMPT_MSG_AS_ON_SHARING_STATE");
				handleShareState((int)msg.getnValue1(),(int)msg.getnValue2());
				break;
			}

			case 2111:{
				LogSDK.i("COMPT_MSG_AS_ON_SCREEN_DATA");
				// Screen data is forwarded only after handleShareState has seen a view, start or
				// app-share state.
				if(isShareDesktopStart)
				{
					confNotification.onDesktopDataRecv();
				}
				
				break;
			}
				
			default:
				return false;
		}

		return true;
	}

	/**
	 * Returns true only when the instance reports 0.
	 */
	private boolean setDSCurrentPage(int currentRollInstance, int pageNum){
		int nRet = conf.dsSetCurrentPage(currentRollInstance, pageNum);
		LogSDK.i("nRet is: " + nRet);

		if (0 == nRet) {
			return true;
		}else {
			return false;
		}
	}

	public boolean setWBCurrentPage(int currentRollInstance, int pageNum){
		int nRet = conf.wbSetCurrentPage(currentRollInstance, pageNum);
		LogSDK.i("nRet is: " + nRet);
		if(0 == nRet){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * For desktop sharing, state NULL clears the started flag and notifies a stop only when the
	 * share type recorded for this conference is 2. View and start states, and any app-sharing
	 * state, mark sharing started and stop BFCP video so that the shared screen replaces it.
	 */
	private void handleShareState(int type, int state){
		if(type == AS_SHARINGTYPE_DESKTOP){
			switch(state){
			case AS_STATE_NULL:{
				LogSDK.i("desktop share status is AS_STATE_NULL");
				isShareDesktopStart = false;
				if(DataConferenceFunc.getIns().getShareType(confId) == 2){
					confNotification.onStopShareDesktop();
				}
				break;
			}
				
			case AS_STATE_VIEW:
			case AS_STATE_START:{
				LogSDK.i("desktop share status is AS_STATE_VIEW or AS_STATE_START");
				isShareDesktopStart = true;
				
				stopBfcp();
				break;
			}
				
			case AS_STATE_PAUSE:{

				confNotification.onPauseShareDesktop();
				break;
			}

			default:
				break;			
			}

		} else if(type == AS_SHARINGTYPE_APP){
			LogSDK.i("desktop share type is AS_SHARINGTYPE_APP");
			isShareDesktopStart = true;
		
			stopBfcp();
		}
	}

	/**
	 * Handles only component-status updates. Any other parameter name gives a null message and is
	 * logged and dropped.
	 */
	private void handleMsgUpdate(ConfExtendParamMsg extendMsg) {
		UpdateParamNotifyMsg msg =	parseUpdateParamMsg(extendMsg.getParamName(),
				extendMsg.getParamData());

		if (null == msg) {
			LogSDK.e("msg is null.");
			return;
		}

		if (MeetingCommonParam.UpdateParamMsgType.UC_COMPONENT_STATUS_UPDATE == msg.getMsgType()) {
			if (!(msg instanceof ComponentStatusUpdateNotifyMsg)) {
				LogSDK.e("msg is not instanceof ComponentStatusUpdateNotifyMsg");
				return;
			}

			ComponentStatusUpdateNotifyMsg componentStatusMsg = (ComponentStatusUpdateNotifyMsg) msg;
			int componet = componentStatusMsg.getComponet();
			int status = componentStatusMsg.getStatus();

			LogSDK.i("componet:" + componet + ",status:" + status);
			// A status or component of 0 is reported as component 0, and data reception is marked
			// stopped.
			if (0 == status || 0 == componet) {
				confNotification.onComponentChange(0);
				ConfigSDK.getIns().setDataReciving(false);
			} else{
				confNotification.onComponentChange(componet);
			}
		}
	}

	/**
	 * Handles conference lifecycle, component, user and BFCP events. Nothing is delivered once
	 * clearData has removed the sink.
	 */
	private void handleControl(ConfMsg msg, ConfExtendMsg extendMsg) {
		if (null == confNotification) {
			LogSDK.d("confNotification is null, return");
			return;
		}

		switch (msg.getMsgType()) {
			case 1001: {
				LogSDK.i("CONF_MSG_ON_CONFERENCE_JOIN");
				// On success the components are loaded, BFCP is set to send-only ability, and the
				// call's BFCP index is released. On failure BFCP is re-invited and the exit task
				// starts at once. The result code is forwarded in both cases.
				if(msg.getnValue1() == JoinConfResult.JOIN_CONF_RESULT_SUCCEED){
                    LogSDK.i("JOIN_CONF_RESULT_SUCCEED loadComponent");

					ConfigSDK.getIns().setJoinDataConf(true);
					loadComponent();
					setBfcpSendOnlyAbility();
					stopTupBFCP();
				} else {
					bfcpReinvite();
					// 加入会议失败，需要停止data会议并释放资源
					startTimerHeartBeat(getExitTask(), 0, 50);
				}
				LogSDK.i("JOIN_CONF_RESULT: " + msg.getnValue1());
				confNotification.onJoinConfResponse((int)msg.getnValue1());
				break;
			}

			case 1003: {
				LogSDK.i("CONF_MSG_ON_CONFERENCE_LEAVE");
	            // Leave is reported as reason 3 and termination as reason 4.
	            confNotification.onConfLeave(3);
				break;
			}
			
			case 1002: {
				LogSDK.i("CONF_MSG_ON_CONFERENCE_TERMINATE");
				confNotification.onConfLeave(4);
				break;
			}
			
			case 1031: {
				LogSDK.i("CONF_MSG_ON_COMPONENT_LOAD");
				// nValue2 carries the component type. Types 1, 2 and 512 also trigger one-time
				// annotation setup.
				confNotification.onComponentLoaded((int)msg.getnValue2()); 
				handRegAndInitAnno((int)msg.getnValue2());	
				break;
			}
			
			case 1004: {
				LogSDK.i("CONF_MSG_ON_COM_STATUS_UPDATE");
				confNotification.onComponentChange((int)msg.getnValue1());
				break;
			}
			
			case 1008: {
				LogSDK.i("CONF_MSG_ON_MESSAGE_UPADATE");
				if (null == extendMsg) {
					LogSDK.e("extendMsg is null.");
					break;
				}

				handleMsgUpdate((ConfExtendParamMsg)extendMsg);
				break;
			}
			
			case 2163:{
				LogSDK.i("COMPT_MSG_AS_ON_AUX_DEC_FRIST_FRAME");

				// While the local side is sending BFCP, success is postponed by marking that a
				// BFCP stop is awaited. Otherwise the status becomes 2 and the attach is reported
				// as successful.
				if(ConfigSDK.getIns().isBfcpSend()){
					ConfigSDK.getIns().setWaitBfcpStop(true);
				} else {
					ConfigSDK.getIns().setBfcpStatus(2);
					confNotification.asAttachSuccess();
				}
			
				break;
			}
				
			case 1110:{
				LogSDK.i("CONF_MSG_USER_ON_LEAVE_IND");
				if (null == extendMsg) {
					LogSDK.e("extendMsg is null.");
					break;
				}
				
				ConfExtendUserInfoMsg userInfoMsg = (ConfExtendUserInfoMsg) extendMsg;
				// Sharing is reported as stopped only if the leaving user is the recorded sharer
				// and the share type for this conference is 2. The sharer is then cleared so that
				// the stop is reported once.
				if(bSharingUserId == userInfoMsg.getUserid() 
						&& DataConferenceFunc.getIns().getShareType(confId) == 2){
					confNotification.onStopShareDesktop();
					bSharingUserId = 0;
				}
				
				break;
			}

			case 1113:{
				LogSDK.i("CONF_MSG_USER_ON_OFFLINE_IND");

				if(bSharingUserId == msg.getnValue1()
						&& DataConferenceFunc.getIns().getShareType(confId) == 2){
					confNotification.onStopShareDesktop();
					bSharingUserId = 0;
				}
				
				break;
			}
				
			case 1215:{
				LogSDK.i("CONF_MSG_ON_PHONE_CALL_VIDEO_CAPABLE_IND");
				ConfExtendPhoneInfoMsg extendPhoneInfoMsg = (ConfExtendPhoneInfoMsg)extendMsg;
				// Bit value 2 of the video capability means BFCP is starting and a clear bit means
				// it is stopping. Each start bumps baseTime, which cancels any pending delayed
				// stop.
				if((extendPhoneInfoMsg.getVideoDevCapable() & 2L) == 2L){

					ConfigSDK.getIns().setDataReciving(false);

					LogSDK.i("recevie bfcp");
					baseTime++;

					receiveBfcpUserId = extendPhoneInfoMsg.getPhoneUserId();
					LogSDK.i("recevie bfcp,receiveBfcpUserId:" + receiveBfcpUserId);
					// bfcp comes from myself
					if(isBfcpFromSelf(receiveBfcpUserId)){
						LogSDK.i("bfcp is from myself");
						ConfigSDK.getIns().setBfcpStatus(1);
					} else {
						if(ConfigSDK.getIns().isVideoCall()){
							asAttach();
						} else {
							LogSDK.i("audio conference receive bfcp");
							DataConferenceFunc.getIns().receiveBfcpInAudioConf();
							ConfigSDK.getIns().setAudioConfReceiveBfcp(true);
						}
					}
					
				}else if((extendPhoneInfoMsg.getVideoDevCapable() & 2L) == 0){

					long stopBfcpUserId = extendPhoneInfoMsg.getPhoneUserId();
					LogSDK.i("stop bfcp, stopBfcpUserId:" + stopBfcpUserId);
                    // A stop is acted on only when it comes from the same user whose start was
                    // last received, so a stale stop from another user cannot end the current
                    // stream.
                    if (stopBfcpUserId != receiveBfcpUserId) {
                        LogSDK.i("receive stop bfcp, userId is not current one");
                        break;
                    }
					LogSDK.i("stop bfcp, asDetach");
					// Detaches at once but stops BFCP only after the 500 ms delay in
					// startStopBfcp.
					conf.asDetach(4L);
					// delay stopping bfcp
					startStopBfcp();
				}
				
				break;
			}
	
			default:
				break;
		}
	}
	
	/**
	 * Attaches stream 4 to the BFCP index held in ConfigSDK. The result code is only logged.
	 */
	public void asAttach(){
		int as_attach = conf.asAttach(4L, ConfigSDK.getIns().getBfcpIndex());
		LogSDK.i("asAttach() res: "+ as_attach);
	}
	
	private void stopTupBFCP(){
		LogSDK.i("stopTupBFCP()");
		callManager.releaseBfcpIndex(ConfigSDK.getIns().getCurrentCallID(),
				10, 1);

	}
	
	/**
	 * Stops BFCP after a 500 ms delay unless a new start arrives first. For example, with baseTime
	 * at 3 the snapshot is 3; if a start bumps baseTime to 4 before the timer fires, the stop is
	 * skipped. The snapshot is refreshed even while a stop is pending, but isStopping keeps only
	 * one delayed stop active.
	 */
	private void startStopBfcp(){
		oldBaseTime = baseTime;
		
		if(isStopping){
			LogSDK.i("is stopping");
			return;
		}
		
		isStopping = true;
		new Timer().schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(oldBaseTime != baseTime){
					LogSDK.i("has another receive come");
				} else {
					stopBfcp();
				}
				
				isStopping = false;
			}
		}, 500);
		
	}
	
	/**
	 * Snapshot of baseTime that the delayed stop task compares against.
	 */
	int oldBaseTime;
	
	/**
	 * Splits the decimal user id after its first digit into a three-digit M and the remaining
	 * digits as T. For example, 1234567 gives M 234 and T 567. The parse throws for ids with fewer
	 * than five digits.
	 */
	private boolean isBfcpFromSelf(long userId){
		
		int selfM = ConfigSDK.getIns().getNumberM();
		int selfT = ConfigSDK.getIns().getNumberT();
				
		StringBuffer userIdDigits = new StringBuffer( userId + "");
		int userM = new Integer(userIdDigits.substring(1, 4));
		int userT = new Integer(userIdDigits.substring(4));
		
		LogSDK.i("selfMT: " + selfM + selfT);
		LogSDK.i("userMT: " + userM + userT);
		
		return selfM == userM && selfT == userT;
	}
	
	/**
	 * Status 3 means stopped. The guard makes onBfcpStop fire only once per stop, whether the stop
	 * comes from sharing or from a BFCP stop.
	 */
	private void stopBfcp(){
		LogSDK.i("notify stop bfcp");
		
		if(ConfigSDK.getIns().getBfcpStatus() != 3){
			LogSDK.i("isDecode:false");
			
			ConfigSDK.getIns().setBfcpStatus(3);
			confNotification.onBfcpStop();
		}
	}
	
	/**
	 * Passes the scale and offset to the instance's auxiliary view. It does nothing before the
	 * conference exists or after it is released.
	 */
	public void controlBfcpRender(float scale, float x, float y){
		if(null != conf){
            conf.as_setscalerate(scale, x, y);
		}
	}

	/**
	 * Leaves callManager unchanged when the service is not running.
	 */
	private void initCallManager(){
		eSpaceService service = eSpaceService.getService();
		if(service == null)
		{
			LogSDK.d("service is null.");
			return;
		}
		callManager = service.callManager;
	}
	
	private void setBfcpSendOnlyAbility(){
		if(null == callManager){
			initCallManager();
		}

        callManager.setBfcpAbility(1);
	}
	
	/**
	 * Annotation registration and resource init happen at most once per join for types 1, 2 and
	 * 512. The join task resets annoAsInit before each newConf.
	 */
	public void handRegAndInitAnno(int conteType){
		LogSDK.i("the value is: "+conteType);
		
		switch (conteType) {
		case 1:
		case 2:
		case 512:
			if (!annoAsInit) {
				annoAsInit = true;
				LogSDK.i("hand Reg And Init AnnoRes.");
				
				conf.annotRegCustomerType(conteType);

				int annotInitResult = conf.annotInitResource(newConfMsg.getAnnoPath(),
						conteType);
				LogSDK.i("annotInitResult is: " + annotInitResult);
			}
			break;

		default:
			break;
		}
	}
	
	public boolean getVideoDeviceInfo() {

		int nRet = conf.videoGetDeviceInfo();
		if (nRet == 0) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Loads the components named by the join message's flag, which joinInConference sets to 547.
	 * The result is true only for 0.
	 */
	private boolean loadComponent(){
		int nResult = conf.confLoadComponent(newConfMsg.getComponentFlag());
		LogSDK.d("load component result: " + nResult);

		if (0 == nResult) {
			return true;
		}else {
			return false;
		}
	}

	public ConfInstance getConf() {
		return this.conf;
	}
	
	/**
	 * Returns false both when no instance exists and when termination returns a non-zero code.
	 */
	public boolean terminateConf(){
		int nRet = -1;
		if(null == conf){
			nRet = -1;
		} else {
			nRet = conf.confTerminate();
		}
		
		LogSDK.i("terminate Conf result is: "+ nRet);
		if (0 == nRet) {
			return true;
		}else {
			return false;
		}
	}

    /**
     * Decodes the payload with the platform default charset and reads the integers between the
     * component and status tags. A null result means an empty name, a different name, or no data.
     */
    private UpdateParamNotifyMsg parseUpdateParamMsg(String paramName,byte[] paramData){
        if(TextUtils.isEmpty(paramName)){
            return null;
        }

        UpdateParamNotifyMsg msg = null;
        if(UC_COMPONENT_STATUS_UPDATE.equals(paramName) && paramData != null){

            String xmlMsg = new String(paramData, Charset.defaultCharset());
            int component = StringUtil.findIntElement(xmlMsg, "<component>", "</component>",0);
            int status = StringUtil.findIntElement(xmlMsg, "<status>", "</status>", 0);

            msg = new ComponentStatusUpdateNotifyMsg(component,status);
            msg.setMsgType(MeetingCommonParam.UpdateParamMsgType.UC_COMPONENT_STATUS_UPDATE);
        }

        return msg;
    }

	/**
	 * Entry point. It schedules SDK init on the timer and then either joins through STG at once
	 * (firewall mode 0) or starts pinging. In ping mode the join task runs with isNeedPing true,
	 * so it only drives Conference heartbeats until pingMsgNotify clears the flag.
	 */
	public void requestBestDataMeetingServer(DataconfParams param){
        LogSDK.i("requestBestDataMeetingServer enter.");
        confURLData = param;
        startTimerHeartBeat(getInitTimerTask(),0,50);

		if (0 == ConfigSDK.getIns().getFireWallMode())
		{
			Conference.getInstance().Stg_Start("libtup_socket.so", 10, "",
					0, "", "",
					0, "",
					0, "", "", "",
					0);
			dataConfPingType = 2;
			isNeedPing = false;

			// A participant id joins directly. Without one, nonzero M and T join using the user
			// URI as bind number. Otherwise the STG server URI is attended: the first STG server
			// for the SMC network type, and the MediaX STG URL for any other type.
			if (null != confURLData.getParticipantId() ) {
				LogSDK.i("SMC3.0****UUID: " + confURLData.getParticipantId());
				joinInConference(confURLData);
			}else {
				int M = confURLData.getM();
				int T = confURLData.getT();
				LogSDK.i("MS selfMT: " + M + ", " + T);

				if((M != 0 && T != 0)){
					LogSDK.i("user uri:" + confURLData.getUserUri());
					ConfigSDK.getIns().setBindNumber(confURLData.getUserUri());
					joinInConference(confURLData);
				} else {
					if("SMC".equals(ConfigSDK.getIns().getNetWorkType())){
						attendConf(ConfigSDK.getIns().getStgServers().get(0).getServerUri());
					}else {
						attendConf(ConfigSDK.getIns().getMediaxStgInfo().getStgUrl());
					}
				}
			}
		}
		else
		{
			Conference.getInstance().setPingCallback(this);
			LogSDK.i("Conference setPingCallback");
	        startTimerHeartBeat(getPingTask(), 0, 50);
			isNeedPing = true;
			startTimerHeartBeat(getJoinTask(), 0, 50);
		}
	}

	/**
	 * Resetting pingMcuId to 0 lets the next ping callback's id be recorded as the MCU ping. The
	 * whole address list goes out in one pingIpList call.
	 */
	public void requestBestMSServer(){
		LogSDK.i("requestBestMSServer enter.");
		pingMcuId = 0;

		String serverIp = confURLData.getServerIp();
		LogSDK.i("serverIp: " + serverIp);
		String[] serverIps = StringUtil.splitString(serverIp);
		if(null == serverIps){
			LogSDK.i("mcuServerIp is null.");
			return;
		}
		
		int serverIpCount = serverIps.length;
		LogSDK.i("serverIpCount: " + serverIpCount);
		int nRet = Conference.getInstance().pingIpList(serverIps, serverIpCount, 0,
				10000);
		LogSDK.i("nRet = " + nRet);
	}

	/**
	 * An empty or unsplittable SBC list falls straight back to the MCU ping.
	 */
	public void requestBestSbcServer(String sbcServers){
		LogSDK.i("requestBestSbcServer enter.");
		pingSbcId = 0;
		pingMcuId = -1;

		LogSDK.i("sbcServers: " + sbcServers);
		String[] serverIps = StringUtil.splitString(sbcServers);
		if(null == serverIps){
			LogSDK.i("mcuServerIp is null.");
			requestBestMSServer();
			return;
		}

		int serverIpCount = serverIps.length;
		LogSDK.i("serverIpCount: " + serverIpCount);
		int nRet = Conference.getInstance().pingIpList(serverIps, serverIpCount, 0,
				10000);
		LogSDK.i("nRet = " + nRet);
	}

	/**
	 * Codes 3 and 4 are failures and code 2 with an address is success. For example, after
	 * requestBestSbcServer sets pingMcuId to -1, a success with id 7 records pingSbcId 7, selects
	 * type 1 and stores the SBC address. A failure with id 7 instead restarts with the MCU ping,
	 * whose next callback id becomes pingMcuId.
	 */
	@Override
	public void pingMsgNotify(int pingId, String serverIP, int nPingErrorCode, int tcp4, int tcp6,
							  int udp4) {
		LogSDK.i("pingMsgNotify enter, nType is: " + nPingErrorCode + " pingMcuId: " + pingMcuId + " pingSbcId: " + pingSbcId);

		if(0 == pingMcuId){
			pingMcuId = pingId;
		}

		if(3 == nPingErrorCode ||
		        4 == nPingErrorCode){
			if(pingMcuId != pingId){
				requestBestMSServer();
				return;
			}
			// When the MCU ping fails, firewall mode 1 switches to STG and goes on to join. Every
			// other mode re-invites BFCP and exits.
			if (1 != ConfigSDK.getIns().getFireWallMode())
			{
				bfcpReinvite();
				startTimerHeartBeat(getExitTask(),0, 50);
				return;
			}
			else
			{
				LogSDK.i("this is stg mode.");
				dataConfPingType = 2;
				isNeedPing = false;
				Conference.getInstance().Stg_Start("libtup_socket.so", 10, "",
						0, "", "",
						0, "",
						0, "", "", "",
						0);
			}
		}
		else if(2 == nPingErrorCode && StringUtil.isNotEmpty(serverIP)){
			// The chosen address replaces the full list, so newConf later takes it as the first
			// entry.
			if(pingMcuId == pingId){
				isNeedPing = false;
				dataConfPingType = 0;
				confURLData.setServerIp(serverIP);
			} else {
				if(0 == pingSbcId){
					pingSbcId = pingId;
				}
				if(pingSbcId == pingId){
					isNeedPing = false;
					dataConfPingType = 1;
					confURLData.setSbcServerAddress(serverIP);
				}
			}
		}
		else {
			// Code 2 with an empty address ends the conference. Any other code is ignored, so a
			// later callback can still decide.
			if(2 == nPingErrorCode && StringUtil.isStringEmpty(serverIP)){
				bfcpReinvite();
				startTimerHeartBeat(getExitTask(),0, 50);
			}
			return;
		}

		// Same join choice as in requestBestDataMeetingServer. The difference is that a non-STG
		// attend uses the address that answered the ping.
		isNeedPing = false;
		if (null != confURLData.getParticipantId() ) {
			LogSDK.i("SMC3.0****UUID: " + confURLData.getParticipantId());
			joinInConference(confURLData);
		}else {
			int M = confURLData.getM();
			int T = confURLData.getT();
			LogSDK.i("MS selfMT: " + M + ", " + T);
			if(M != 0 && T != 0){
				LogSDK.i("user uri:" + confURLData.getUserUri());
				ConfigSDK.getIns().setBindNumber(confURLData.getUserUri());
				joinInConference(confURLData);
			} else {
				if(2 == dataConfPingType){
					if("SMC".equals(ConfigSDK.getIns().getNetWorkType())){
						attendConf(ConfigSDK.getIns().getStgServers().get(0).getServerUri());
					}else {
						attendConf(ConfigSDK.getIns().getMediaxStgInfo().getStgUrl());
					}
				} else {
					attendConf(serverIP);
				}
			}
		}
	}

	/**
	 * Builds a fresh join message with fixed component flag, paths, display density and log
	 * levels. Option 136263 is used for STG and 136261 otherwise. Joining is skipped when the
	 * conference id, server IP, crypt key or site id is empty.
	 */
	public void joinInConference(DataconfParams info){
		LogSDK.i("joinInConference enter.");

		if(null == info){
			LogSDK.e("the dataUrl is null.");
			return;
		}

		NewConfMsg newConfMsg = new NewConfMsg(info);
		newConfMsg.setComponentFlag(547);
		newConfMsg.setConfLogPath(conferenceLogFilePath);
		newConfMsg.setConfTempDir(conferenceLTempFilePath);
        LogSDK.i("dataConfResPath: " + dataConfResPath);
		newConfMsg.setAnnoPath(dataConfResPath);
		int option = 2 == dataConfPingType ? 136263:136261;
		newConfMsg.setOption(option);

		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		int densityDpi = metrics.densityDpi;
		LogSDK.i("metric densityDpi:" + densityDpi);
        newConfMsg.setxDpi(densityDpi);
        newConfMsg.setyDpi(densityDpi);
		newConfMsg.setDeviceType(3);
		// The fast-log switch raises both the media and the SDK log levels, and they stay 0 when
		// it is off.
		if(CommonVariables.getIns().getFastLogSwtich()){
            newConfMsg.setnHmeLevel(4);
            newConfMsg.setnSdkLevel(2);
		} else {
            newConfMsg.setnHmeLevel(0);
            newConfMsg.setnSdkLevel(0);
		}

		if(TextUtils.isEmpty(info.getConfId())
				|| TextUtils.isEmpty(info.getServerIp())
				|| TextUtils.isEmpty(info.getCryptKey())
				|| TextUtils.isEmpty(info.getSiteId())
				){
			LogSDK.i("confid, serverip,cryptkey or siteid is null.");
			return;
		}

        joinConf(newConfMsg);
		LogSDK.i("joinInConference leave.");
	}

	/**
	 * Asks the call manager to attend the conference through the given server URI. A refusal
	 * re-invites BFCP and exits the data conference.
	 */
	private void attendConf(String serverUri){
		if(null == callManager){
			initCallManager();
		}

		if(!callManager.attendConference(serverUri,confURLData,dataConfPingType)){
			bfcpReinvite();
			startTimerHeartBeat(getExitTask(),0, 50);
			return;
		}

	}

	private void bfcpReinvite() {
		if(null == callManager){
			initCallManager();
		}
		callManager.bfcpReinvite();
	}

    /**
     * One-shot task: it initialises the SDK once on the timer thread and then cancels itself.
     */
    private TimerTask getInitTimerTask(){
        return new TimerTask() {
            @Override
            public void run() {
                LogSDK.i("init confSDK");
			    confInitSDK();
                this.cancel();
            }
        };
    }

    /**
     * While pinging, each 50 ms tick only drives Conference's own heartbeat. Afterwards the first
     * tick with isNew set creates and joins the conference, and every tick sends a conference
     * heartbeat.
     */
    private TimerTask getJoinTask(){
        return new TimerTask() {
            @Override
            public void run() {
				if(isNeedPing){
					Conference.getInstance().confereceHeartBeat(0);
				} else {
					if (isNew) {
						isNew = false;
						annoAsInit = false;
						newConf();

						// newConf can clear the message when it fails, in which case the rest of
						// the setup is skipped.
						if (null == newConfMsg) {
							return;
						}
						conf.asSetDataCapability(33, 10, 300, 1920, 1080, 3,
								1920, 1080, 3);

						PhoneConfigInfo info = new PhoneConfigInfo();
						info.setConfId(newConfMsg.getConfUriData().getConfId());
						info.setConfNum(newConfMsg.getConfUriData().getConfId());
						info.setSessFlag("3");
						info.setServerUrl(newConfMsg.getConfUriData().getSiteUrl());
						info.setAttendeeNum("20");
						// The host password is the conference id followed by the host key. For
						// example, id "1001" and key "88" give "100188".
						info.setHostPwd(newConfMsg.getConfUriData().getConfId() + newConfMsg.getConfUriData().getHostKey());
						conf.setPhoneConfigParam(info);

						int nResult = conf.confJoin();
						LogSDK.i("confJoin: " + nResult);
						// A non-zero join result leaves the conference, schedules the exit task
						// and re-invites BFCP.
						if (0 != nResult) {
							LogSDK.i("release conf.");
							conf.confLeave();
							releaseConf();
							bfcpReinvite();
						}
					}
					heartBeat();
				}
            }
        };
    }

	/**
	 * One-shot task. Firewall modes 1 and 2 always start with the SBC ping. Other modes use the
	 * SBC ping only when an SBC address is present, and the MCU ping otherwise.
	 */
	private TimerTask getPingTask(){
		return new TimerTask() {
			@Override
			public void run() {
				LogSDK.i("do ping");
				if(1 == ConfigSDK.getIns().getFireWallMode()
						|| 2 == ConfigSDK.getIns().getFireWallMode()){
					requestBestSbcServer(confURLData.getSbcServerAddress());
					this.cancel();
				} else {
					if(!TextUtils.isEmpty(confURLData.getSbcServerAddress())){
						requestBestSbcServer(confURLData.getSbcServerAddress());
						this.cancel();
					}else {
						requestBestMSServer();
						this.cancel();
					}
				}
			}
		};
	}

    /**
     * Releases the instance under the data-conference lock so that it is not nulled while other
     * users hold that lock. It exits the SDK only if init ran and stops the STG network only in
     * STG mode. stopHeartBeat then cancels the whole timer, this task included.
     */
    private TimerTask getExitTask(){

        return new TimerTask() {
            @Override
            public void run() {
                LogSDK.i("exitConfSDK and release");

                if(null != conf){
					synchronized (ConfigSDK.getDataConfLock()){
						conf.confRelease();
						conf = null;
					}
                }
				if(true == isConfSDKinited){
					Conference.getInstance().exitSDK();
				}
				if(2 == dataConfPingType)
				{
					LogSDK.i("release conf stg net.");
					Conference.getInstance().confStopStgNet();
				}
				isConfSDKinited = false;

                stopHeartBeat();
                this.cancel();
            }
        };
    }

	/**
	 * Sets paths, display density and log level (2 with fast log, else 0) before initSDK.
	 * isConfSDKinited tells the exit task whether exitSDK is needed.
	 */
	private void confInitSDK(){
		String conferenceInitLogFilePath = ZipUtil.getCanonicalPath(BaseApp.getApp()
				.getFilesDir()) + CommonVariables.getIns().getFastLogRelativePath();
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		int densityDpi = metrics.densityDpi;

		int nloglevel = 0;
		if(CommonVariables.getIns().getFastLogSwtich()){
			nloglevel = 2;
		} else {
			nloglevel = 0;
		}
		Conference.getInstance().setPath(conferenceInitLogFilePath, conferenceInitLogFilePath);
		Conference.getInstance().setDpi(densityDpi, densityDpi);
		Conference.getInstance().setLogLevel(nloglevel, nloglevel);
		Conference.getInstance().initSDK(true, 3);
		isConfSDKinited = true;
		LogSDK.i("Conference initSDK");
	}

    /**
     * Result codes compared with nValue1 of the join event. Only JOIN_CONF_RESULT_SUCCEED is
     * checked in this class, and every other value takes the failure path.
     */
    public static class JoinConfResult {
        /* 加入会议成功 */
        public static final int JOIN_CONF_RESULT_SUCCEED = 0;

        public static final int JOIN_CONF_RESULT_NETBROKEN = 2;

        /* 会议结束 */
        public static final int JOIN_CONF_RESULT_OVER = 7;

        /* 会议Server无法正常建立链接 */
        public static final int JOIN_CONF_RESULT_SERVER_CONN_FAILED = 8;

        /* 主持人权限验证失败 */
        public static final int JOIN_CONF_RESULT_AUTH_FAILED = 26;

        /* 会议被锁定 */
        public static final int JOIN_CONF_RESULT_LOCKED = 30;

        /* 主持人权限验证中 */
        public static final int JOIN_CONF_RESULT_AUTH_WORING = 32;

        /* 失败 */
        public static final int JOIN_CONF_RESULT_FAILED = -1;
    }
}
