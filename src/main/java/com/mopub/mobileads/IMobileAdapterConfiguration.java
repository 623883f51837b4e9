/*
 * Declares the IMobile network to MoPub with a fixed adapter version and network name. It supplies
 * no bidding token. Initialization does no setup and reports success at once.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.common.Preconditions;

import java.util.Map;

public class IMobileAdapterConfiguration extends BaseAdapterConfiguration {
    private static final String ADAPTER_VERSION = "1.380";
    private static final String MOPUB_NETWORK_NAME = "IMobile";

    @Override
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }

    @Override
    public String getBiddingToken(Context context) {
        // No bidding token is supplied for this network.
        return null;
    }

    @Override
    public String getMoPubNetworkName() {
        return MOPUB_NETWORK_NAME;
    }

    @Override
    public String getNetworkSdkVersion() {
        final String adapterVersion = getAdapterVersion();
        // Drops the last dotted segment of the adapter version: "1.380" becomes "1".
        return adapterVersion.substring(0, adapterVersion.lastIndexOf('.'));
    }

    @Override
    public void initializeNetwork(Context context, Map<String, String> configuration, OnNetworkInitializationFinishedListener listener) {
        // Both arguments are checked for null before success is reported; the configuration map is
        // not read.
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(listener);

        listener.onNetworkInitializationFinished(IMobileAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }
}
