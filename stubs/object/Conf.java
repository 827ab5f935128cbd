// Stand-in for the vendor SDK: conference notice payload (onConfNotify).
package object;

public class Conf {
}
