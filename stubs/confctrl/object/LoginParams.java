// Stand-in for the vendor conference-control SDK: login parameters payload (never sent by the stand-in).
package confctrl.object;

public class LoginParams {
}
