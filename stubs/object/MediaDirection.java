// Stand-in for the vendor SDK: SDP direction of a media stream (TupCallManager.setCallDirCapability).
package object;

public enum MediaDirection {
    INACTIVE,
    SENDONLY,
    RECVONLY,
    SENDRECV
}
