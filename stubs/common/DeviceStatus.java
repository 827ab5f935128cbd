// Stand-in for the vendor SDK: call/media constant.
package common;

public enum DeviceStatus {
    NORCON,
    NORDISCON,
    BLUETHCON,
    BLUETHDISCON
}
