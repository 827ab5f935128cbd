// Stand-in for the vendor SDK: video statistics notice payload.
package object;

public class TupVideoStatistic {
}
