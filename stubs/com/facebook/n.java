// Stand-in for the Facebook SDK's FacebookSdk (com.facebook, not served): whether the SDK was
// initialized; named as the callers use it. There is no app id here, so nothing initializes it.
package com.facebook;

/**
 * The SDK's state.
 */
public final class n {
    /**
     * Set when the SDK is initialized with an app id, which no caller here gives.
     */
    private static boolean initialized = false;

    /**
     * Whether the SDK is initialized.
     */
    public static boolean u() {
        return initialized;
    }
}
