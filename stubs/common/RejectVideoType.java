// Stand-in for the vendor SDK: call/media constant.
package common;

public enum RejectVideoType {
    CALL_D_REJECTVIDEOTYPE_603
}
