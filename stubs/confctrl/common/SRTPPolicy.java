// Stand-in for the vendor conference-control SDK: media encryption policy of a booking.
package confctrl.common;

public enum SRTPPolicy {
    CC_SRTP_NOTUSED, CC_SRTP_USED_MUST, CC_SRTP_USED_AUTO
}
