// Stand-in for the vendor conference-control SDK: IP version of a server address.
package confctrl.common;

public enum IpVersion {
    CC_IP_V4
}
