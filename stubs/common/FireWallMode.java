// Stand-in for the vendor SDK: call/media constant.
package common;

public enum FireWallMode {
    CALL_E_FIREWALL_MODE_STG,
    CALL_E_FIREWALL_MODE_INNERSVN,
    CALL_E_FIREWALL_MODE_LINE
}
