// Stand-in for the vendor SDK: call/media constant.
package common;

public enum VideoWndType {
    local,
    remote,
    bfcp
}
