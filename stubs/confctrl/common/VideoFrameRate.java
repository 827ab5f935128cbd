// Stand-in for the vendor conference-control SDK: video frame rate of a booking.
package confctrl.common;

public enum VideoFrameRate {
    TUP_BUT
}
