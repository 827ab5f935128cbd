// Stand-in for the vendor SDK: media stream information of a call.
package object;

public class StreamInfo {
    /**
     * Figures of one stream in one direction.
     */
    public static class Stream {
        private String codec = "";

        private int frameRate;

        private String resolution = "";

        /** kbit/s */
        private int bitRate;

        /** ms */
        private int delay;

        /** ms */
        private int jitter;

        /** percent */
        private float lossRate;

        public String getCodec() {
            return codec;
        }

        public void setCodec(String codec) {
            this.codec = codec;
        }

        public int getFrameRate() {
            return frameRate;
        }

        public void setFrameRate(int frameRate) {
            this.frameRate = frameRate;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public int getBitRate() {
            return bitRate;
        }

        public void setBitRate(int bitRate) {
            this.bitRate = bitRate;
        }

        public int getDelay() {
            return delay;
        }

        public int getJitter() {
            return jitter;
        }

        public float getLossRate() {
            return lossRate;
        }

        public void setLossRate(float lossRate) {
            this.lossRate = lossRate;
        }
    }

    private final Stream audioSend = new Stream();

    private final Stream audioRecv = new Stream();

    private final Stream videoSend = new Stream();

    private final Stream videoRecv = new Stream();

    private final Stream dataSend = new Stream();

    private final Stream dataRecv = new Stream();

    public Stream getAudioSend() {
        return audioSend;
    }

    public Stream getAudioRecv() {
        return audioRecv;
    }

    public Stream getVideoSend() {
        return videoSend;
    }

    public Stream getVideoRecv() {
        return videoRecv;
    }

    public Stream getDataSend() {
        return dataSend;
    }

    public Stream getDataRecv() {
        return dataRecv;
    }
}
