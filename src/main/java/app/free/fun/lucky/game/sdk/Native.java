/*
 * Loads one MoPub native ad into a caller-supplied layout and reports its lifecycle through
 * NativeAdsListener. A caller sets the listener and calls refresh, which starts a request in the
 * inner task. The task replaces any earlier MoPubNative, binds the layout's view ids for a Google
 * Play Services renderer and the static MoPub renderer, and issues the request. On load, the
 * callback builds and prepares the view, forwards clicks and wires an optional privacy icon. Only
 * then does it mark the ad ready through isReady and onLoaded. getView hands out the view and
 * flags it as shown through alreadyPlay.
 */
package app.free.fun.lucky.game.sdk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.free.fun.lucky.game.R;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.crashlytics.android.Crashlytics;
import com.synelix.commonlib.MySingleton;
import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;
import com.mopub.common.util.Drawables;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.FenneTiaGooglePlayServicesAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;

public class Native {
    /**
     * Only one request object is kept; getNativeAd destroys the previous one before it creates the
     * next.
     */
    MoPubNative moPubNative = null;

    /**
     * Root view of the most recently loaded ad; null until the first onNativeLoad, and replaced on
     * every later load.
     */
    View mView;

    public interface NativeAdsListener{
        void onClick();
        void onLoaded();
        void onFailed();
        void onAdmonVideoEnd();
        void hasAdmobVideo(boolean has);
    }

    /**
     * Becomes true when getView hands out the view and goes back to false on refresh, so it tells
     * whether the current ad has been taken.
     */
    public Boolean alreadyPlay = false;
    String AdUintsId = null;

    private Context mContext;
    private int mResourceId;
    /**
     * True only from a successful load until the next refresh; a failed load leaves it false.
     */
    public Boolean isReady = false;

    /**
     * May be null; every invocation in this class checks for null first.
     */
    NativeAdsListener mNativeAdsListener;

    public Native(Context context, String adUnitsId, int layout) {
        mContext = context;
        AdUintsId = adUnitsId;
        mResourceId = layout;
    }

    /**
     * The listener is read when getNativeAd builds its renderers, so it must be set before refresh
     * for the Google renderer to receive it.
     */
    public void setNativeAdsListener(
            NativeAdsListener listener) {
        mNativeAdsListener = listener;
    }

    /**
     * Each call starts a fresh request and then clears both flags, so an earlier view counts as
     * neither ready nor played until the new ad loads.
     */
    public void refresh(){
        NativeAdDownloaderTask task = new NativeAdDownloaderTask();
        task.getNativeAd(AdUintsId);
        alreadyPlay = false;
        isReady = false;
    }

    /**
     * Returns null if no ad has loaded yet.
     */
    public View getView(){
        alreadyPlay = true;
        return mView;
    }

    class NativeAdDownloaderTask{
        public void getNativeAd(String adUnitsId){
            Log.d("debug-ads", "native ad - "+adUnitsId);
            MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(final NativeAd nativeAd) {

                    // The view is created without a parent; the caller has to place it in a
                    // layout.
                    mView = nativeAd.createAdView(mContext, null);

                    // renderAdView fills the bound title, text, image and call-to-action views,
                    // and prepare registers this same view with the ad for its events.
                    nativeAd.renderAdView(mView);
                    nativeAd.prepare(mView);

                    nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                        @Override
                        public void onImpression(View view) {
                        }

                        @Override
                        public void onClick(View view) {
                            if (mNativeAdsListener != null) {
                                mNativeAdsListener.onClick();
                            }
                        }
                    });

                    String privacyInformationIconClickThroughUrl = null;
                    String privacyInformationIconImageUrl = null;

                    // Privacy data is read only from static MoPub ads; any other ad type leaves
                    // both URLs null, and the privacy branch is skipped.
                    BaseNativeAd baseNativeAd = nativeAd.getBaseNativeAd();
                    if (baseNativeAd instanceof StaticNativeAd)
                    {
                        privacyInformationIconClickThroughUrl = ((StaticNativeAd) nativeAd.getBaseNativeAd()).getPrivacyInformationIconClickThroughUrl();
                        privacyInformationIconImageUrl = ((StaticNativeAd) nativeAd.getBaseNativeAd()).getPrivacyInformationIconImageUrl();
                    }

                    // Final copy so the click listener below can capture it.
                    final String privacy_url = privacyInformationIconClickThroughUrl;

                    if (privacy_url != null)
                    {
                        FenneTiaSharedPreferences.setLastGiftNativeAdUnitId(mContext, "");

                        Log.d("debug-ads","privacy is not null");

                        // The icon view uses the same id that the ViewBinder binds as the privacy
                        // icon.
                        final ImageView privacyImageView = mView.findViewById(R.id.native_privacy_iv);

                        // The icon is fetched through the shared Volley image loader; a response
                        // without a bitmap or a load error leaves the view unchanged.
                        if (privacyInformationIconImageUrl != null) {
                            MySingleton.getInstance(mContext).getImageLoader().get(privacyInformationIconImageUrl, new ImageLoader.ImageListener() {
                                @Override
                                public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                                    if (response.getBitmap() != null) {
                                        privacyImageView.setImageBitmap(response.getBitmap());
                                    }
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            });
                        } else {
                            // Without an image URL, the SDK's bundled privacy icon is shown
                            // instead.
                            privacyImageView.setImageDrawable(Drawables.NATIVE_PRIVACY_INFORMATION_ICON.createDrawable(mContext));
                        }

                        privacyImageView.setVisibility(View.VISIBLE);

                        privacyImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap opens the click-through URL through MoPub's URL handler,
                                // limited to the listed actions.
                                new UrlHandler.Builder()
                                        .withSupportedUrlActions(UrlAction.IGNORE_ABOUT_SCHEME, UrlAction.OPEN_NATIVE_BROWSER, UrlAction.OPEN_IN_APP_BROWSER, UrlAction.HANDLE_SHARE_TWEET, UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK, UrlAction.FOLLOW_DEEP_LINK)
                                        .build()
                                        .handleUrl(mContext, privacy_url);
                            }
                        });
                    } else {
                        Log.d("debug-ads","privacy is null");
                    }

                    // This runs whether or not a privacy URL was found, and before onLoaded, so
                    // the listener already sees the ad as ready.
                    isReady = true;
                    if (mNativeAdsListener != null) {
                        mNativeAdsListener.onLoaded();
                    }
                }


                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                    // isReady stays false on this path.
                    Log.d("debug-ads", "onNativeFail - "+errorCode);
                    if (mNativeAdsListener != null) {
                        mNativeAdsListener.onFailed();
                    }
                }
            };

            // Destroying the old instance before replacing it keeps at most one live request
            // object per Native.
            if (moPubNative != null) {
                moPubNative.destroy();
            }

            moPubNative = new MoPubNative(mContext, adUnitsId, moPubNativeNetworkListener);
            // Both renderers share this binder, so either ad type fills the same view ids in the
            // caller's layout.
            final ViewBinder viewBinder = new ViewBinder.Builder(mResourceId)
                    .privacyInformationIconImageId(R.id.native_privacy_iv)
                    .iconImageId(R.id.native_icon_image_iv)
                    .titleId(R.id.native_title_tv)
                    .textId(R.id.native_text_tv)
                    .callToActionId(R.id.native_call_to_action_tv)
                    .mainImageId(R.id.native_main_image_iv)
                    .build();
            final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
            // The Google renderer is registered before the static one and receives the listener as
            // it is at this moment.
            moPubNative.registerAdRenderer(new FenneTiaGooglePlayServicesAdRenderer(viewBinder, mNativeAdsListener));
            moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);

            final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                    RequestParameters.NativeAdAsset.TEXT,
                    RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                    RequestParameters.NativeAdAsset.MAIN_IMAGE,
                    RequestParameters.NativeAdAsset.ICON_IMAGE,
                    RequestParameters.NativeAdAsset.STAR_RATING
            );

            final RequestParameters requestParameters = new RequestParameters.Builder()
                    .desiredAssets(desiredAssets)
                    .build();

            // A thrown exception is only reported to Crashlytics; neither onLoaded nor onFailed is
            // called for that request.
            try {
                moPubNative.makeRequest(requestParameters);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }
}
