// Stand-in for the vendor SDK: BFCP transport and floor settings (call configuration).
package object;

import common.BFCPSetupType;
import common.FloorCtrl;
import common.TransferType;

public class BFCPParam {
    private FloorCtrl floorCtrl;
    private TransferType transType;
    private BFCPSetupType uiSetup;

    public void setFloorCtrl(FloorCtrl floorCtrl) {
        this.floorCtrl = floorCtrl;
    }

    public void setTransType(TransferType transType) {
        this.transType = transType;
    }

    public void setUiSetup(BFCPSetupType uiSetup) {
        this.uiSetup = uiSetup;
    }
}
