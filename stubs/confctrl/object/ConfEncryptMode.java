// Stand-in for the vendor conference-control SDK: media encryption of a booking.
package confctrl.object;

public enum ConfEncryptMode {
    ENCRYPT_MODE_NONE, ENCRYPT_MODE_MUST, ENCRYPT_MODE_AUTO
}
