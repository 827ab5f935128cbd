// Stand-in for the vendor conference-control SDK: video protocol of a booking.
package confctrl.common;

public enum VideoProtocol {
    CC_VIDEO_PROTO_BUTT
}
