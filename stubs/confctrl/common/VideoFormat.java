// Stand-in for the vendor conference-control SDK: video format of a booking.
package confctrl.common;

public enum VideoFormat {
    CC_VIDEO_FORMAT_RESOLFOR_BUTT
}
