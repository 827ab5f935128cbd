// Stand-in for the vendor conference-control SDK: kind of conference server.
package confctrl.common;

public enum ConfType {
    CONFCTRL_CONF_TYPE_MCU, CONFCTRL_CONF_TYPE_MCU_MEDIAX
}
