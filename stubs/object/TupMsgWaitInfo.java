// Stand-in for the vendor SDK: message-waiting notice entry.
package object;

public class TupMsgWaitInfo {
}
