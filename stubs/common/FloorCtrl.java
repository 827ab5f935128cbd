// Stand-in for the vendor SDK: call/media constant.
package common;

public enum FloorCtrl {
    SEND_AND_RECEIVE
}
