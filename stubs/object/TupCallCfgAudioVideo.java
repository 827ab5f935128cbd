// Stand-in for the vendor SDK: audio and video part of the call configuration.
package object;

import common.TupBool;
import common.VideoWndType;

import java.util.EnumMap;
import java.util.Map;

public class TupCallCfgAudioVideo {
    private final Map<VideoWndType, Integer> videoDisplayRotation = new EnumMap<>(VideoWndType.class);
    private TupBool videoBitrateLimited;
    private int audioAec;
    private int audioAgc;
    private int audioAnr;
    private AudioBandLimit audioBandLimit;
    private int audioBits;
    private int audioChannels;
    private int audioClockrate;
    private String audioCodec;
    private int audioDtmfMode;
    private int audioIlbcmode;
    private int audioNetatelevel;
    private AudioPktNumInStgParam audioPktNumInStg;
    private int[] audioPortRange;
    private AudioRfc2198 audioRFC2198;
    private TupBool captureRotateCtrlMode;
    private TupBool dataHarq;
    private int dscpAudio;
    private int dscpVideo;
    private H264QualityLevelTable h264QualityLevelTable;
    private TupBool lowBandWidthAbility;
    private TupBool mediaRetPtSwitch;
    private int previewType;
    private int[] tmmbrThreshold;
    private VideoAdjTable videoAdjTable;
    private TupBool videoArq;
    private int[] videoArs;
    private int videoCaptureRotation;
    private TupBool videoClarityFluencyEnable;
    private String videoCodec;
    private int videoCoderQuality;
    private int[] videoDatarate;
    private TupBool videoErrorcorrecting;
    private int[] videoFramerate;
    private int[] videoFramesize;
    private TupBool videoHarq;
    private HdacceleRate videoHdaccelerate;
    private int videoKeyframeinterval;
    private int[] videoLevel;
    private int videoNetLossRate;
    private int[] videoPortRange;
    private int videoResolutionAdjNum;

    public TupBool getVideoBitrateLimited() {
        return videoBitrateLimited;
    }

    public void setVideoBitrateLimited(TupBool videoBitrateLimited) {
        this.videoBitrateLimited = videoBitrateLimited;
    }

    public void setAudioAec(int audioAec) {
        this.audioAec = audioAec;
    }

    public void setAudioAgc(int audioAgc) {
        this.audioAgc = audioAgc;
    }

    public void setAudioAnr(int audioAnr) {
        this.audioAnr = audioAnr;
    }

    public void setAudioBandLimit(AudioBandLimit audioBandLimit) {
        this.audioBandLimit = audioBandLimit;
    }

    public void setAudioBits(int audioBits) {
        this.audioBits = audioBits;
    }

    public void setAudioChannels(int audioChannels) {
        this.audioChannels = audioChannels;
    }

    public void setAudioClockrate(int audioClockrate) {
        this.audioClockrate = audioClockrate;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setAudioDtmfMode(int audioDtmfMode) {
        this.audioDtmfMode = audioDtmfMode;
    }

    public void setAudioIlbcmode(int audioIlbcmode) {
        this.audioIlbcmode = audioIlbcmode;
    }

    public void setAudioNetatelevel(int audioNetatelevel) {
        this.audioNetatelevel = audioNetatelevel;
    }

    public void setAudioPktNumInStg(AudioPktNumInStgParam audioPktNumInStg) {
        this.audioPktNumInStg = audioPktNumInStg;
    }

    public void setAudioPortRange(int v0, int v1) {
        audioPortRange = new int[] {v0, v1};
    }

    public void setAudioRFC2198(AudioRfc2198 audioRFC2198) {
        this.audioRFC2198 = audioRFC2198;
    }

    public void setCaptureRotateCtrlMode(TupBool captureRotateCtrlMode) {
        this.captureRotateCtrlMode = captureRotateCtrlMode;
    }

    public void setDataHarq(TupBool dataHarq) {
        this.dataHarq = dataHarq;
    }

    public void setDscpAudio(int dscpAudio) {
        this.dscpAudio = dscpAudio;
    }

    public void setDscpVideo(int dscpVideo) {
        this.dscpVideo = dscpVideo;
    }

    public void setH264QualityLevelTable(H264QualityLevelTable h264QualityLevelTable) {
        this.h264QualityLevelTable = h264QualityLevelTable;
    }

    public void setLowBandWidthAbility(TupBool lowBandWidthAbility) {
        this.lowBandWidthAbility = lowBandWidthAbility;
    }

    public void setMediaRetPtSwitch(TupBool mediaRetPtSwitch) {
        this.mediaRetPtSwitch = mediaRetPtSwitch;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    public void setTmmbrThreshold(int v0, int v1, int v2) {
        tmmbrThreshold = new int[] {v0, v1, v2};
    }

    public void setVideoAdjTable(VideoAdjTable videoAdjTable) {
        this.videoAdjTable = videoAdjTable;
    }

    public void setVideoArq(TupBool videoArq) {
        this.videoArq = videoArq;
    }

    public void setVideoArs(int v0, int v1, int v2, int v3, int v4, int v5, int v6) {
        videoArs = new int[] {v0, v1, v2, v3, v4, v5, v6};
    }

    public void setVideoCaptureRotation(int videoCaptureRotation) {
        this.videoCaptureRotation = videoCaptureRotation;
    }

    public void setVideoClarityFluencyEnable(TupBool videoClarityFluencyEnable) {
        this.videoClarityFluencyEnable = videoClarityFluencyEnable;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setVideoCoderQuality(int videoCoderQuality) {
        this.videoCoderQuality = videoCoderQuality;
    }

    public void setVideoDatarate(int v0, int v1, int v2, int v3) {
        videoDatarate = new int[] {v0, v1, v2, v3};
    }

    public void setVideoErrorcorrecting(TupBool videoErrorcorrecting) {
        this.videoErrorcorrecting = videoErrorcorrecting;
    }

    public void setVideoFramerate(int v0, int v1) {
        videoFramerate = new int[] {v0, v1};
    }

    public void setVideoFramesize(int v0, int v1, int v2) {
        videoFramesize = new int[] {v0, v1, v2};
    }

    public void setVideoHarq(TupBool videoHarq) {
        this.videoHarq = videoHarq;
    }

    public void setVideoHdaccelerate(HdacceleRate videoHdaccelerate) {
        this.videoHdaccelerate = videoHdaccelerate;
    }

    public void setVideoKeyframeinterval(int videoKeyframeinterval) {
        this.videoKeyframeinterval = videoKeyframeinterval;
    }

    public void setVideoLevel(int v0, int v1, int v2, int v3) {
        videoLevel = new int[] {v0, v1, v2, v3};
    }

    public void setVideoNetLossRate(int videoNetLossRate) {
        this.videoNetLossRate = videoNetLossRate;
    }

    public void setVideoPortRange(int v0, int v1) {
        videoPortRange = new int[] {v0, v1};
    }

    public void setVideoResolutionAdjNum(int videoResolutionAdjNum) {
        this.videoResolutionAdjNum = videoResolutionAdjNum;
    }

    public void setVideoDisplayRotation(int rotation, VideoWndType wndType) {
        videoDisplayRotation.put(wndType, rotation);
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public H264QualityLevelTable getH264QualityLevelTable() {
        return h264QualityLevelTable;
    }

    public VideoAdjTable getVideoAdjTable() {
        return videoAdjTable;
    }

    /**
     * Call bandwidth, minimum, maximum and start bit rate (kbit/s); null when not set.
     */
    public int[] getVideoDatarate() {
        return videoDatarate;
    }

    /**
     * Maximum and minimum frame rate; null when not set.
     */
    public int[] getVideoFramerate() {
        return videoFramerate;
    }
}
