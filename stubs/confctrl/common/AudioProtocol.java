// Stand-in for the vendor conference-control SDK: audio protocol of a booking.
package confctrl.common;

public enum AudioProtocol {
    CC_AUDIO_PROTOCOL_BUTT
}
