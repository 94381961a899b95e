package com.huawei.hms.ads;

/**
 * Stand-in for the HMS ads kit: a banner size. Only the 360x57 size is used.
 */
public class BannerAdSize {

    public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize();

    private BannerAdSize() {
    }
}
