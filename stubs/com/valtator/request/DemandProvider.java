// Stand-in for the ad-auction SDK's DemandProvider (com.valtator.request.DemandProvider), which can't
// be had: a source of extra demand that modifies each request before it is answered.
package com.valtator.request;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface DemandProvider {
    List<DemandProvider> INSTALLED = new CopyOnWriteArrayList<>();

    void modifyRequest(NimbusRequest request);

    static void install(DemandProvider provider) {
        INSTALLED.add(provider);
    }

    static List<DemandProvider> installed() {
        return INSTALLED;
    }
}
