// Stand-in for the vendor conference-control SDK: line type of a booked site.
package confctrl.common;

public enum SiteCallTerminalType {
    CC_sip, CC_h323, CC_e1, CC_4e1, CC_isdnVideo
}
