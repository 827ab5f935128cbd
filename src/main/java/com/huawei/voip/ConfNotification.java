/*
 * Declares the callbacks an implementer receives for conference control: chairman requests, grants
 * and releases, broadcasting, sharing and watching attendees, locking, recording, postponement,
 * remaining time, hall and conference lists, audit-site switching, and control being enabled or
 * disabled. Every method is void, so outcomes reach the implementer only as arguments, mostly
 * integer result codes.
 */
package com.huawei.voip;

import confctrl.common.TupBool;
import confctrl.object.ConfList;
import confctrl.object.FloorAttendee;
import confctrl.object.LockConfInfo;

import imssdk.MTNumberContainer;

import java.util.List;

/**
 * Conference-control events that ConfManager hands to its listeners.
 */
public interface ConfNotification {
    void reportConfNofitication(int code, String result);

    void reportConfInfo();

    void reportConfControlEnable(MTNumberContainer selfMTNumber);

    void reportOnWatchAttendeeResult(int attendeeID, int error);

    /**
     * The status comes as the SDK's TupBool, not a Java boolean.
     */
    void notifyLocalBroadCastStatus(int attendeeId, TupBool status);

    void notifyBroadcastedAttendee(int mNumber, int tNumber);

    void notifyReqChairmanResult(int retcode);

    /**
     * Two flags: whether the local side holds the chair and whether any chairman exists.
     */
    void notifyChairmanInd(boolean isChairman, boolean hasChairman);

    void notifyApplyChairmanType(int type);

    void notifyReleaseChairmanInd(int confId);

    void notifyReleaseChairmanRet(int result);

    void notifyAddHallRet(int result);

    void notifyConfPostponeRet(int result);

    void notifyTimeRemant(long time);

    void notifyReqPwdForChairman();

    void notifyHangupAttendeeRet(int result);

    void notifyCancelBroadcastAttendeeRet(int result);

    void notifyBroadcastAttendeeInd(int mNumber, int tNumber);

    /**
     * Gets the whole floor attendee list in a single call.
     */
    void notifyFloorAttendeeInd(List<FloorAttendee> floorAttendeeList);

    void notifyRecord(TupBool isRecord);

    void notifyLockState(int conId, TupBool lockState);

    /**
     * Gets the result code together with the lock details.
     */
    void notifyLockResult(int result, LockConfInfo msgBody);

    void notifyBroadcastAttendeeRet(int result);

    void notifyApplyChairmanFailed();

    void notifyCallAttendeeFailed(int result, String id);

    void notifyConfList(ConfList confList);

    void onBeAuditSiteSwitchInd(int domain);

    void onReqAuditSiteSwitchResult(int result);

    void notifyShareAttendeeInd(int mNumber, int tNumber);

    void onNotifyConfCtrlDisable();
}
