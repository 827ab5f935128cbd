// Stand-in for the vendor SDK: enterprise address book notice payload (onNotifyNetAddress).
package object;

public class NetAddress {
}
