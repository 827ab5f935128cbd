// Stand-in for the vendor conference-control SDK: address of the booking server; setters with empty bodies take values the stand-in does not use.
package confctrl.object;

import confctrl.common.IpVersion;

public class IPAddr {
    public void setEnIpVer(IpVersion enIpVer) {
    }

    public void setIpv4(String ipv4) {
    }
}
