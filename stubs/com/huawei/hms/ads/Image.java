package com.huawei.hms.ads;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the HMS ads kit: one image of a native ad.
 */
public interface Image {

    Drawable getDrawable();
}
