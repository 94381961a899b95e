/*
 * Banner ad contract: set the listener and scene, then show it inside a container, and hide or
 * destroy it later.
 */
package com.zeus.ads.api.banner;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Banner广告
 */
public interface IBannerAd {
    void setAdListener(IBannerAdListener listener);

    void setAdScene(String scene);

    void show(Activity activity, ViewGroup container, String scene);

    void hide();

    void destroy();
}
