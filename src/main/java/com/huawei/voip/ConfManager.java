/*
 * Connects a conference-control layer to application listeners. Outgoing requests such as booking,
 * muting, broadcasting, adding attendees or chairman changes mostly go straight to the TupManager
 * given to setTupManager, which must be set before any of them is called. Results come back
 * asynchronously through the TupConfCtrlNotify callbacks. These callbacks update a map of attendee
 * sites keyed by "T--M" strings, plus chairman flags and add-attendee counters, and then fan out
 * to the registered ConfNotification listeners through notifyCommon, which picks the callback by
 * an integer event id. The chairman flags, chairman key, pending apply type and add-attendee
 * counters are static, so all instances share them.
 */
package com.huawei.voip;

import com.huawei.common.ConfigSDK;
import com.huawei.common.LogSDK;
import com.huawei.meeting.DataConferenceFunc;
import com.huawei.utils.StringUtil;

import confctrl.common.AttendeeUpdateType;
import confctrl.common.ReleaseType;
import confctrl.common.TupBool;
import confctrl.common.TupConfCtrlNotify;
import confctrl.object.ConfHall;
import confctrl.object.ConfList;
import confctrl.object.DataconfParams;
import confctrl.object.DataconfParamsNew;
import confctrl.object.FloorAttendee;
import confctrl.object.LockConfInfo;
import confctrl.object.LoginParams;
import confctrl.object.SiteInfo;
import confctrl.object.TEAttendee;

import imssdk.MTNumberContainer;
import imssdk.Terminal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfManager implements TupConfCtrlNotify
{
    /**
     * Joins a site's T number and then its M number into a site map key. For T 5 and M 2 the key
     * is "5--2", the same shape that modifySiteInfoMap, OnChairmanInd and the broadcast callbacks
     * build.
     */
    private static final String MT_CONNECT = "--";
    
    /**
     * Type given to the last applyChairman call, where 0 means none is pending. OnChairmanInd
     * reports it to listeners through event 8 and then resets it to 0.
     */
    private static int applyChairmanType = 0;
    
    /**
     * True when the chairman's M and T numbers equal selfMTnumber. While it is true, sites that
     * leave stay in the map and getConfSiteInfosMap does not prune them.
     */
    private static boolean isChairman = false;
    
    /**
     * True while the conference reports any chairman, whether local or remote.
     */
    private static boolean isHasChairman = false;
    
    /**
     * Site map key of the current chairman. It is used to clear the isChair mark on the old chair
     * site when the chair changes, is released, or the conference is released.
     */
    private static String chairmanKey = "";
    
    /**
     * Attendee sites keyed by T--M strings. It is filled from OnAttendeeUpdateNotify and edited by
     * the chairman and broadcast callbacks. getConfSiteInfosMap returns this same map object.
     */
    private Map<String, SiteInfo> confSiteInfosMap = new ConcurrentHashMap<String, SiteInfo>(0);
    
    /**
     * Number of results expected for the batch started by addAttendee. OnAddAttendeeResult
     * compares it with addHallRetCnt.
     */
    private static int addHallCnt = 0;
    
    /**
     * Results received so far for the current add batch, whether they succeeded or failed.
     */
    private static int addHallRetCnt = 0;
    
    /**
     * Results with code 0 in the current add batch. The failure count is derived as addHallRetCnt
     * minus this value.
     */
    private static int addHallSuccCnt = 0;
    
    /**
     * Target of all outgoing requests. It is null until setTupManager is called, and the request
     * methods dereference it with no null check.
     */
    private TupManager tupManager = null;
    
    public TupManager getTupManager()
    {
        return tupManager;
    }
    
    public void setTupManager(TupManager tupManager)
    {
        this.tupManager = tupManager;
    }
    
    /**
     * This site's own M and T numbers, filled by OnConfConnected. OnChairmanInd compares the
     * chairman's numbers against them, so the chair can only be detected as local after
     * OnConfConnected has run.
     */
    private MTNumberContainer selfMTnumber = new MTNumberContainer();
    
    /**
     * Copy-on-write list, so notifyCommon walks a snapshot. Listeners may register or unregister
     * during a dispatch without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ConfNotification> mConfNofiticationListeners =
            new CopyOnWriteArrayList<>();
    
    /**
     * Adds a listener once. Null and already-registered listeners are ignored, and synchronization
     * keeps the contains check and the add together.
     */
    public synchronized void registerNofitication(ConfNotification confNofitication)
    {
        if (confNofitication != null && !mConfNofiticationListeners.contains(confNofitication))
        {
            mConfNofiticationListeners.add(confNofitication);
        }
    }
    
    /**
     * Passing null removes all listeners, while a non-null argument removes only that one.
     */
    public synchronized void unRegisterNofitication(ConfNotification confNofitication)
    {
        if (confNofitication == null)
        {
            LogSDK.d("ConfManager remove all CallBack");
            mConfNofiticationListeners.clear();
        }
        else
        {
            mConfNofiticationListeners.remove(confNofitication);
        }
    }
    
    /**
     * Dispatches one event to each listener. curId selects the ConfNotification callback and how
     * para1 and para2 are cast; for example, id 1 casts para1 to int and para2 to String. Each
     * listener call has its own try, so an exception from one listener, including a
     * ClassCastException or NullPointerException from a mismatched payload, is logged and the
     * other listeners still run. Unknown ids do nothing.
     */
    private void notifyCommon(Object para1, Object para2, int curId)
    {
        if (null == mConfNofiticationListeners)
        {
            LogSDK.e("mConfNofiticationListeners is null");
            return;
        }
        for (ConfNotification cb : mConfNofiticationListeners)
        {
            try
            {
                LogSDK.d("notifyCommon curId is: " + curId);
                
                switch (curId)
                {
                    case 1:
                            cb.reportConfNofitication((int)para1, (String)para2);
                        break;
                    case 2:
                            cb.reportConfInfo();
                        break;
                    case 3:
                            cb.reportConfControlEnable((MTNumberContainer)para1);
                        break;
                    case 4:
                            cb.reportOnWatchAttendeeResult((int)para1, (int)para2);
                        break;
                    case 5:
                            cb.notifyLocalBroadCastStatus((int)para1, (TupBool)para2);
                        break;
                    case 6:
                            cb.notifyBroadcastedAttendee((int)para1, (int)para2);
                        break;
                    case 7:
                            cb.notifyReqChairmanResult((int)para1);
                        break;
                    // The pending apply type is reset by OnChairmanInd after the listener loop, so
                    // every listener reached here receives notifyApplyChairmanType.
                    case 8:
                            // Event 8 ignores para1 and para2 and reads the static flags directly.
                            // It calls reportConfInfo before notifyChairmanInd, after
                            // OnChairmanInd has already updated the site map.
                            cb.reportConfInfo();
                            cb.notifyChairmanInd(isChairman, isHasChairman);
                            if (applyChairmanType != 0)
                            {
                                cb.notifyApplyChairmanType(applyChairmanType);
                            }
                        break;
                    case 9:
                            cb.notifyApplyChairmanType((int) para1);
                        break;
                    case 10:
                            cb.notifyReleaseChairmanRet((int)para1);
                        break;
                    case 11:
                            cb.notifyReleaseChairmanInd((int)para1);
                        break;
                    case 12:
                            cb.notifyAddHallRet((int)para1);
                        break;
                    case 13:
                            cb.notifyConfPostponeRet((int)para1);
                        break;
                    case 14:
                            cb.notifyTimeRemant((long)para1);
                        break;
                    case 15:
                            cb.notifyReqPwdForChairman();
                        break;
                    case 16:
                            cb.notifyHangupAttendeeRet((int)para1);
                        break;
                    case 17:
                            cb.notifyCancelBroadcastAttendeeRet((int)para1);
                        break;
                    case 18:
                            cb.notifyBroadcastAttendeeInd((int)para1, (int)para2);
                        break;
                    case 19:
                            cb.notifyFloorAttendeeInd((List<FloorAttendee>)para1);
                        break;
                    case 20:
                            // Event 20 passes only the record flag from para2; the msgHandle sent
                            // as para1 is not used.
                            cb.notifyRecord((TupBool)para2);
                        break;
                    case 21:
                            cb.notifyLockState((int)para1, (TupBool)para2);
                        break;
                    case 22:
                            cb.notifyLockResult((int)para1, (LockConfInfo)para2);
                        break;
                    case 23:
                        cb.notifyBroadcastAttendeeRet((int) para1);
                        break;
                    case 24:
                        cb.notifyApplyChairmanFailed();
                        break;
                    case 25:
                        cb.notifyCallAttendeeFailed((int) para1, (String) para2);
                        break;
                    case 26:
                        cb.notifyConfList((ConfList) para1);
                        break;
                    case 27:
                        // Events 27 and 28 carry the direction in para2. Both of their callers
                        // pass null as para1.
                        cb.onBeAuditSiteSwitchInd((int) para2);
                        break;
                    case 28:
                        cb.onReqAuditSiteSwitchResult((int) para2);
                        break;
                    case 29:
                        cb.notifyShareAttendeeInd((int)para1, (int)para2);
                        break;
                    default:
                        break;
                }
            }
            catch (Exception e)
            {
                LogSDK.d("notifyCommon get an exception");
            }
        }
    }
    
    /**
     * Event 3 carries the local M/T numbers and is sent from OnConfConnected.
     */
    private void notifyConfCtrlUI(MTNumberContainer para1)
    {
        notifyCommon(para1, null, 3);
    }
    
    public void getConfList(String number, int endTime, int confNum, int page)
    {
        tupManager.getConfList(number, endTime, confNum, page);
    }
    
    @Override
    public void OnConfListNotify(ConfList confList)
    {
        notifyCommon(confList, null, 26);
    }
    
    @Override
    public void onBookConfAuthFailed()
    {
        LogSDK.d("ConfManager onBookConfAuthFailed");
    }
    
    @Override
    public void onBookConfTimeOut()
    {
        LogSDK.d("ConfManager onBookConfTimeOut");
    }
    
    @Override
    public void onBookConfResult(int resultCode, String reason)
    {
        LogSDK.d("ConfManager onBookConfResult resultCode: " + resultCode + " reason: " + reason);
        // Event 1 carries resultCode as para1 and reason as para2.
        notifyCommon(resultCode, reason, 1);
    }
    
    public void bookConfConfigHttpProxy(boolean flag)
    {
        tupManager.bookConfConfigHttpProxy(flag);
    }
    
    public void doBookConf(List<Terminal> terminalList, String sitNumber, String pass,
            String confPwd, int confType, int hasDataConf, int startTime, int duration,
            String confName)
    {
        tupManager.doBookConf(terminalList, sitNumber, pass, confPwd, confType, hasDataConf,
                startTime, duration, confName);
    }
    
    public void doBookConfMediax(String token, List<Terminal> terminalList,
            int meetingType, String subject)
    {
        tupManager.doBookConfMediax(token, terminalList, meetingType, subject);
    }
    
    public void muteAttendee(TEAttendee attendee, TupBool isMute)
    {
        // A null attendee is logged and no request is sent.
        if (attendee == null)
        {
            LogSDK.e("Attendee is null return");
            return;
        }
        
        int terminalNum = attendee.getTerminalNum();
        int mcuNum = attendee.getMCUNum();
        attendee.setTerminalNum(terminalNum);
        attendee.setMCUNum(mcuNum);
        
        tupManager.muteAttendee(attendee, isMute);
    }
    
    public void confCtrlWatchAttendee(TEAttendee para)
    {
        tupManager.watchAttendeeList(para);
    }
    
    public void applyChairman(int type, String password)
    {
        LogSDK.i("applyChairman type is: " + type);
        // The type is stored before the request so the OnChairmanInd that follows can report it
        // through event 8. That call clears it whether or not the chair was granted.
        applyChairmanType = type;
        tupManager.applyChairman(password);
    }
    
    public void notifyApplyChairmanFailed() {
        // Event 24 has no payload. No callback in this class triggers it; it is sent only when
        // this method is called.
        notifyCommon(null, null, 24);
    }

    public void releaseChairman()
    {
        tupManager.releaseChairman();
    }
    
    public void addAttendee(List<Terminal> terminalList)
    {
        // Sets how many results the batch expects. A null list leaves the previous count in place.
        // For example, three terminals give addHallCnt 3, and event 12 is sent when the third
        // result arrives.
        if(terminalList != null)
        {
            addHallCnt = terminalList.size();
            LogSDK.i("addHallCnt is: " + addHallCnt);
        }
        
        tupManager.addAttendee(terminalList);
    }
    
    public void removeAttendee(TEAttendee attendee)
    {
        tupManager.removeAttendee(attendee);
    }
    
    public void lockConf(TupBool isLock)
    {
        tupManager.lockConf(isLock);
    }
    
    public void broadcastAttendee(TEAttendee attendee, boolean isBroadCast)
    {
        // Converts the boolean flag to the TupBool value the request expects.
        TupBool isBroadCastTemp = TupBool.TUP_FALSE;
        if (isBroadCast)
        {
            isBroadCastTemp = TupBool.TUP_TRUE;
        }
        
        tupManager.broadcastAttendee(attendee, isBroadCastTemp);
    }
    
    public void callAttendee(TEAttendee attendee)
    {
        tupManager.callAttendee(attendee);
    }
    
    public void hangupAttendee(TEAttendee attendee)
    {
        tupManager.hangupAttendee(attendee);
    }
    
    public void endConf()
    {
        tupManager.endConf();
    }
    
    public void postponeConf(int time)
    {
        tupManager.postponeConf(time);
    }
    
    @Override
    public void OnAddAttendeeResult(int msgHandle, int result)
    {
        LogSDK.i("OnAddAttendeeResult, handle: " + msgHandle + " ret: " + result);
        // Counts every result and counts 0 as a success. With addHallCnt 3 and results 0, 5 and 0,
        // the counters reach 3 and 2, so event 12 reports 1 failure. All three counters then
        // return to 0 for the next batch.
        addHallRetCnt++;
        if (result == 0)
        {
            addHallSuccCnt++;
        }
        
        LogSDK.i("OnAddAttendeeResult, addHallRetCnt: " + addHallRetCnt + " addHallSuccCnt: "
                + addHallSuccCnt);
        
        if (addHallRetCnt == addHallCnt)
        {
            int addHallFailedCnt = addHallRetCnt - addHallSuccCnt;
            addHallCnt = 0;
            addHallRetCnt = 0;
            addHallSuccCnt = 0;
            notifyCommon(addHallFailedCnt, null, 12);
        }
    }
    
    @Override
    public void OnAttendeeBroadCastNotify(int msgHandle, int mNumber, int tNumber)
    {
        LogSDK.i("handle: " + msgHandle + " M: " + mNumber + " T: " + tNumber);
        // Event 6 passes M as para1 and T as para2.
        notifyCommon(mNumber, tNumber, 6);
    }
    
    @Override
    public void OnAttendeeUpdateNotify(int msgHandle, AttendeeUpdateType updateType,
            SiteInfo siteInfo)
    {
        // The site map is updated before event 2, so reportConfInfo sees the change.
        modifySiteInfoMap(updateType, siteInfo);
        
        notifyCommon(null, null, 2);
    }
    
    @Override
    public void OnBroadcastAttendeeResult(int msgHandle, int result)
    {
        LogSDK.i("handle: " + msgHandle + " ret: " + result);
        notifyCommon(result, null, 23);
    }
    
    @Override
    public void OnDelAttendeeResult(int msgHandle, int result)
    {
        // Delete results are only logged; no listener event is sent.
        LogSDK.i("handle: " + msgHandle + " ret: " + result);
    }
    
    @Override
    public void OnLocalBroadCastStatusNotify(int msgHandle, TupBool isBroadCasted)
    {
        // Event 5 sends msgHandle as para1 together with the broadcast flag.
        notifyCommon(msgHandle,isBroadCasted, 5);
    }
    
    @Override
    public void OnReleaseChairmanResult(int msgHandle, int result)
    {
        LogSDK.i("OnReleaseChairmanResult, handle: " + msgHandle + " ret: " + result);
        // Only result 0 clears the chairman flags and the chair site's isChair mark. Event 10 is
        // sent for any result.
        if (result == 0)
        {
            isChairman = false;
            isHasChairman = false;
            
            SiteInfo siteInfo = confSiteInfosMap.get(chairmanKey);
            if (siteInfo != null)
            {
                siteInfo.setIsChair(0);
                confSiteInfosMap.put(chairmanKey, siteInfo);
            }
        }
        notifyCommon(result, null, 10);
    }
    
    @Override
    public void OnReleasedNotify(int msgHandle, ReleaseType type)
    {
        LogSDK.i("OnReleasedNotify, handle: " + msgHandle + " ReleaseType: " + type);
        
        // Unlike OnReleaseChairmanResult, this clears the chairman state unconditionally.
        isChairman = false;
        isHasChairman = false;
        
        SiteInfo siteInfo = confSiteInfosMap.get(chairmanKey);
        if (siteInfo != null)
        {
            siteInfo.setIsChair(0);
            confSiteInfosMap.put(chairmanKey, siteInfo);
        }
        
        int isReLogin = 0;
        // isReLogin is 1 only for a SIDE_REMOTE release and 0 for any other type. It is sent as
        // event 11.
        if (ReleaseType.SIDE_REMOTE == type)
        {
            isReLogin = 1;
        }
        notifyCommon(isReLogin, null, 11);
    }
    
    @Override
    public void OnReqChairmanResult(int msgHandle, int result)
    {
        LogSDK.i("OnReqChairmanResult, handle: " + msgHandle + " ret: " + result);
        // Event 7 carries only the result. The chair state itself changes later in OnChairmanInd.
        notifyCommon(result, null, 7);
    }

    @Override
    public void OnEnterPasswordToBeChairman(int msgHandle, int reqNum)
    {
        LogSDK.i("OnEnterPasswordToBeChairman handle： " + msgHandle + " arg1: "
                + reqNum);
        // reqNum goes into para1, but case 15 calls notifyReqPwdForChairman with no arguments.
        notifyCommon(reqNum, null, 15);
    }

    private void modifySiteInfoMap(AttendeeUpdateType updateType, SiteInfo siteInfo)
    {
        if (siteInfo == null)
        {
            LogSDK.e("siteInfo is null");
            return;
        }
        
        // Builds the key from the site's T then M, the same shape OnChairmanInd builds from its
        // arguments.
        String mapKey = siteInfo.getT() + MT_CONNECT + siteInfo.getM();
        LogSDK.i("mapKey ： " + mapKey);
        // DEL removes the site whether or not this site is chairman.
        if (AttendeeUpdateType.CC_ATTENDEE_UPDATE_DEL.equals(updateType))
        {
            LogSDK.i("delete siteInfo Name" + siteInfo.getName());
            confSiteInfosMap.remove(mapKey);
            return;
        }
        
        if (AttendeeUpdateType.CC_ATTENDEE_UPDATE_LEAVE.equals(updateType))
        {
            LogSDK.i("hangup siteInfo Name" + siteInfo.getName());
            
            // LEAVE: when this site is not chairman, the site is dropped. When it is chairman, the
            // site is kept and marked joinConf 0, so getConfSiteInfosMap keeps showing it while
            // the chair is held.
            if (!isChairman && confSiteInfosMap.containsKey(mapKey))
            {
                confSiteInfosMap.remove(mapKey);
            }
            
            SiteInfo curSite = confSiteInfosMap.get(mapKey);
            if (curSite != null)
            {
                curSite.setJoinConf(0);
            }
            return;
        }
        
        if (AttendeeUpdateType.CC_ATTENDEE_UPDATE_MUTE.equals(updateType))
        {
            // MUTE: an existing site gets only the new mute value, and an unknown site is stored
            // whole.
            int isMuteTemp = siteInfo.getIsMute();
            
            LogSDK.i("Mute Attendee type isMute : " + isMuteTemp);
            SiteInfo existedSite = confSiteInfosMap.get(mapKey);
            if (existedSite != null)
            {
                existedSite.setIsMute(isMuteTemp);
            }
            else
            {
                confSiteInfosMap.put(mapKey, siteInfo);
            }
            
        }
        else if (AttendeeUpdateType.CC_ATTENDEE_UPDATE_NAME.equals(updateType))
        {
            // NAME: an existing site gets the new name and PSTN flag. An unknown site is stored
            // only when its name is non-empty.
            String nameTemp = siteInfo.getName();
            int isPSTN = siteInfo.getIsPSTN();
            
            LogSDK.i("Attendee type update name : " + nameTemp);
            SiteInfo existedSite = confSiteInfosMap.get(mapKey);
            if (existedSite != null)
            {
                existedSite.setName(nameTemp);
                existedSite.setIsPSTN(isPSTN);
            }
            else
            {
                if (StringUtil.isStringEmpty(siteInfo.getName()))
                {
                    LogSDK.i("siteInfo Name is empty");
                    return;
                }
                confSiteInfosMap.put(mapKey, siteInfo);
            }
            
        }
        else if (AttendeeUpdateType.CC_ATTENDEE_UPDATE_ADD.equals(updateType)
                || AttendeeUpdateType.CC_ATTENDEE_UPDATE_JOIN.equals(updateType)
                || AttendeeUpdateType.CC_ATTENDEE_UPDATE_PSTN.equals(updateType)
                || AttendeeUpdateType.CC_ATTENDEE_UPDATE_BUTT.equals(updateType))
        {
            // ADD, JOIN, PSTN and BUTT replace any existing entry with the incoming object, losing
            // marks such as isChair or isAutoBroad set on the old one. A site with an empty name
            // is skipped. Update types not listed leave the map unchanged.
            if (StringUtil.isStringEmpty(siteInfo.getName()))
            {
                LogSDK.i("siteInfo Name is empty");
                return;
            }
            
            if (AttendeeUpdateType.CC_ATTENDEE_UPDATE_JOIN.equals(updateType))
            {
                // Only JOIN sets joinConf to 1; the other types keep whatever joinConf the
                // incoming object carries.
                siteInfo.setJoinConf(1);
            }
            
            confSiteInfosMap.put(mapKey, siteInfo);
            
        }
        
    }
    
    public Map<String, SiteInfo> getConfSiteInfosMap()
    {
        // When this site is not chairman, the map is pruned of sites with joinConf 0 before it is
        // returned. Values are copied to a list first and the removal goes through the key. The
        // live map is returned, so callers see later updates. For example, a site that left while
        // this site was chairman is removed by the first call made after the chair is lost.
        List<SiteInfo> tempList = new ArrayList<SiteInfo>(confSiteInfosMap.values());
        
        for (SiteInfo siteInfo : tempList)
        {
            if (siteInfo == null)
            {
                continue;
            }
            
            if (siteInfo.getJoinConf() == 0 && !isChairman)
            {
                String mapKey = siteInfo.getT() + MT_CONNECT + siteInfo.getM();
                if (confSiteInfosMap.containsKey(mapKey))
                {
                    confSiteInfosMap.remove(mapKey);
                }
            }
        }
        return confSiteInfosMap;
    }
    
    public void clearConfSiteInfosMap()
    {
        if (confSiteInfosMap != null)
        {
            confSiteInfosMap.clear();
        }
    }
    
    @Override
    public void OnConfConnected(int msatHandle, int mNumber, int tNumber)
    {
        // The numbers are stored both in ConfigSDK and in selfMTnumber, and then event 3 reports
        // them.
        ConfigSDK.getIns().setNumberM(mNumber);
        ConfigSDK.getIns().setNumberT(tNumber);
        LogSDK.i("TUP selfMT: " + mNumber + ", "
                + tNumber);
        
        selfMTnumber.setmNumber(mNumber);
        selfMTnumber.settNumber(tNumber);
        
        notifyConfCtrlUI(selfMTnumber);
    }
    
    @Override
    public void OnConfPostponeResult(int msgHandle, int result)
    {
        LogSDK.i("OnConfPostponeResult handle： " + msgHandle
                + " ret: " + result);
        // Event 13 carries the postpone result.
        notifyCommon(result, null, 13);
    }
    
    @Override
    public void OnCallAttendeeResult(int msgHandle, int result, int statusCode, String comments)
    {
        LogSDK.i("handle: " + msgHandle + " ret: " + result + "reason: "
                + statusCode);
        // Event 25 passes statusCode and comments. result is only logged.
        notifyCommon(statusCode,comments, 25);
    }
    
    @Override
    public void OnChairmanInd(int msgHandle, TupBool hasChairman, int mNumber, int tNumber)
    {
        LogSDK.i("has chairman: " + hasChairman + " M: " + mNumber + " T: "
                + tNumber);
        LogSDK.i("selfM: " + selfMTnumber.getmNumber() + " selfT: "
                + selfMTnumber.gettNumber());
        
        // For example, with self M 2 and T 5, an indication with TUP_TRUE, M 2 and T 5 gives key
        // "5--2". isChairman becomes true, chairmanKey becomes "5--2" and that site is marked
        // isChair 1. With TUP_FALSE, the flags, chairman key and pending apply type are cleared,
        // and the site named by the given numbers is marked isChair 0.
        String key = tNumber + MT_CONNECT + mNumber;
        
        SiteInfo siteInfo = confSiteInfosMap.get(key);
        SiteInfo oldChairSite = confSiteInfosMap.get(chairmanKey);
        // The old chair site loses its mark only when the chair moves to a different key. When the
        // key is the same, the mark is set below from isChairman_int.
        if (oldChairSite != null && !chairmanKey.equals(key))
        {
            oldChairSite.setIsChair(0);
        }
        int isChairman_int = 0;
        if (hasChairman == TupBool.TUP_TRUE)
        {
            isChairman = false;
            if ((selfMTnumber.getmNumber() == mNumber) && (selfMTnumber.gettNumber() == tNumber))
            {
                isChairman = true;
            }
            isChairman_int = 1;
            isHasChairman = true;
            chairmanKey = key;
        }
        else
        {
            isChairman = false;
            isHasChairman = false;
            applyChairmanType = 0;
            chairmanKey = "";
            isChairman_int = 0;
        }
        
        if (siteInfo != null)
        {
            siteInfo.setIsChair(isChairman_int);
            confSiteInfosMap.put(key, siteInfo);
        }
        
        notifyCommon(isChairman, isHasChairman, 8);
        // Cleared after dispatch, so the type of one applyChairman call is reported by at most one
        // event 8.
        applyChairmanType = 0;
    }
    
    @Override
    public void OnConfFloorAttendeeInd(int msgHandle, List<FloorAttendee> attendeeList)
    {
        LogSDK.i("handle: " + msgHandle + " floor size: " + attendeeList.size());
        List<FloorAttendee> floorAttendeeList = new ArrayList<FloorAttendee>();
        // Sorts the caller's list in place, loudest first. For example, volumes 3, 9 and 5 become
        // 9, 5, 3, and the sites with 9 and 5 are reported. Lists with zero or one entry are
        // passed on whole.
        Collections.sort(attendeeList, new Comparator<FloorAttendee>()
        {
            @Override
            public int compare(FloorAttendee a, FloorAttendee b)
            {
                return a.getVolumn() > b.getVolumn() ? -1 : 1;
            }
        });
        
        // only the two loudest attendees are reported
        if (attendeeList.size() > 1)
        {
            floorAttendeeList.add(attendeeList.get(0));
            floorAttendeeList.add(attendeeList.get(1));
        }
        else
        {
            floorAttendeeList.addAll(attendeeList);
        }
        notifyCommon(floorAttendeeList, null, 19);
    }
    
    @Override
    public void OnConfHangupAttendeeResult(int msgHandle, int result)
    {
        LogSDK.i("handle: " + msgHandle + " ret: " + result);
        // Event 16 carries the hang-up result.
        notifyCommon(result, null, 16);
    }
    
    public boolean isInConf() {
    	// In-conference state is read from tupManager's handle; no flag of this class is used.
    	return tupManager.isConfHandelCreated();
    }
    
    @Override
    public void OnConfCancelBroadCastAttendeeResult(int msgHandle, int result)
    {
        LogSDK.i("handle: " + msgHandle + " ret: " + result);
        
        // A successful cancel clears isAutoBroad on every site in the map. Event 17 is sent for
        // any result.
        if (result == 0) {
        	List<SiteInfo> existedSiteList = new ArrayList<SiteInfo>(confSiteInfosMap.values());
            for (SiteInfo siteInfo : existedSiteList)
            {
                if (siteInfo == null) {
                	continue;
                }
                
                siteInfo.setIsAutoBroad(0);
            }
        }
        
        notifyCommon(result, null, 17);
    }
    
    @Override
    public void OnBroadcastAttendeeInd(int msgHandle, int result, int mNumber, int tNumber)
    {
        LogSDK.i("handle: " + msgHandle + " ret: " + result + "M: "
                + mNumber + "T: " + tNumber);
        
        // On success, only the site matching M and T gets isAutoBroad 1 and all other sites get 0,
        // then event 18 is sent. A nonzero result changes nothing and sends no event.
        if (result == 0) {
        	String key = tNumber + MT_CONNECT + mNumber;
            List<SiteInfo> existedSiteList = new ArrayList<SiteInfo>(confSiteInfosMap.values());
            for (SiteInfo siteInfo : existedSiteList)
            {
                if (siteInfo == null) {
                	continue;
                }
                
                String mapKey = siteInfo.getT() + MT_CONNECT + siteInfo.getM();
                if (key.equals(mapKey)) {
                	siteInfo.setIsAutoBroad(1);
                } else {
                	siteInfo.setIsAutoBroad(0);
                }
            }
            
            notifyCommon(mNumber, tNumber, 18);
        }
        
    }
    
    @Override
    public void OnCancelBroadcastAttendeeInd(int msgHandle, int result, int mNumber, int tNumber)
    {
        LogSDK.i("handle: " + msgHandle + " ret: " + result + "M: "
                + mNumber + "T: " + tNumber);
        
        // On success, only the named site's broadcast mark is cleared. No listener event is sent.
        if (result == 0) {
        	String key = tNumber + MT_CONNECT + mNumber;
            
            SiteInfo siteInfo = confSiteInfosMap.get(key);
            
            if (null != siteInfo) {
            	siteInfo.setIsAutoBroad(0);
            }
        }
    }
    
    @Override
    public void OnWatchAttendeeResult(int result, int subConfId)
    {
        // Event 4 passes subConfId as para2.
        notifyCommon(result, subConfId, 4);
    }
    
    @Override
    public void OnConfStateRecordInd(int msgHandle, TupBool isRecord)
    {
        LogSDK.i("OnConfStateRecordInd " + isRecord);
        // Event 20 passes msgHandle as para1 and the record flag as para2.
        notifyCommon(msgHandle, isRecord, 20);
    }

    public void destoryConfHandler()
    {
        // Destroys the handle and clears the chairman flags. The site map, chairman key and
        // pending apply type are left unchanged.
        tupManager.destoryHandler();
        isChairman = false;
        isHasChairman = false;
    }
    
    @Override
    public void OnTimeRemantNotify(int handle, long timeRemant) {
        LogSDK.i("OnTimeRemantNotify handle: " + handle + " time: " + timeRemant);
        // Event 14 boxes timeRemant as a Long, which matches the long cast in case 14.
        notifyCommon(timeRemant, null, 14);
    }
    
    public void confCtrlSetAuthCode(String siteId, String authCode) {
        tupManager.confCtrlSetAuthCode(siteId, authCode);
    }
    
    @Override
    public void OnConfParamsResult(int handle, DataconfParams dataconfParams) {
        LogSDK.i("OnConfParamsResult enter.");
        // Null params are ignored. An empty user URI sends the disable notice instead of
        // continuing. Otherwise the params go to the DataConferenceFunc singleton to choose a
        // meeting server.
        if (null != dataconfParams) {
            LogSDK.i("ServerIp: " + dataconfParams.getServerIp());
            
            if (StringUtil.isStringEmpty(dataconfParams.getUserUri())) {
                LogSDK.e("user_uri is null.");
                notifyConfCtrlDisable();
                return;
            }
            DataConferenceFunc dataconf = DataConferenceFunc.getIns();
            dataconf.requestBestMeetingServer(dataconfParams);
        }
    }

    /**
     * Calls onNotifyConfCtrlDisable directly, outside notifyCommon's event ids. Listener
     * exceptions are skipped without logging, and the remaining listeners still run.
     */
    private void notifyConfCtrlDisable() {
        for (ConfNotification cb : mConfNofiticationListeners)
        {
            try
            {
                cb.onNotifyConfCtrlDisable();
            }
            catch (Exception e)
            {
                continue;
            }
        }
    }

	@Override
	public void OnConfParamsNewResult(int arg0, DataconfParamsNew arg1) {
		
	}

	@Override
	public void OnConfStateLockInd(int msgHandle, TupBool isLock)
	{
		LogSDK.i("confstate: " + isLock);
		// Event 21 passes msgHandle as para1 and the lock flag as para2.
		notifyCommon(msgHandle, isLock, 21);
		
	}

    @Override
    public void OnLockConfResult(int msgHandle, LockConfInfo lockConfInfo)
    {

        // Event 22 passes msgHandle as para1 and the lock details as para2.
        notifyCommon(msgHandle, lockConfInfo, 22);
    }

	@Override
	public void OnLoginParamsResult(int arg0, LoginParams arg1) {
		
	}

	@Override
	public void OnConfHallInd(ConfHall arg0) {
		
	}

	@Override
	public void OnMultiPicResult(int arg0, int arg1) {
		
	}

	@Override
	public void OnUpgradeConfResult(int arg0, int arg1) {
		
	}

	@Override
    public void OnBeAuditSiteSwitchInd(int direction)
    {
        // Acts only when ConfigSDK does not already mark this site as audience. It sets both the
        // bidirectional and audience flags and then sends event 27 with the direction. A repeat
        // indication while already in audience mode does nothing.
        if(!ConfigSDK.getIns().isAudience())
        {
            ConfigSDK.getIns().setBiDirection(true);
            ConfigSDK.getIns().setAudience(true);
            notifyCommon(null, direction, 27);
        }
    }
    
    @Override
    public void OnConfAuxTokenInd(int msgHandle, int mNumber, int tNumber)
    {
        LogSDK.i("ConfManager enter,  M = " + mNumber + ",T = " + tNumber);
        // Event 29 passes M as para1 and T as para2.
        notifyCommon(mNumber, tNumber, 29);
    }
    
    @Override
    public void OnReqAuditSiteSwitchResult(int handle, int result, int direction)
    {
        LogSDK.i("[ECDirection] Enter OnReqAuditSiteSwitchResult");
        
        // Failed results are ignored. Direction 0 means bidirectional and any other value means
        // not bidirectional.
        if (0 != result)
        {
            LogSDK.e("[ECDirection] result is not 0 return");
            return;
        }
        boolean isBiDirection = false;
        
        if (direction == 0)
        {
            isBiDirection =  true;
        }

        // No event is sent when ConfigSDK already holds that value. For example, direction 1 while
        // isBiDirection is true sets it to false and sends event 28.
        if (ConfigSDK.getIns().isBiDirection() == isBiDirection)
        {
            // 如果方向一样，则不通知了
            return;
        }
        
        ConfigSDK.getIns().setBiDirection( isBiDirection);
        
        notifyCommon(null, direction, 28);
    }
    
    public boolean changeActiveDirection(int direction)
    {
        LogSDK.i("[ECDirection] Enter changeActiveDirection dir : " + direction);
       
        // Returns tupManager's result directly, so the new direction is not written to ConfigSDK
        // here.
        return tupManager.changeActiveDirection(direction);
    }
}
