// Stand-in for the vendor conference-control SDK: boolean of conference control.
package confctrl.common;

public enum TupBool {
    TUP_FALSE, TUP_TRUE
}
