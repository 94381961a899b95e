package com.huawei.hms.ads;

/**
 * Stand-in for the HMS ads kit: video playback options. No video really plays in the stand-in,
 * so the options are accepted and not kept.
 */
public class VideoConfiguration {

    private VideoConfiguration() {
    }

    public static class Builder {

        public Builder setAutoPlayNetwork(int network) {
            return this;
        }

        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
