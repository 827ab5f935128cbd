// Stand-in for the vendor SDK: call/media constant.
package common;

public enum ReferMode {
    CALL_E_CFG_REFER_MODE_USE_PAST_AV
}
