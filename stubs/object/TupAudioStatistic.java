// Stand-in for the vendor SDK: audio statistics notice payload.
package object;

public class TupAudioStatistic {
}
