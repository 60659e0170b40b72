// Stand-in for the Google Mobile Ads SDK's AdSize (com.google.android.gms.ads, not served): a
// banner size in dp; BANNER is the standard 320x50 banner.
package com.google.android.gms.ads;

/**
 * The width and height of a banner, in dp.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
