// Stand-in for the vendor conference-control SDK: conference hall payload (never sent by the stand-in).
package confctrl.object;

public class ConfHall {
}
