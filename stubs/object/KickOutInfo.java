// Stand-in for the vendor SDK: kick-out notice payload (onBeKickedOut).
package object;

public class KickOutInfo {
}
