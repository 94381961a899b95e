package com.huawei.hms.ads;

/**
 * Stand-in for the HMS ads kit: the parameters of an ad request. The stand-in loaders need none,
 * so it carries nothing.
 */
public class AdParam {

    private AdParam() {
    }

    public static class Builder {

        public AdParam build() {
            return new AdParam();
        }
    }
}
