/*
 * Holds the ResponseCode enum and nothing else. The private constructor means the holder is never
 * instantiated. Its constants carry no values of their own, so code compares them by identity.
 */
package com.huawei.common;

/**
 * Result codes of the server responses carried by BaseResponseData and the error broadcasts.
 */
public final class ResponseCodeHandler {
    private ResponseCodeHandler() {
    }

    public enum ResponseCode {
        REQUEST_SUCCESS,
        COMMON_ERROR,
        DISABLED_ACCOUNT,
        SESSION_OVERDUE,
        TERMINAL_REQUEST_ERROR,
        SERVER_INTERFACE_ERROR,
        BE_KICKED_OUT,
        BAD_PAGENUMBER,
        NO_MSG_SERVER,
        SESSION_TIMEOUT,
        NO_MOBILE_PERMISSIONS,
        INCORRECT_DEVICEID,
        NO_QUERY_RESULT,
        JOINCONF_FAILED,
        CONF_NOT_EXIST,
        INVITE_ATTENDEE_FAILED,
        ATTENDEE_NOT_IN_CONF,
        NO_NEED_TO_MODIFY,
        SERVER_FORWARD
    }
}
