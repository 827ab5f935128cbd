// Stand-in for the vendor conference-control SDK: line type of a booked attendee.
package confctrl.object;

public enum AttendeeType {
    ATTENDEE_TYPE_NORMAL, ATTENDEE_TYPE_H323
}
