// Stand-in for the vendor conference-control SDK: kind of booking client.
package confctrl.object;

public enum UserType {
    USER_TYPE_MOBILE
}
