// Stand-in for the Google Mobile Ads SDK's AdRequest (com.google.android.gms.ads, not served):
// the request with its test devices and network extras, built with Builder. The SDK answers a request that names test devices with a test ad.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad request: the devices that get test ads, and the extras for each ad network's adapter.
 */
public class AdRequest {
    /**
     * The error code of a load that got no ad.
     */
    static final int ERROR_CODE_NO_FILL = 3;

    private final List<String> testDevices;
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(List<String> testDevices, Map<Class<?>, Bundle> networkExtras) {
        this.testDevices = Collections.unmodifiableList(new ArrayList<>(testDevices));
        this.networkExtras = Collections.unmodifiableMap(new LinkedHashMap<>(networkExtras));
    }

    /**
     * Whether this device gets test ads. There is no device id to match here, so a request that
     * names any test device counts as coming from one.
     */
    boolean isTestDevice() {
        return !testDevices.isEmpty();
    }

    @Override
    public String toString() {
        return "AdRequest" + testDevices + networkExtras;
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();
        private final Map<Class<?>, Bundle> networkExtras = new LinkedHashMap<>();

        /**
         * Adds a device that gets test ads.
         */
        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        /**
         * Adds the extras that the given ad network adapter reads, such as AdMob's "npa".
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        /**
         * Builds the request.
         */
        public AdRequest build() {
            return new AdRequest(testDevices, networkExtras);
        }
    }
}
