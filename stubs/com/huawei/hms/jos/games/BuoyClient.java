// Stand-in for the HMS game-service part: shows and hides the game's float window (one per process).
package com.huawei.hms.jos.games;

public class BuoyClient {
    private static boolean sShowing;

    /** Test hook: whether the float window is showing. */
    public static boolean isFloatWindowShowing() {
        return sShowing;
    }

    public void showFloatWindow() {
        sShowing = true;
    }

    public void hideFloatWindow() {
        sShowing = false;
    }
}
