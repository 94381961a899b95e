package com.huawei.hms.ads;

/**
 * Stand-in for the HMS ads kit: the video of a native ad. In the stand-in a video ad's video
 * plays through once as soon as a lifecycle listener is set (start, play, end, each posted on the
 * main looper).
 */
public interface VideoOperator {

    boolean hasVideo();

    void setVideoLifecycleListener(VideoLifecycleListener listener);

    interface VideoLifecycleListener {

        void onVideoStart();

        void onVideoPlay();

        void onVideoEnd();
    }
}
