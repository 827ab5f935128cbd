// Stand-in for the vendor SDK: call/media constant.
package common;

public enum ReInviteNoSdpReplyMode {
    CALL_E_REINVITE_NOSDP_REPLY_STARTCALL_CAP
}
