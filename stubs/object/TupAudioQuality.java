// Stand-in for the vendor SDK: audio quality notice payload.
package object;

public class TupAudioQuality {
}
