package com.valtator.request;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.valtator.Nimbus;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;

/**
 * ApsDemandProvider extends the NimbusRequest adding auction pre-fetch data from Amazon
 * <p>
 * To install the Nimbus ApsDemandProvider call the initialize method. You will need to specify:
 * <ul>
 *   <li>The desired slots for your project</li>
 *   <li>Your Amazon Publisher Service apiKey</li>
 * </ul>
 */
public final class ApsDemandProvider implements DemandProvider  {

    static volatile ApsDemandProvider sInstance;
    static volatile boolean sEnabled;
    protected final ApsAdUnit[] adUnits;

    ApsDemandProvider(DTBAdSize[] adUnits) {
        this.adUnits = new ApsAdUnit[adUnits.length];
        for (int i = 0; i < adUnits.length; ++i) {
            this.adUnits[i] = new ApsAdUnit(adUnits[i]);
        }
    }

    /**
     * Below API 19 this does nothing. After the first call, later calls are ignored, including
     * ones with different sizes or keys.
     */
    public static void initialize(Context context, String apsApiKey, DTBAdSize... adUnits) {
        if (Build.VERSION.SDK_INT < 19) {
            Nimbus.log(Log.DEBUG, "Skipping APS initialization, sdk version < 19");
            return;
        }
        if (sInstance == null) {
            AdRegistration.getInstance(apsApiKey, context.getApplicationContext());
            AdRegistration.setMRAIDSupportedVersions(new String[] { "1.0", "2.0", "3.0" });
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
            // sEnabled must be true before the units are built, because each ApsAdUnit requests an
            // ad in its constructor and returns early while disabled.
            sEnabled = true;
            sInstance = new ApsDemandProvider(adUnits);

            DemandProvider.install(sInstance);
            Nimbus.log(Log.INFO, "Installed ApsDemandProvider");
        }
    }

    /**
     * Disabling APS will cause this class to stop caching new requests.
     * Enabling it again requests ads for all installed units.
     *
     * @param enabled - set to false to prevent ApsDemandProvider from caching new requests
     */
    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
        // Enabling again starts loads only for units with no request in flight and no cached
        // response.
        if (sEnabled && sInstance != null) {
            for (ApsAdUnit unit : sInstance.adUnits) {
                unit.requestAd();
            }
        }
    }

    @Override
    public void modifyRequest(NimbusRequest request) {
        ApsAdUnit.modifyRequest(request.request, adUnits);
    }
}
