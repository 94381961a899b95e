package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.VideoConfiguration;

/**
 * Stand-in for the HMS ads kit: native ad options. The stand-in's ads are made from the ad id
 * alone (see NativeAd), so the options are accepted and not kept.
 */
public class NativeAdConfiguration {

    private NativeAdConfiguration() {
    }

    public static class Builder {

        public Builder setVideoConfiguration(VideoConfiguration configuration) {
            return this;
        }

        public Builder setRequestCustomDislikeThisAd(boolean custom) {
            return this;
        }

        public Builder setRequestMultiImages(boolean multiImages) {
            return this;
        }

        public Builder setChoicesPosition(int position) {
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration();
        }
    }
}
