// Stand-in for the vendor conference-control SDK: new-style data-conference parameters (never sent by the stand-in).
package confctrl.object;

public class DataconfParamsNew {
}
