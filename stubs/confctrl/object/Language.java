// Stand-in for the vendor conference-control SDK: language of a booking.
package confctrl.object;

public enum Language {
    LANGUAGE_ZH_CN, LANGUAGE_EN_US
}
