package com.huawei.voip.data;

/**
 * The quality of a call's media, in the five steps the signal bars show.
 */
public class VoiceQuality extends EventData {
    public enum VoiceQualityLevel {
        POOL, NORMAL_1, NORMAL_2, NORMAL_3, EXCELLENT
    }

    private final VoiceQualityLevel level;

    public VoiceQuality(VoiceQualityLevel level) {
        this.level = level;
    }

    public VoiceQualityLevel getLevel() {
        return level;
    }
}
