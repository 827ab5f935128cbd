// Stand-in for the vendor conference-control SDK: time zone of a booking.
package confctrl.object;

public enum TimeZone {
    TIMEZONE_DEFAULT
}
