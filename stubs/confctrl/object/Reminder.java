// Stand-in for the vendor conference-control SDK: reminder of a booking.
package confctrl.object;

public enum Reminder {
    REMINDER_TYPE_NONE
}
