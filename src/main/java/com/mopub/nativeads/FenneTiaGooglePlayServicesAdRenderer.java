/*
 * Fills a Google unified native ad view from a loaded ad in two steps that MoPub calls in order.
 * createAdView wraps the ViewBinder layout in a UnifiedNativeAdView. renderAdView then finds each
 * bound child by id, fills it from the ad, registers it with the ad view, and binds the ad last.
 * When the ad has video, a fresh MediaView with the main image's layout params is inserted just
 * above the image, and the listener is told whether video was found. supports limits the renderer
 * to the ad type loaded by FenneTiaGooglePlayServicesNative.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.free.fun.lucky.game.sdk.Native;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Draws a FenneTiaGooglePlayServicesNative ad into the ViewBinder's layout, held in a
 * UnifiedNativeAdView. A video ad plays in a MediaView laid over the main image (when its parent
 * is a RelativeLayout or FrameLayout); the listener hears whether the ad has a video and when it
 * ends.
 */
public class FenneTiaGooglePlayServicesAdRenderer implements MoPubAdRenderer<FenneTiaGooglePlayServicesNative.GooglePlayServicesNativeAd> {
    private final ViewBinder mViewBinder;
    private final Native.NativeAdsListener mNativeAdsListener;

    public FenneTiaGooglePlayServicesAdRenderer(ViewBinder viewBinder, Native.NativeAdsListener nativeAdsListener) {
        mViewBinder = viewBinder;
        mNativeAdsListener = nativeAdsListener;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
        // Inflating against adView without attaching gives the layout root its params from adView.
        // Adding it as a child puts every asset view inside the UnifiedNativeAdView, which the
        // register calls in renderAdView need.
        adView.addView(LayoutInflater.from(context).inflate(mViewBinder.layoutId, adView, false));
        return adView;
    }

    @Override
    public void renderAdView(View view, FenneTiaGooglePlayServicesNative.GooglePlayServicesNativeAd ad) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) view;
        UnifiedNativeAd unifiedNativeAd = ad.getUnifiedNativeAd();
        // With no loaded ad the view stays as inflated, and nothing is bound or reported to the
        // listener.
        if (unifiedNativeAd == null) {
            return;
        }

        // Each asset is filled and registered only when the layout has a view with the bound id; a
        // missing id just leaves that asset out.
        TextView titleView = adView.findViewById(mViewBinder.titleId);
        if (titleView != null) {
            titleView.setText(unifiedNativeAd.getHeadline());
            adView.setHeadlineView(titleView);
        }
        TextView textView = adView.findViewById(mViewBinder.textId);
        if (textView != null) {
            textView.setText(unifiedNativeAd.getBody());
            adView.setBodyView(textView);
        }
        TextView callToActionView = adView.findViewById(mViewBinder.callToActionId);
        if (callToActionView != null) {
            callToActionView.setText(unifiedNativeAd.getCallToAction());
            adView.setCallToActionView(callToActionView);
        }
        ImageView iconView = adView.findViewById(mViewBinder.iconImageId);
        // The icon also needs the ad to carry one; otherwise the view keeps whatever it showed
        // before.
        if (iconView != null && unifiedNativeAd.getIcon() != null) {
            iconView.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.setIconView(iconView);
        }
        ImageView mainImageView = adView.findViewById(mViewBinder.mainImageId);
        // Only the first image is shown; a null or empty list leaves the main image unregistered.
        if (mainImageView != null && unifiedNativeAd.getImages() != null && !unifiedNativeAd.getImages().isEmpty()) {
            mainImageView.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());
            adView.setImageView(mainImageView);
        }

        VideoController videoController = unifiedNativeAd.getVideoController();
        // hasVideo is reported to the listener even when no MediaView can be placed below, for
        // example when the layout has no main image view.
        boolean hasVideo = videoController != null && videoController.hasVideoContent();
        ViewGroup.LayoutParams mediaParams = null;
        if (hasVideo && mainImageView != null) {
            // The MediaView takes the main image's place on top of it, where the parent allows.
            if (mainImageView.getParent() instanceof RelativeLayout) {
                mediaParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) mainImageView.getLayoutParams());
            } else if (mainImageView.getParent() instanceof FrameLayout) {
                mediaParams = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) mainImageView.getLayoutParams());
            }
        }
        // mediaParams stays null unless there is video, a main image view and a RelativeLayout or
        // FrameLayout parent, so this whole block is skipped otherwise.
        if (mediaParams != null) {
            ViewGroup parent = (ViewGroup) mainImageView.getParent();
            MediaView oldMediaView = adView.getMediaView();
            // A recycled ad view still holds the MediaView of its last render, so that one is
            // removed first and two never stack.
            if (oldMediaView != null && oldMediaView.getParent() instanceof ViewGroup) {
                ((ViewGroup) oldMediaView.getParent()).removeView(oldMediaView);
            }
            MediaView mediaView = new MediaView(adView.getContext());
            // One index past the image means the MediaView is drawn after the image, so over it;
            // the copied params give it the same place and size.
            parent.addView(mediaView, parent.indexOfChild(mainImageView) + 1, mediaParams);
            adView.setMediaView(mediaView);
            // End callbacks are hooked only when a MediaView was placed.
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    if (mNativeAdsListener != null) {
                        mNativeAdsListener.onAdmonVideoEnd();
                    }
                }
            });
        }
        if (mNativeAdsListener != null) {
            mNativeAdsListener.hasAdmobVideo(hasVideo);
        }

        // Bound last, after every asset view and the MediaView are registered.
        adView.setNativeAd(unifiedNativeAd);
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        // MoPub asks each renderer this to pick the one for an ad, so only ads from the matching
        // custom event reach renderAdView.
        return nativeAd instanceof FenneTiaGooglePlayServicesNative.GooglePlayServicesNativeAd;
    }
}
