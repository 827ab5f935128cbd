// Stand-in for the vendor data-conference engine: events of a joined data conference.
package com.huawei.meeting;

public interface IConferenceUI {
    void confMsgNotify(ConfMsg msg, ConfExtendMsg extendMsg);
}
