package com.huawei.hms.ads.nativead;

/**
 * Stand-in for the HMS ads kit: told when the user dislikes (closes) a native ad.
 */
public interface DislikeAdListener {

    void onAdDisliked();
}
