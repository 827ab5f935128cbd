// Stand-in for the vendor SDK: low-bandwidth audio codec limits (call configuration).
package object;

public class AudioBandLimit {
    private String lowerAudioCodec;
    private int lowerBandWidth;
    private String lowestAudioCodec;
    private int lowestBandWidth;

    public void setLowerAudioCodec(String lowerAudioCodec) {
        this.lowerAudioCodec = lowerAudioCodec;
    }

    public void setLowerBandWidth(int lowerBandWidth) {
        this.lowerBandWidth = lowerBandWidth;
    }

    public void setLowestAudioCodec(String lowestAudioCodec) {
        this.lowestAudioCodec = lowestAudioCodec;
    }

    public void setLowestBandWidth(int lowestBandWidth) {
        this.lowestBandWidth = lowestBandWidth;
    }
}
