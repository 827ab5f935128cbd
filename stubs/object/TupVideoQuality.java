// Stand-in for the vendor SDK: video quality notice payload.
package object;

public class TupVideoQuality {
}
