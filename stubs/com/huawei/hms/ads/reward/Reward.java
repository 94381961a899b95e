package com.huawei.hms.ads.reward;

/**
 * Stand-in for the HMS ads kit: the reward given for a fully watched reward video. The stand-in's
 * rewards carry nothing.
 */
public class Reward {
}
