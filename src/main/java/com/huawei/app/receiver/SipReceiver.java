/*
 * Dispatches conference-related broadcast intents by action string and returns a code to the
 * caller. Two separate if/else chains run one after the other. The first handles conference list,
 * info, member, join, site-selection and speaker responses, and the second handles pushes and
 * sends everything else to receiveOther. Because the chains are independent, an action matched by
 * the first chain also reaches the second chain's final else. The result is -1 for a null action
 * and 0 in every other case, since receiveOther returns 0 on all its paths.
 */
package com.huawei.app.receiver;

import android.content.Intent;

import com.huawei.app.application.BaseActivity;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.LogUI;
import com.huawei.common.ResponseCodeHandler;
import com.huawei.common.ResponseErrorCodeHandler;
import com.huawei.data.BaseResponseData;

/**
 * sip响应消息处理类
 */
public class SipReceiver {
    
    /**
     * 按action处理会议相关的响应和推送
     * 
     * @param intent
     */
    public static int onReceive(Intent intent) {
        // Callers must pass a non-null intent, because its action is read directly.
        String action = intent.getAction();
        
        LogUI.d("[UC_CONF] action:" + action);
        if (null == action) {
            return -1;
        }
        
        // This stays 0 unless the second chain's final else assigns it.
        int errorCode = 0;
        
        if ("com.huawei.TEMobile.module.ctc.get_conflist".equals(action)) {
            // The handler is called with false, and its boolean result only decides whether the
            // success line is logged.
            if (ResponseErrorCodeHandler.handleBroadcastIntentForApplication(false, intent)) {
                LogUI.d("CTC_GET_CONFLIST_RESPONSE");
            }
        }
        else if ("com.huawei.TEMobile.module.ctc.get_conf_info".equals(action)) {
            LogUI.d("CTC_GET_CONF_INFO_RESPONSE");
            onGetConferenceInfo(intent);
        }
        else if ("com.huawei.TEMobile.module.ctc.get_member".equals(action)) {
            LogUI.d("CTC_GET_MEMBER_RESPONSE");
            // get_conf_info and get_member responses share the same handler.
            onGetConferenceInfo(intent);
        }
        else if ("com.huawei.TEMobile.module.ctc.conference_join".equals(action)) {
            LogUI.d("[UC_CONF] CTC_JOIN_CONF");
            onJoinConferenceResponse();
        }
        else if ("com.huawei.TEMobile.ctc.selectSite".equals(action)) {
            LogUI.d("[UC_CONF] CTC_SELECT_SITE");
            onSelectSite();
        }
        else if ("com.huawie.TEMobile.service.speakerNotify".equals(action)) {
            LogUI.d("[UC_CONF] ACTION_CONFIG_SPEAKER_NOTIFY");
            onSpeakerNotify();
        }
        
        
        // This chain is not an else of the first one, so it is evaluated for every non-null
        // action.
        if ("com.huawei.TEMobile.module.ctc.upate_memberstatus".equals(action)) {   //CTC推送成员状态变化
            LogUI.d("[UC_CONF] CTC_UPDATE_MEMBERSTATUS_PUSH");
        }
        else if ("com.huawei.TEMobile.service.upgrade".equals(action)) {
            LogUI.d("");
            intent.getSerializableExtra("data");
        }
        else if ("com.huawei.TEMobile.module.ctc.upate_conf_status".equals(action))
        {
            LogUI.d("[UC_CONF] CTC_UPDATE_CONF_STATUS_PUSH");
            intent.getSerializableExtra("data");
        }
        else if ("com.huawei.TEMobile.service.conf_url".equals(action))
        {
            LogUI.d("[UC_CONF] CTC_PUSH_DATACONF_INFO");
            intent.getSerializableExtra("data");
        }
        else if ("com.huawei.TEMobile.service.confinfo".equals(action))
        {
            LogUI.d("[UC_CONF] CTC_PUSH_CONFINFO");
        }
        else
        {
            // Reached by every action not listed in this chain, including the six handled by the
            // first chain and any unknown action.
            errorCode = receiveOther(action, intent);
        }
        
        return errorCode;
    }
    
    private static int receiveOther(String action, Intent intent) {
        int errorCode = 0;
        
        // A missing result extra defaults to 0, which returns at once without reading the data
        // extra.
        errorCode = intent.getIntExtra("result", 0);
        LogUI.d("");
        if (0 == errorCode) {
            LogUI.d("");
            return 0;
        }
        
        // Only reached with a non-zero result; a missing data extra ends processing with 0.
        BaseResponseData respData = (BaseResponseData) intent.getSerializableExtra("data");
        LogUI.d("");
        if (null == respData) {
            return 0;
        }
        
        // Processing continues only when the status equals REQUEST_SUCCESS, so the add_member and
        // del_member checks below run only in that case, and both only log.
        if (ResponseCodeHandler.ResponseCode.REQUEST_SUCCESS != respData.getStatus()) {
            LogUI.d("");
            return 0;
        }
        
        if ("com.huawei.TEMobile.module.ctc.add_member".equals(action)) {
            LogUI.d("");
        }
        
        if ("com.huawei.TEMobile.module.ctc.del_member".equals(action)) {
            LogUI.d("");
        }
        
        // Every path returns 0, so a non-zero result extra does not reach onReceive's return
        // value.
        return 0;
    }
    
    private static void onJoinConferenceResponse() {
    }
    
    private static void onGetConferenceInfo(Intent intent) {
        // The progress dialog on the current activity is dismissed before the response is handled;
        // with no current activity, nothing is dismissed.
        BaseActivity curActivity = ActivityStackManager.INSTANCE.getCurrentActivity();
        if (null != curActivity) {
            curActivity.dismissProgressDialog();
        }
        if (ResponseErrorCodeHandler.handleBroadcastIntentForApplication(false, intent)) {
            LogUI.d("Success");
        }
    }
    
    /**
     * 选择会场的响应处理
     *
     */
    private static void onSelectSite() {
        LogUI.i("onSelectSite called");
    }
    
    /**
     * 发言人通知处理
     *
     */
    private static void onSpeakerNotify() {
        LogUI.i("onSpeakerNotify called");
    }
}
