// Stand-in for the vendor conference-control SDK: the callbacks that TupConfCtrlManager answers with.
package confctrl.common;

import confctrl.object.ConfHall;
import confctrl.object.ConfList;
import confctrl.object.DataconfParams;
import confctrl.object.DataconfParamsNew;
import confctrl.object.FloorAttendee;
import confctrl.object.LockConfInfo;
import confctrl.object.LoginParams;
import confctrl.object.SiteInfo;

import java.util.List;

public interface TupConfCtrlNotify {
    void OnConfListNotify(ConfList confList);

    void onBookConfAuthFailed();

    void onBookConfResult(int result, String data);

    void onBookConfTimeOut();

    void OnAttendeeUpdateNotify(int handle, AttendeeUpdateType type, SiteInfo siteInfo);

    void OnConfConnected(int handle, int m, int t);

    void OnConfPostponeResult(int handle, int result);

    void OnAddAttendeeResult(int handle, int result);

    void OnAttendeeBroadCastNotify(int handle, int m, int t);

    void OnBroadcastAttendeeResult(int handle, int result);

    void OnCallAttendeeResult(int handle, int result, int statusCode, String comments);

    void OnChairmanInd(int handle, TupBool hasChairman, int m, int t);

    void OnConfFloorAttendeeInd(int handle, List<FloorAttendee> attendees);

    void OnConfHangupAttendeeResult(int handle, int result);

    void OnDelAttendeeResult(int handle, int result);

    void OnLocalBroadCastStatusNotify(int handle, TupBool isBroadcast);

    void OnReleaseChairmanResult(int handle, int result);

    void OnReleasedNotify(int handle, ReleaseType type);

    void OnReqChairmanResult(int handle, int result);

    void OnEnterPasswordToBeChairman(int handle, int reqNum);

    void OnTimeRemantNotify(int handle, long minutes);

    void OnConfCancelBroadCastAttendeeResult(int handle, int result);

    void OnBroadcastAttendeeInd(int handle, int result, int m, int t);

    void OnCancelBroadcastAttendeeInd(int handle, int result, int m, int t);

    void OnWatchAttendeeResult(int result, int subConfId);

    void OnConfStateRecordInd(int handle, TupBool isRecord);

    void OnConfParamsResult(int result, DataconfParams params);

    void OnConfParamsNewResult(int result, DataconfParamsNew params);

    void OnConfStateLockInd(int handle, TupBool isLocked);

    void OnLockConfResult(int handle, LockConfInfo info);

    void OnBeAuditSiteSwitchInd(int handle);

    void OnConfAuxTokenInd(int handle, int m, int t);

    void OnReqAuditSiteSwitchResult(int handle, int result, int direction);

    void OnConfHallInd(ConfHall confHall);

    void OnLoginParamsResult(int result, LoginParams params);

    void OnMultiPicResult(int result, int handle);

    void OnUpgradeConfResult(int result, int handle);
}
