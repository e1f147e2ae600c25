// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// one preload request: an ad slot and its ad unit ids.
package com.bytedance.msdk.api.v2;

import java.util.List;

public class GMPreloadRequestInfo {
    private final Object adSlot;
    private final List<String> primeRitList;

    public GMPreloadRequestInfo(Object adSlot, List<String> primeRitList) {
        this.adSlot = adSlot;
        this.primeRitList = primeRitList;
    }

    public Object getAdSlot() {
        return adSlot;
    }

    public List<String> getPrimeRitList() {
        return primeRitList;
    }
}
