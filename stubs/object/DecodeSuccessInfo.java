// Stand-in for the vendor SDK: first-frame-decoded notice payload (onDecodeSuccess).
package object;

import common.MediaType;

public class DecodeSuccessInfo {
    private int callId;
    private MediaType mediaType;

    public int getCallId() {
        return callId;
    }

    public MediaType getMediaType() {
        return mediaType;
    }
}
