/*
 * Turns request outcomes into alert dialogs on a given activity, or into logout broadcasts.
 * Broadcast results enter through handleBroadcastIntent. A "result" extra of 1 carries a
 * BaseResponseData whose ResponseCode goes to handleError. Any other result is treated as an int
 * code for handleRequestError. handleError runs three switch methods in a fixed order; each covers
 * its own set of ResponseCode values and ends in doEndShowDialog, so at most one of them shows a
 * dialog for a given code. Session-ending codes that arrive from a broadcast send a local logout
 * broadcast instead of showing a dialog.
 */
package com.huawei.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.TEMobile.R;
import com.huawei.activity.HomeActivity;
import com.huawei.activity.LoginActivity;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.common.ResponseCodeHandler.ResponseCode;
import com.huawei.data.BaseResponseData;
import com.huawei.utils.StringUtil;

/**
 * Only static members are used, and the private constructor stops anyone from creating an
 * instance.
 */
public final class ResponseErrorCodeHandler {

    private ResponseErrorCodeHandler() {

    }

    /**
     * Codes 408, 499, 834 and 835 are mapped by handleRequestError to an account-error or a
     * timeout text, depending on ConfigApp's authorize-failed flag; 480 gets its own text.
     */
    public static final int LOGIN_SERVER_REGISTER_TIMEOUT = 408;

    public static final int LOGIN_LOGINED_ON_OTHER_DEVICE = 480;

    public static final int LOGIN_SIP_TCP_CONNECT_FAILED = 834;

    public static final int LOGIN_SIP_TLS_CONNECT_FAILED = 835;

    public static final int LOGIN_TCP_CONNECT_SERVER_ERROR = 499;

    /**
     * Codes 101 to 103 have no case in handleRequestError, so passing one of them shows nothing.
     */
    public static final int NATIVE_REQUEST_FAIL = 101;

    public static final int NATIVE_REQUEST_TIMEOUT = 102;

    public static final int NATIVE_REQUEST_ERROR = 103;

    public static final int CONNECT_ERROR = 104;

    public static final int WIFI_ONLY_ERROR = 105;

    public static final int LIMIT_SERVER = 106;

    public static final int LOGIN_ACCOUNT_ERROR = 107;

    public static final int NETWORK_INVALID = 108;

    public static final int LOGIN_ACCOUNTNUM_OVERLIMIT = 109;

    public static final int CERTIFICATE_ERROR = 110;

    public static final int LOGIN_CHANGE_PASS = 111;

    public static final int LOGIN_LOCKED = 112;

    public static final int CERTIFICATE_UNAVAILABLE = 113;

    public static final int CERTIFICATE_OVERDUE = 114;

    public static final int LOGIN_SERVER_BUSY = 115;

    public static final int LOGIN_ACCOUNT_FORBIDDEN = 116;

    public static final int LOGIN_ACCOUNT_LOCKED = 117;

    public static final int LOGIN_FAILED = 118;

    public static final int LOGIN_ACCOUNT_OR_PSSWORD_ERROR = 119;

    public static final int DEVICE_CER_UNAVAILABLE = 120;

    public static final int DEVICE_CER_OVERDUE = 121;

    public static final int BOTH_OVERDUE = 122;

    public static final int BOTH_UNAVAILABLE = 123;

    public static final int ROOT_UNAVA_AND_DEVICE_OVER = 124;

    public static final int ROOT_OVER_AND_DEVICE_UNAVA = 125;

    public static final int LOGIN_PWD_EXPIRED_CHANGE_PASS = 126;

    /**
     * Bound to the application context when the class loads, so EspaceApp.getIns() must already
     * return the application by then.
     */
    private static LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
            .getInstance(EspaceApp.getIns());

    /**
     * Same as the three-argument form with error dialogs enabled.
     */
    public static boolean handleBroadcastIntent(Intent intent, BaseActivity baseActivity) {
        return handleBroadcastIntent(true, intent, baseActivity);
    }

    /**
     * Returns true only when the response status is REQUEST_SUCCESS. It returns false for null
     * arguments, a missing "data" extra, a failed status or a non-1 result. mShowError only gates
     * dialogs: with false, handleError still runs and can still send logout broadcasts or stop the
     * IM service.
     */
    public static boolean handleBroadcastIntent(boolean mShowError, Intent intent,
            BaseActivity baseActivity) {
        if (intent == null || baseActivity == null) {
            return false;
        }
        boolean isContinue = false;
        // A missing extra defaults to 0; that value reaches handleRequestError and, when errors
        // are shown, gives the module_error_4 text.
        int requestResult = intent.getIntExtra("result", 0);
        if (1 == requestResult) {
            BaseResponseData responseData = (BaseResponseData) intent
                    .getSerializableExtra("data");
            if (responseData == null) {
                return false;
            }
            ResponseCode status = responseData.getStatus();
            if (ResponseCode.REQUEST_SUCCESS.equals(status)) {
                isContinue = true;
            } else {
                // Passes isBroadcastIntent as true, so SESSION_OVERDUE, BE_KICKED_OUT and
                // SESSION_TIMEOUT trigger a logout broadcast rather than a dialog.
                handleError(mShowError, status, responseData.getDesc(), baseActivity, true);
            }
        } else {
            if (mShowError) {
                handleRequestError(requestResult, baseActivity);
            }
        }
        return isContinue;
    }

    public static boolean handleBroadcastIntentForApplication(boolean mShowError, Intent intent) {
        // The stack may have no current activity; handleBroadcastIntent then returns false and
        // does nothing.
        BaseActivity baseActivity = ActivityStackManager.INSTANCE.getCurrentActivity();
        return handleBroadcastIntent(mShowError, intent, baseActivity);
    }

    /**
     * Synchronized on the class object, like handleError. The message is chosen from errorCode,
     * and any code with no case leaves message null, so the method returns without showing
     * anything.
     */
    public synchronized static void handleRequestError(int errorCode, BaseActivity baseActivity) {
        if (baseActivity == null) {
            return;
        }
        String message = null;
        switch (errorCode) {
            case LOGIN_LOGINED_ON_OTHER_DEVICE:
                message = baseActivity.getString(R.string.online_failed_logined_on_other_device);
                // On the login screen the same code uses a different text.
                if (baseActivity instanceof LoginActivity) {
                    message = baseActivity.getString(R.string.logined_on_other_device);
                }
                break;
            // The raw codes -2, -1 and 0 have no named constant but are handled like the others.
            case -2:
                message = baseActivity.getString(R.string.module_error_1);
                break;
            case -1:
                message = baseActivity.getString(R.string.ltimeout);
                break;
            case 0:
                message = baseActivity.getString(R.string.module_error_4);
                break;
            case CONNECT_ERROR:
                message = baseActivity.getString(R.string.connect_error);
                break;
            case WIFI_ONLY_ERROR:
                message = baseActivity.getString(R.string.viawifi);
                break;
            case LIMIT_SERVER:
                message = baseActivity.getString(R.string.limit_login_prompt);
                break;
            case LOGIN_ACCOUNT_ERROR:
                message = baseActivity.getString(R.string.account_error);
                break;
            case NETWORK_INVALID:
                message = baseActivity.getString(R.string.network_off);
                break;
            case LOGIN_ACCOUNTNUM_OVERLIMIT:
                message = baseActivity.getString(R.string.accountnum_overlimit);
                break;
            case CERTIFICATE_ERROR:
                message = baseActivity.getString(R.string.certificate_error);
                break;
            case LOGIN_CHANGE_PASS:
                message = baseActivity.getString(R.string.change_password_tip);
                break;
            case LOGIN_LOCKED:
            case LOGIN_ACCOUNT_LOCKED:
                message = baseActivity.getString(R.string.account_locked);
                break;
            case CERTIFICATE_UNAVAILABLE:
                message = baseActivity.getString(R.string.certificate_unavailable);
                break;
            case CERTIFICATE_OVERDUE:
                message = baseActivity.getString(R.string.certificate_overdue);
                break;
            case LOGIN_SERVER_BUSY:
                message = baseActivity.getString(R.string.server_busy);
                break;
            case LOGIN_ACCOUNT_FORBIDDEN:
                message = baseActivity.getString(R.string.account_forbidden);
                break;
            case LOGIN_FAILED:
                message = baseActivity.getString(R.string.ltimeout);
                break;
            case LOGIN_ACCOUNT_OR_PSSWORD_ERROR:
                message = baseActivity.getString(R.string.account_error_locked);
                break;
            case DEVICE_CER_UNAVAILABLE:
                message = baseActivity.getString(R.string.device_certificate_unavailable);
                break;
            case DEVICE_CER_OVERDUE:
                message = baseActivity.getString(R.string.device_certificate_overdue);
                break;
            case BOTH_OVERDUE:
                message = baseActivity.getString(R.string.both_root_device_overdue);
                break;
            case BOTH_UNAVAILABLE:
                message = baseActivity.getString(R.string.both_root_device_unavailable);
                break;
            case ROOT_UNAVA_AND_DEVICE_OVER:
                message = baseActivity.getString(R.string.root_unavailable_device_over);
                break;
            case ROOT_OVER_AND_DEVICE_UNAVA:
                message = baseActivity.getString(R.string.root_over_device_unavailable);
                break;
            case LOGIN_PWD_EXPIRED_CHANGE_PASS:
                message = baseActivity.getString(R.string.change_password_tip_expired);
                break;
            case LOGIN_SERVER_REGISTER_TIMEOUT:
                // The flag is read and then cleared, so it affects only the next such error. For
                // example, with the flag true, a 408 shows account_error and a second 408 shows
                // ltimeout.
                message = ConfigApp.getInstance().isLoginAuthorizeFailed() ? baseActivity
                        .getString(R.string.account_error) : baseActivity
                        .getString(R.string.ltimeout);
                ConfigApp.getInstance().setLoginAuthorizeFailed(false);
                break;
            case LOGIN_TCP_CONNECT_SERVER_ERROR:
                message = ConfigApp.getInstance().isLoginAuthorizeFailed() ? baseActivity
                        .getString(R.string.account_error) : baseActivity
                        .getString(R.string.ltimeout);
                ConfigApp.getInstance().setLoginAuthorizeFailed(false);
                break;
            // Both SIP codes fall through into default, which only breaks, so the message set here
            // is kept.
            case LOGIN_SIP_TCP_CONNECT_FAILED:
            case LOGIN_SIP_TLS_CONNECT_FAILED:
                message =
                        ConfigApp.getInstance().isLoginAuthorizeFailed() ? baseActivity.getString(R.string.account_error)
                                : baseActivity.getString(R.string.ltimeout);
                ConfigApp.getInstance().setLoginAuthorizeFailed(false);
            default:
                break;
        }
        if (message == null) {
            return;
        }
        // 需要修改密码时，直接跳转修改密码界面
        if (LOGIN_CHANGE_PASS == errorCode || LOGIN_PWD_EXPIRED_CHANGE_PASS == errorCode) {
            // Password-change codes open the change-password flow only on LoginActivity; on any
            // other activity they show no dialog.
            if (baseActivity instanceof LoginActivity) {
                ((LoginActivity) baseActivity).initChangePassLogic(message);
            }
        } else {
            // HomeActivity gets a two-button dialog whose retry button posts message 245 to
            // HomeActivity's handler. NETWORK_INVALID is excluded there and falls to the plain OK
            // dialog.
            if (baseActivity instanceof HomeActivity && NETWORK_INVALID != errorCode) {
                baseActivity.showAlertDialogTwo(baseActivity.getString(R.string.msg_tip), message,
                        baseActivity.getString(R.string.retry), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HomeActivity.sendHandlerMessage(245, null);
                            }
                        }, baseActivity.getString(R.string.cancel), null, null);
            } else {
                baseActivity.showAlertDialog(baseActivity.getString(R.string.msg_tip), message,
                        baseActivity.getString(R.string.ok), null, null, null, null);
            }
        }
    }

    /**
     * Logs and stops when the activity or the code is null. Otherwise all three part methods run
     * in order; a code matched by none of them reaches every default branch and shows nothing.
     */
    public synchronized static void handleError(boolean mShowError, ResponseCode errorCode,
            String desc, BaseActivity baseActivity, boolean isBroadcastIntent) {
        if (baseActivity == null || errorCode == null) {
            LogUI.e("baseActivity is null or errorCode is null");
            return;
        }
        LogUI.d("errorCode:" + errorCode + ",desc:" + desc);

        handleErrorCaseOnepart(mShowError, errorCode, desc, baseActivity, isBroadcastIntent);
        handleErrorCaseTwopart(mShowError, errorCode, desc, baseActivity, isBroadcastIntent);
        handleErrorCaseThreepart(mShowError, errorCode, desc, baseActivity, isBroadcastIntent);
    }

    private synchronized static void handleErrorCaseOnepart(boolean mShowError,
            ResponseCode errorCode, String desc, BaseActivity baseActivity, boolean isBroadcastIntent) {
        // isShowDialog starts false here, unlike the other two parts, so the default branch and
        // the broadcast path of SESSION_OVERDUE stay silent.
        boolean isShowDialog = false;
        boolean isDelay = false;
        String message = null;
        String msgTitle = baseActivity.getString(R.string.msg_tip);
        switch (errorCode) {
            // 公用错误码
            case COMMON_ERROR:
                // A non-empty server description wins over the local text; the fallback text
                // depends on whether the activity is the login screen.
                if (!StringUtil.isStringEmpty(desc)) {
                    isShowDialog = true;
                    message = desc;
                } else {
                    if(baseActivity instanceof LoginActivity) {
                        isShowDialog = true;
                        message = baseActivity.getString(R.string.module_error_1login);
                    } else {
                        isShowDialog = true;
                        message = baseActivity.getString(R.string.module_error_1);
                    }
                }
                break;

            case DISABLED_ACCOUNT:
                isShowDialog = true;
                message = StringUtil.isStringEmpty(desc) ? baseActivity.getString(R.string.module_error_1) : desc;
                // The IM service stop runs even when mShowError is false, because only the dialog
                // is gated.
                EspaceApp.getIns().stopImServiceIfInactive();
                break;

            case SESSION_OVERDUE:
                // 广播请求时通知登出，否则延迟提示
                if (isBroadcastIntent) {
                    // The ResponseCode goes into the "error" extra, so LocalBroadcastManager
                    // receivers of the logout action can tell which code ended the session.
                    Intent intent = new Intent("com.huawei.TEMobile.loginOut");
                    intent.putExtra("error", ResponseCode.SESSION_OVERDUE);
                    localBroadcastManager.sendBroadcast(intent);
                    message = desc;
                } else {
                    isShowDialog = true;
                    // The delay makes doEndShowDialog go through showAlertDialogDelay, which waits
                    // 500 ms.
                    isDelay = true;
                    message = baseActivity.getString(R.string.module_error_2);
                }
                break;

            default:
                isShowDialog = false;
                message = desc;
                break;
        }
        doEndShowDialog(isShowDialog, mShowError, isDelay, baseActivity, msgTitle, message);
    }

    private synchronized static void handleErrorCaseTwopart(boolean mShowError,
            ResponseCode errorCode, String desc, BaseActivity baseActivity, boolean isBroadcastIntent) {
        // Starts true, so each showing case only sets message, and silent cases must clear the
        // flag themselves.
        boolean isShowDialog = true;
        boolean isDelay = false;
        String message = null;
        String msgTitle = baseActivity.getString(R.string.msg_tip);
        switch (errorCode) {
            case TERMINAL_REQUEST_ERROR:
                message = StringUtil.isStringEmpty(desc) ? baseActivity.getString(R.string.module_error_4) : desc;
                break;
            case SERVER_INTERFACE_ERROR:
                message = StringUtil.isStringEmpty(desc) ? baseActivity.getString(R.string.module_error_5) : desc;
                break;
            case BE_KICKED_OUT:
                if (isBroadcastIntent) {
                    Intent intent = new Intent("com.huawei.TEMobile.loginOut");
                    intent.putExtra("error", ResponseCode.BE_KICKED_OUT);
                    localBroadcastManager.sendBroadcast(intent);
                    // The broadcast takes the place of the dialog for kicked-out sessions.
                    isShowDialog = false;
                    message = desc;
                } else {
                    isDelay = true;
                    message = StringUtil.isStringEmpty(desc) ? baseActivity.getString(R.string.module_error_6) : desc;
                }
                break;
            case BAD_PAGENUMBER:
                message = baseActivity.getString(R.string.module_error_7);
                break;
            default:
                isShowDialog = false;
                message = desc;
                break;
        }
        doEndShowDialog(isShowDialog, mShowError, isDelay, baseActivity, msgTitle, message);
    }

    private synchronized static void handleErrorCaseThreepart(boolean mShowError,
            ResponseCode errorCode, String desc, BaseActivity baseActivity, boolean isBroadcastIntent) {
        // Same shape as the second part: shown by default, and cleared for the silent and
        // broadcast cases.
        boolean isShowDialog = true;
        boolean isDelay = false;
        String message = null;
        String msgTitle = baseActivity.getString(R.string.msg_tip);
        switch (errorCode) {
            case NO_MSG_SERVER:
                message = baseActivity.getString(R.string.module_error_8);
                break;
            case SESSION_TIMEOUT:
                if (isBroadcastIntent) {
                    Intent intent = new Intent("com.huawei.TEMobile.loginOut");
                    intent.putExtra("error", ResponseCode.SESSION_TIMEOUT);
                    localBroadcastManager.sendBroadcast(intent);
                    isShowDialog = false;
                    message = desc;
                } else {
                    isShowDialog = true;
                    isDelay = true;
                    message = baseActivity.getString(R.string.module_error_9);
                }
                break;
            case NO_MOBILE_PERMISSIONS:
                message = baseActivity.getString(R.string.module_error_10);
                break;
            case INCORRECT_DEVICEID:
                message = StringUtil.isStringEmpty(desc) ? baseActivity.getString(R.string.module_error_11) : desc;
                break;
            case NO_QUERY_RESULT:
                // Codes that need no user action only log and stay silent.
                isShowDialog = false;
                message = desc;
                LogUI.d("NO_QUERY_RESULT it is nothing to do." + message);
                break;
            case JOINCONF_FAILED:
                // The server desc is shown unchanged, with no local fallback text.
                message = desc;
                break;
            case CONF_NOT_EXIST:
                message = baseActivity.getString(R.string.no_meeting);
                break;
            case INVITE_ATTENDEE_FAILED:
                isShowDialog = false;
                message = desc;
                LogUI.d("INVITE_ATTENDEE_FAILED it is nothing to do." + message);
                break;
            case ATTENDEE_NOT_IN_CONF:
                isShowDialog = false;
                message = desc;
                LogUI.d("ATTENDEE_NOT_IN_CONF it is nothing to do." + message);
                break;
            case NO_NEED_TO_MODIFY:
                message = desc;
                isShowDialog = false;
                LogUI.d("NO_NEED_TO_MODIFY it is nothing to do." + message);
                break;
            // Mapped to the same module_error_1 text as COMMON_ERROR without a description.
            case SERVER_FORWARD:
                message = baseActivity.getString(R.string.module_error_1);
                break;
            default:
                isShowDialog = false;
                message = desc;
                break;
        }
        doEndShowDialog(isShowDialog, mShowError, isDelay, baseActivity, msgTitle, message);
    }

    /**
     * A dialog appears only when the case asked for one and the caller enabled errors; isDelay
     * chooses a 500 ms post over an immediate dialog.
     */
    private static void doEndShowDialog(boolean isShowDialog, boolean mShowError, boolean isDelay,
            BaseActivity baseActivity, String msgTitle, String msg) {
        if (isShowDialog && mShowError) {
            if (isDelay) {
                showAlertDialogDelay(baseActivity, msgTitle, msg);
            } else {
                baseActivity.showAlertDialog(msgTitle, msg, baseActivity.getString(R.string.ok), null, null, null, null);
            }
        }
    }

    private static void showAlertDialogDelay(final BaseActivity baseActivity, final String msgTitle,
            final String message) {
        // Posted on the application handler, so the dialog appears 500 ms later on the same
        // activity object, after the current call has returned.
        EventHandler.getApplicationHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                baseActivity.showAlertDialog(msgTitle, message,
                        baseActivity.getString(R.string.ok), null, null, null, null);
            }
        }, 500);
    }

    /**
     * Convenience form that always enables error dialogs.
     */
    public static void handleError(ResponseCode errorCode, String desc, BaseActivity baseActivity,
            boolean isBroadcastIntent) {
        handleError(true, errorCode, desc, baseActivity, isBroadcastIntent);
    }
}
