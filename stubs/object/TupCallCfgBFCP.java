// Stand-in for the vendor SDK: BFCP (auxiliary stream) part of the call configuration.
package object;

import common.TupBool;

public class TupCallCfgBFCP {
    private int bFCPDataNetLossRate;
    private BFCPParam bfcpParam;
    private BFCPPortRange bfcpPortRange;
    private BFCPTlsParam bfcpTlsParam;
    private TupBool dataArq;
    private int[] dataArs;
    private String dataCodec;
    private int[] dataDatarate;
    private TupBool dataErrorcorrecting;
    private int[] dataFramerate;
    private int[] dataFramesize;
    private HdacceleRate dataHdaccelerate;
    private int dataKeyframeinterval;
    private int[] dataLevel;
    private int[] dataPortRange;
    private H264QualityLevelTable h264QualityLevelTable;
    private VideoAdjTable videoAdjTable;

    public void setBFCPDataNetLossRate(int bFCPDataNetLossRate) {
        this.bFCPDataNetLossRate = bFCPDataNetLossRate;
    }

    public void setBfcpParam(BFCPParam bfcpParam) {
        this.bfcpParam = bfcpParam;
    }

    public void setBfcpPortRange(BFCPPortRange bfcpPortRange) {
        this.bfcpPortRange = bfcpPortRange;
    }

    public void setBfcpTlsParam(BFCPTlsParam bfcpTlsParam) {
        this.bfcpTlsParam = bfcpTlsParam;
    }

    public void setDataArq(TupBool dataArq) {
        this.dataArq = dataArq;
    }

    public void setDataArs(int v0, int v1, int v2, int v3, int v4, int v5, int v6) {
        dataArs = new int[] {v0, v1, v2, v3, v4, v5, v6};
    }

    public void setDataCodec(String dataCodec) {
        this.dataCodec = dataCodec;
    }

    public void setDataDatarate(int v0, int v1, int v2, int v3) {
        dataDatarate = new int[] {v0, v1, v2, v3};
    }

    public void setDataErrorcorrecting(TupBool dataErrorcorrecting) {
        this.dataErrorcorrecting = dataErrorcorrecting;
    }

    public void setDataFramerate(int v0, int v1) {
        dataFramerate = new int[] {v0, v1};
    }

    public void setDataFramesize(int v0, int v1, int v2) {
        dataFramesize = new int[] {v0, v1, v2};
    }

    public void setDataHdaccelerate(HdacceleRate dataHdaccelerate) {
        this.dataHdaccelerate = dataHdaccelerate;
    }

    public void setDataKeyframeinterval(int dataKeyframeinterval) {
        this.dataKeyframeinterval = dataKeyframeinterval;
    }

    public void setDataLevel(int v0, int v1, int v2, int v3) {
        dataLevel = new int[] {v0, v1, v2, v3};
    }

    public void setDataPortRange(int v0, int v1) {
        dataPortRange = new int[] {v0, v1};
    }

    public void setH264QualityLevelTable(H264QualityLevelTable h264QualityLevelTable) {
        this.h264QualityLevelTable = h264QualityLevelTable;
    }

    public void setVideoAdjTable(VideoAdjTable videoAdjTable) {
        this.videoAdjTable = videoAdjTable;
    }
}
