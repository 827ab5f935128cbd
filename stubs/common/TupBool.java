// Stand-in for the vendor SDK: call/media constant.
package common;

public enum TupBool {
    TUP_FALSE,
    TUP_TRUE
}
