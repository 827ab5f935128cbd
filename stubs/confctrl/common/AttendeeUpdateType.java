// Stand-in for the vendor conference-control SDK: kinds of attendee update.
package confctrl.common;

public enum AttendeeUpdateType {
    CC_ATTENDEE_UPDATE_ADD, CC_ATTENDEE_UPDATE_DEL, CC_ATTENDEE_UPDATE_JOIN, CC_ATTENDEE_UPDATE_LEAVE,
    CC_ATTENDEE_UPDATE_MUTE, CC_ATTENDEE_UPDATE_NAME, CC_ATTENDEE_UPDATE_PSTN, CC_ATTENDEE_UPDATE_BUTT
}
