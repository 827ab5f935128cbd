// Stand-in for the vendor conference-control SDK: side that released the chair.
package confctrl.common;

public enum ReleaseType {
    SIDE_LOCAL, SIDE_REMOTE
}
