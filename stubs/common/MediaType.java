// Stand-in for the vendor SDK: call/media constant.
package common;

public enum MediaType {
    CALL_E_DECODE_SUCCESS_DATA
}
