package com.huawei.meeting.common;

/**
 * Constants of the data conference messages.
 */
public final class MeetingCommonParam {
    private MeetingCommonParam() {
    }

    /**
     * Kinds of UpdateParamNotifyMsg.
     */
    public static final class UpdateParamMsgType {
        public static final int UC_COMPONENT_STATUS_UPDATE = 1;

        private UpdateParamMsgType() {
        }
    }
}
