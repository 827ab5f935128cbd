// Stand-in for the vendor SDK: H.264 profile table (call configuration).
package object;

import java.util.List;

public class H264QualityLevelTable {
    private int levelNum;
    private List<H264QualityLevelSet> levelSets;

    public H264QualityLevelTable(int levelNum, List<H264QualityLevelSet> levelSets) {
        this.levelNum = levelNum;
        this.levelSets = levelSets;
    }

    public List<H264QualityLevelSet> getLevelSets() {
        return levelSets;
    }
}
