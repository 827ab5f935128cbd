// Stand-in for the vendor conference-control SDK: role of a booked attendee.
package confctrl.common;

public enum ConfRole {
    CONF_ROLE_CHAIRMAN, CONF_ROLE_ATTENDEE
}
