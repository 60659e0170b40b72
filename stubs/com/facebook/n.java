// Stand-in for the Facebook SDK's FacebookSdk (com.facebook, not served): whether the SDK was
// initialized; named as the callers use it. The real SDK initializes itself as the app starts, so
// here it always counts as initialized.
package com.facebook;

/**
 * The SDK's state.
 */
public final class n {
    /**
     * Whether the SDK is initialized.
     */
    public static boolean u() {
        return true;
    }
}
