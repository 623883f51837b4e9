/*
 * Loads one full-span native ad at a time and exposes the rendered view. refresh() starts a load
 * only after the previous one has finished, either ready or failed. NativeAdDownloaderTask then
 * builds a MoPubNative request whose callbacks fill mView, wire up the privacy icon, set isReady
 * or isFailed and notify the optional listener. The outer fields are the shared state: the
 * callbacks write mView and the two flags, and each new request destroys the previous MoPubNative
 * first. Call setLayoutId and setNativeAdsListener before refresh(), because the layout id and the
 * listener passed to the renderer are read when the request is built.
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
import com.mopub.nativeads.FenneTiaGooglePlayServicesAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;

public class FullSpanNative
{
    /**
     * The rendered ad view; it is null until the first successful load and is replaced on each
     * later load.
     */
    View mView;
    /**
     * Current request object, kept so the next load can destroy it before creating another.
     */
    MoPubNative moPubNative = null;
    private Context mContext;
    String AdUintsId = null;
    private int mResourceId;
    /**
     * Optional, and every use is null-checked. The callbacks read it when they fire, but the
     * FenneTia renderer gets the value held at the moment the request was built.
     */
    Native.NativeAdsListener mNativeAdsListener;
    /**
     * isReady and isFailed together form the load state: both false means a load is in flight.
     */
    private Boolean isReady = false;

    /**
     * Starts as true so that the very first refresh() starts a load.
     */
    private Boolean isFailed = true;

    /**
     * resourceId is the layout used to build the ViewBinder; nothing is requested until refresh()
     * is called.
     */
    public FullSpanNative(Context context, String adUnitId, int resourceId)
    {
        mContext = context;
        AdUintsId = adUnitId;
        mResourceId = resourceId;
    }

    public void setLayoutId(int id)
    {
        mResourceId = id;
    }

    public void setNativeAdsListener(Native.NativeAdsListener listener)
    {
        mNativeAdsListener = listener;
    }

    /**
     * Starts a new load only from a settled state, clearing both flags first to mark it as in
     * flight. While a request is pending, with both flags false, calls do nothing. Example: two
     * refresh() calls in a row start one request, and after onNativeFail the next refresh() starts
     * another.
     */
    public void refresh()
    {
        if(isReady || isFailed)
        {
            isReady = false;
            isFailed = false;
            NativeAdDownloaderTask nativeAdTask = new NativeAdDownloaderTask();
            nativeAdTask.getNativeAd(AdUintsId);
        }
    }

    /**
     * True from a successful load until the next refresh() clears it.
     */
    public boolean isReady()
    {
        return isReady;
    }

    public View getView()
    {
        return mView;
    }

    /**
     * Inner class, so its callbacks write the outer object's view and flags; each refresh() uses a
     * fresh instance.
     */
    class NativeAdDownloaderTask
    {
        public void getNativeAd(final String adUnitId)
        {
            Log.d("debug-ads", "native ad - " + adUnitId);
            MoPubNative.MoPubNativeNetworkListener listener = new MoPubNative.MoPubNativeNetworkListener()
            {
                @Override
                public void onNativeLoad(final NativeAd nativeAd){
                    // The view is built without a parent; the caller places the view returned by
                    // getView().
                    mView = nativeAd.createAdView(mContext, null);

                    nativeAd.renderAdView(mView);


                    nativeAd.prepare(mView);
                    nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener()
                    {
                        @Override
                        public void onImpression(View view)
                        {
                        }

                        @Override
                        public void onClick(View view)
                        {
                            // Clicks are forwarded to the listener; impressions are not reported.
                            if(mNativeAdsListener != null)
                            {
                                mNativeAdsListener.onClick();
                            }
                        }
                    });

                    String clickthroughUrl = null;
                    String iconImageUrl = null;
                    // Only static native ads supply privacy data here. For other ad types both
                    // values stay null and the icon view is left as rendered.
                    if(nativeAd.getBaseNativeAd() instanceof StaticNativeAd)
                    {
                        clickthroughUrl = ((StaticNativeAd)nativeAd.getBaseNativeAd()).getPrivacyInformationIconClickThroughUrl();
                        iconImageUrl = ((StaticNativeAd)nativeAd.getBaseNativeAd()).getPrivacyInformationIconImageUrl();
                    }
                    if(clickthroughUrl != null)
                    {
                        Log.d("debug-ads", "privacy is not null");
                        final String privacyUrl = clickthroughUrl;
                        final ImageView privacyImageView = (ImageView) mView.findViewById(R.id.fennetia_fullspannative_privacy_info_icon);
                        if(iconImageUrl != null)
                        {
                            // Volley's ImageLoader can answer first with a null bitmap when the
                            // image is not cached, which is why the bitmap is checked; a load
                            // error leaves the icon unchanged.
                            MySingleton.getInstance(mContext).getImageLoader().get(iconImageUrl, new ImageLoader.ImageListener()
                            {
                                @Override
                                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
                                {
                                    if(response.getBitmap()!=null)
                                    {
                                        privacyImageView.setImageBitmap(response.getBitmap());
                                    }
                                }

                                @Override
                                public void onErrorResponse(VolleyError error)
                                {

                                }
                            });
                        } else{
                            // With no icon URL, the built-in MoPub privacy drawable is used
                            // instead.
                            privacyImageView.setImageDrawable(Drawables.NATIVE_PRIVACY_INFORMATION_ICON.createDrawable(mContext));
                        }
                        privacyImageView.setVisibility(View.VISIBLE);
                        privacyImageView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // A handler is built on each tap, listing the URL actions allowed
                                // when opening the privacy link.
                                UrlHandler urlHandler = new UrlHandler.Builder()
                                        .withSupportedUrlActions(
                                                UrlAction.IGNORE_ABOUT_SCHEME,
                                                UrlAction.OPEN_NATIVE_BROWSER,
                                                UrlAction.OPEN_IN_APP_BROWSER,
                                                UrlAction.HANDLE_SHARE_TWEET,
                                                UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK,
                                                UrlAction.FOLLOW_DEEP_LINK)
                                        .build();
                                urlHandler.handleUrl(mContext, privacyUrl);
                            }
                        });
                    }  else{
                        Log.d("debug-ads", "privacy is null");
                    }
                    // Set before onLoaded so the listener already sees isReady() as true.
                    isReady = true;
                    if(mNativeAdsListener != null)
                    {
                        mNativeAdsListener.onLoaded();
                    }

                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode){
                    Log.d("debug-ads", "onNativeFail - " + errorCode);
                    // The listener is notified before isFailed is set, so a refresh() called from
                    // inside onFailed finds both flags false and does nothing.
                    if(mNativeAdsListener != null)
                    {
                        mNativeAdsListener.onFailed();
                    }
                    isFailed = true;
                }
            };
            // Destroys the previous request so that only one MoPubNative is alive per
            // FullSpanNative.
            if(moPubNative != null)
            {
                moPubNative.destroy();
            }
            moPubNative = new MoPubNative(mContext, adUnitId, listener);

            // Maps the ad assets onto views inside the layout mResourceId; the same binder serves
            // both renderers.
            final ViewBinder viewBinder = new ViewBinder.Builder(mResourceId)
                    .privacyInformationIconImageId(R.id.fennetia_fullspannative_privacy_info_icon)
                    .titleId(R.id.fennetia_fullspannative_ad_title)
                    .textId(R.id.fennetia_fullspannative_ad_text)
                    .callToActionId(R.id.fennetia_fullspannative_call_to_action_tv)
                    .mainImageId(R.id.fennetia_fullspannative_ad_main_image)
                    .addExtra("primary_ad_view_layout",R.id.fennetia_fullspannative_primary_ad_view_layout)
                    .build();
            MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);


            // Both renderers share the binder and the FenneTia one is registered first.
            moPubNative.registerAdRenderer(new FenneTiaGooglePlayServicesAdRenderer(viewBinder,mNativeAdsListener));
            moPubNative.registerAdRenderer(adRenderer);

            EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                    RequestParameters.NativeAdAsset.TITLE,
                    RequestParameters.NativeAdAsset.TEXT,
                    RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                    RequestParameters.NativeAdAsset.MAIN_IMAGE,
                    RequestParameters.NativeAdAsset.ICON_IMAGE,
                    RequestParameters.NativeAdAsset.STAR_RATING);

            RequestParameters requestParameters = new RequestParameters.Builder()
                    .desiredAssets(desiredAssets)
                    .build();
            // An exception here is logged to Crashlytics and not rethrown; it is then handled
            // like a failed load.
            try
            {
                moPubNative.makeRequest(requestParameters);
            }  catch (Exception e)
            {
                Crashlytics.logException(e);
                if(mNativeAdsListener != null)
                {
                    mNativeAdsListener.onFailed();
                }
                isFailed = true;
            }
        }
    }

    public interface NativeAdsListener
    {
        public void onLoaded();
        public void onClick();
        public void onFailed();
    }
}
