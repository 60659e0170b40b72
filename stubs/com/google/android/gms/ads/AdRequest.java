// Stand-in for the Google Mobile Ads SDK's AdRequest (com.google.android.gms.ads, not served):
// the request with its test devices, built with Builder; names as the callers use them. The SDK
// answers a request that names test devices with a test ad.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ad request: the devices that get test ads.
 */
public class AdRequest {
    /**
     * The error code of a load that got no ad.
     */
    static final int ERROR_CODE_NO_FILL = 3;

    private final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = Collections.unmodifiableList(new ArrayList<>(testDevices));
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
        return "AdRequest" + testDevices;
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();

        /**
         * Adds a device that gets test ads.
         */
        public Builder b(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        /**
         * Builds the request.
         */
        public AdRequest a() {
            return new AdRequest(testDevices);
        }
    }
}
