// Stand-in for the vendor conference-control SDK: start mode of a booking.
package confctrl.common;

public enum SiteCallMode {
    IMMEDIATE, ORDER
}
