// Stand-in for the vendor conference-control SDK: one page of the conference list.
package confctrl.object;

import confctrl.common.TupBool;

import java.util.List;

public class ConfList {
    private final List<ConfInfo> confInfoList;
    private final TupBool hasRemainConf;

    public ConfList(List<ConfInfo> confInfoList, TupBool hasRemainConf) {
        this.confInfoList = confInfoList;
        this.hasRemainConf = hasRemainConf;
    }

    public int getConfCount() {
        return confInfoList.size();
    }

    public List<ConfInfo> getConfInfoList() {
        return confInfoList;
    }

    public TupBool getHasRemainConf() {
        return hasRemainConf;
    }
}
