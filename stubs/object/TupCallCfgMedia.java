// Stand-in for the vendor SDK: media part of the call configuration.
package object;

import common.TupBool;

public class TupCallCfgMedia {
    private int ct;
    private TupBool enableBFCP;
    private TupBool looseIPNego;
    private TupBool loosePortNego;
    private int[] mediaBwCalcPolicy;
    private TupBool mediaChanUpdDynamic;
    private String mediaCryptosuite;
    private TupBool mediaDelPort0Line;
    private TupBool mediaFluidControl;
    private TupBool mediaIframeMethod;
    private TupBool mediaMergeSrtpRtp;
    private int mediaRtpPriority;
    private int mediaSrtpMode;
    private TupBool mediaSrtpmki;
    private TupBool mediaUsepackmode;
    private TupBool rtpHdrExt;
    private TupBool sdpRTCPVsrEnable;
    private TupBool sendECPktInRtpEnable;
    private TupBool supportECDirection;
    private int videoMTU;
    private VideoRenderInfo videoRenderInfo;
    private VideoScrnCapInfo videoScrnCapInfo;

    public void setCt(int ct) {
        this.ct = ct;
    }

    public void setEnableBFCP(TupBool enableBFCP) {
        this.enableBFCP = enableBFCP;
    }

    public void setLooseIPNego(TupBool looseIPNego) {
        this.looseIPNego = looseIPNego;
    }

    public void setLoosePortNego(TupBool loosePortNego) {
        this.loosePortNego = loosePortNego;
    }

    public void setMediaBwCalcPolicy(int v0, int v1, int v2, int v3) {
        mediaBwCalcPolicy = new int[] {v0, v1, v2, v3};
    }

    public void setMediaChanUpdDynamic(TupBool mediaChanUpdDynamic) {
        this.mediaChanUpdDynamic = mediaChanUpdDynamic;
    }

    public void setMediaCryptosuite(String mediaCryptosuite) {
        this.mediaCryptosuite = mediaCryptosuite;
    }

    public void setMediaDelPort0Line(TupBool mediaDelPort0Line) {
        this.mediaDelPort0Line = mediaDelPort0Line;
    }

    public void setMediaFluidControl(TupBool mediaFluidControl) {
        this.mediaFluidControl = mediaFluidControl;
    }

    public void setMediaIframeMethod(TupBool mediaIframeMethod) {
        this.mediaIframeMethod = mediaIframeMethod;
    }

    public void setMediaMergeSrtpRtp(TupBool mediaMergeSrtpRtp) {
        this.mediaMergeSrtpRtp = mediaMergeSrtpRtp;
    }

    public void setMediaRtpPriority(int mediaRtpPriority) {
        this.mediaRtpPriority = mediaRtpPriority;
    }

    public void setMediaSrtpMode(int mediaSrtpMode) {
        this.mediaSrtpMode = mediaSrtpMode;
    }

    public void setMediaSrtpmki(TupBool mediaSrtpmki) {
        this.mediaSrtpmki = mediaSrtpmki;
    }

    public void setMediaUsepackmode(TupBool mediaUsepackmode) {
        this.mediaUsepackmode = mediaUsepackmode;
    }

    public void setRtpHdrExt(TupBool rtpHdrExt) {
        this.rtpHdrExt = rtpHdrExt;
    }

    public void setSdpRTCPVsrEnable(TupBool sdpRTCPVsrEnable) {
        this.sdpRTCPVsrEnable = sdpRTCPVsrEnable;
    }

    public void setSendECPktInRtpEnable(TupBool sendECPktInRtpEnable) {
        this.sendECPktInRtpEnable = sendECPktInRtpEnable;
    }

    public void setSupportECDirection(TupBool supportECDirection) {
        this.supportECDirection = supportECDirection;
    }

    public void setVideoMTU(int videoMTU) {
        this.videoMTU = videoMTU;
    }

    public void setVideoRenderInfo(VideoRenderInfo videoRenderInfo) {
        this.videoRenderInfo = videoRenderInfo;
    }

    public void setVideoScrnCapInfo(VideoScrnCapInfo videoScrnCapInfo) {
        this.videoScrnCapInfo = videoScrnCapInfo;
    }
}
