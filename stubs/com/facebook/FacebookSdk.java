// Stand-in for the Facebook SDK's FacebookSdk (com.facebook, not served): whether the SDK was
// initialized. The real SDK initializes itself as the app starts, so
// here it always counts as initialized.
package com.facebook;

/**
 * The SDK's state.
 */
public final class FacebookSdk {
    /**
     * Whether the SDK is initialized.
     */
    public static boolean isInitialized() {
        return true;
    }
}
