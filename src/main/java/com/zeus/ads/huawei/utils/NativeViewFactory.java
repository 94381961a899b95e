/*
 * Builds HMS native ad views in four layouts: image only, video with an optional download button,
 * three images, and small image. Layouts and view ids are resolved by name at runtime with
 * getIdentifier in the app's own package, so the app must ship resources with exactly these names.
 * Each method inflates its layout unattached, using parent only for its Context. It registers
 * child views on the NativeView root, fills them from the NativeAd, and ends with setNativeAd. A
 * missing call-to-action or ad source sets the view INVISIBLE, so it keeps its space in the
 * layout. The caller must add the returned view to a container.
 */
package com.zeus.ads.huawei.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

import java.util.List;

public class NativeViewFactory {

    /**
     * Image-only layout: registers just the media view and the call-to-action button; there is no
     * title and no ad source.
     */
    public static View createImageOnlyAdView(NativeAd nativeAd, ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // A null root with attachToRoot false returns the layout's own root, not attached to
        // parent. Layout params declared on that root are not resolved against a parent.
        View itemView = inflater.inflate(context.getResources().getIdentifier("zeus_ads_huawei_item_native_big_img", "layout", context.getPackageName()), null, false);

        // If a name is missing, getIdentifier returns 0 and findViewById returns null. The setter
        // calls that follow then fail on the null view.
        NativeView nativeView = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_only_img_root_layout", "id", context.getPackageName()));

        MediaView mediaView = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_only_img_view", "id", context.getPackageName()));
        nativeView.setMediaView(mediaView);
        mediaView.setMediaContent(nativeAd.getMediaContent());

        Button button = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_only_img_install", "id", context.getPackageName()));
        nativeView.setCallToActionView(button);

        // A null call-to-action hides the button with INVISIBLE rather than GONE, so the
        // surrounding layout does not shift.
        if (nativeAd.getCallToAction() != null) {
            button.setText(nativeAd.getCallToAction());
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.INVISIBLE);
        }

        // Called after every child view has been registered, so the ad is bound to the complete
        // set of views.
        nativeView.setNativeAd(nativeAd);
        return itemView;
    }

    /**
     * Video layout with title, media, ad source and call-to-action. For two creative types, it
     * tries to swap the call-to-action button for an AppDownloadButton.
     */
    public static View createAppDownloadButtonAdView(NativeAd nativeAd, ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(context.getResources().getIdentifier("zeus_ads_huawei_item_native_video", "layout", context.getPackageName()), null, false);

        NativeView nativeView = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_video_root_layout", "id", context.getPackageName()));

        TextView title = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_video_title", "id", context.getPackageName()));
        nativeView.setTitleView(title);
        title.setText(nativeAd.getTitle());

        MediaView mediaView = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_video_view", "id", context.getPackageName()));
        nativeView.setMediaView(mediaView);
        mediaView.setMediaContent(nativeAd.getMediaContent());

        TextView adSource = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_video_ad_source", "id", context.getPackageName()));
        nativeView.setAdSourceView(adSource);

        if (nativeAd.getAdSource() != null) {
            adSource.setText(nativeAd.getAdSource());
            adSource.setVisibility(View.VISIBLE);
        } else {
            adSource.setVisibility(View.INVISIBLE);
        }

        Button button = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_video_install", "id", context.getPackageName()));
        nativeView.setCallToActionView(button);

        if (nativeAd.getCallToAction() != null) {
            button.setText(nativeAd.getCallToAction());
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.INVISIBLE);
        }

        nativeView.setNativeAd(nativeAd);

        // Read after setNativeAd, because register below is done on a NativeView that already
        // holds the ad. For any other type, the download button keeps the visibility set in the
        // layout XML.
        int type = nativeAd.getCreativeType();
        // creative types 103 and 106 use the app download button
        if (type == 103 || type == 106) {

            AppDownloadButton appDownloadButton = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_app_download_btn", "id", context.getPackageName()));
            // register reports whether the download button could be attached. Either way, its
            // result decides which of the two buttons is shown.
            boolean hasAppDownloadButton = nativeView.register(appDownloadButton);
            if (hasAppDownloadButton) {
                // On success the download button replaces the call-to-action button. GONE removes
                // that button's space entirely, overriding the visibility chosen earlier.
                appDownloadButton.setVisibility(View.VISIBLE);
                appDownloadButton.refreshAppStatus();
                nativeView.getCallToActionView().setVisibility(View.GONE);
            } else {
                appDownloadButton.setVisibility(View.GONE);
                // On failure the call-to-action button is forced VISIBLE, even if getCallToAction
                // was null and the button text was never set above.
                nativeView.getCallToActionView().setVisibility(View.VISIBLE);
            }
        }

        return itemView;
    }

    /**
     * Three-image layout: no MediaView is used. The pictures come from getImages as drawables set
     * directly on three ImageViews.
     */
    public static View createThreeImagesAdView(NativeAd nativeAd, ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(context.getResources().getIdentifier("zeus_ads_huawei_item_native_three_img", "layout", context.getPackageName()), null, false);

        NativeView nativeView = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_three_img_root_layout", "id", context.getPackageName()));

        TextView title = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_three_img_title", "id", context.getPackageName()));
        nativeView.setTitleView(title);
        title.setText(nativeAd.getTitle());

        ImageView img1 = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_three_img_1", "id", context.getPackageName()));
        ImageView img2 = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_three_img_2", "id", context.getPackageName()));
        ImageView img3 = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_three_img_3", "id", context.getPackageName()));
        List<Image> images = nativeAd.getImages();
        // The first three images are used only when at least three exist; any extra images are
        // ignored. With null or, for example, two images, no ImageView is set and all three keep
        // their layout defaults.
        if (images != null && images.size() >= 3) {
            img1.setImageDrawable(images.get(0).getDrawable());
            img2.setImageDrawable(images.get(1).getDrawable());
            img3.setImageDrawable(images.get(2).getDrawable());
        }

        TextView adSource = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_three_img_source", "id", context.getPackageName()));
        nativeView.setAdSourceView(adSource);

        if (nativeAd.getAdSource() != null) {
            adSource.setText(nativeAd.getAdSource());
            adSource.setVisibility(View.VISIBLE);
        } else {
            adSource.setVisibility(View.INVISIBLE);
        }

        Button button = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_three_img_install", "id", context.getPackageName()));
        nativeView.setCallToActionView(button);

        if (nativeAd.getCallToAction() != null) {
            button.setText(nativeAd.getCallToAction());
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.INVISIBLE);
        }

        nativeView.setNativeAd(nativeAd);

        return itemView;
    }

    /**
     * Small-image layout: the same binding as the video layout (title, media, ad source,
     * call-to-action), without the creative-type download button step.
     */
    public static View createSmallImageAdView(NativeAd nativeAd, ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(context.getResources().getIdentifier("zeus_ads_huawei_item_native_small_img", "layout", context.getPackageName()), null, false);

        NativeView nativeView = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_small_img_root_layout", "id", context.getPackageName()));

        TextView title = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_small_img_title", "id", context.getPackageName()));
        nativeView.setTitleView(title);
        title.setText(nativeAd.getTitle());

        MediaView mediaView = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_small_img_view", "id", context.getPackageName()));
        nativeView.setMediaView(mediaView);
        mediaView.setMediaContent(nativeAd.getMediaContent());

        TextView adSource = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_small_img_ad_source", "id", context.getPackageName()));
        nativeView.setAdSourceView(adSource);

        if (nativeAd.getAdSource() != null) {
            adSource.setText(nativeAd.getAdSource());
            adSource.setVisibility(View.VISIBLE);
        } else {
            adSource.setVisibility(View.INVISIBLE);
        }

        Button button = itemView.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_small_img_install", "id", context.getPackageName()));
        nativeView.setCallToActionView(button);

        if (nativeAd.getCallToAction() != null) {
            button.setText(nativeAd.getCallToAction());
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.INVISIBLE);
        }

        nativeView.setNativeAd(nativeAd);

        return itemView;
    }
}
