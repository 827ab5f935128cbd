// Stand-in for the vendor SDK: video quality notice payload.
package object;

public class TupVideoQuality {
    private final int level;

    public TupVideoQuality(int level) {
        this.level = level;
    }

    /**
     * 1 (poor) to 5 (excellent), on the scale of the voice MOS.
     */
    public int getLevel() {
        return level;
    }
}
