// Stand-in for the vendor SDK: video statistics notice payload.
package object;

public class TupVideoStatistic {
    private final int level;

    public TupVideoStatistic(int level) {
        this.level = level;
    }

    /**
     * 1 (poor) to 5 (excellent), on the scale of the voice MOS.
     */
    public int getLevel() {
        return level;
    }
}
