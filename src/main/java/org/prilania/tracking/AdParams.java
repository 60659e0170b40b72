/*
 * Holds ad-unit settings and tracking attributes for one install and turns them into ad-unit
 * lists. For each format, getBanners, getBigBanners and getInterstitials pick, in order, a
 * comma-separated override list, then the JSON-supplied units prefixed with pubId, then the app's
 * bundled string array. InstallTracker fills the public source, country, param1, param2 and
 * currency fields from stored preferences, and their getters substitute defaults when they are
 * empty.
 */
package org.prilania.tracking;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dalrotor.cleaner.security.antiviruspro.R;

public class AdParams {

    public String source;
    public String country;
    public String param1;
    public String param2;
    public String currency;

    @Expose
    @SerializedName("pubid")
    private String pubId;

    @Expose
    @SerializedName("banner")
    private String banner;

    @Expose
    @SerializedName("bannerBig")
    private String bannerBig;

    @Expose
    @SerializedName("interstitials")
    private String interstitials;

    private String bannersOverride;
    private String bigBannersOverride;
    private String interstitialsOverride;

    /**
     * Prefixes each comma-separated unit with pubId and a slash: for pubId "p" and "a,b" it
     * returns ["p/a", "p/b"]. Callers check that pubId is non-empty first, and split drops
     * trailing empty entries.
     */
    private String[] buildAdUnits(String rawUnits) {
        String[] units = rawUnits.split(",");
        String[] result = new String[units.length];
        for (int i = 0; i < units.length; i++) {
            result[i] = pubId.concat("/").concat(units[i]);
        }
        return result;
    }

    public String getCountry() {
        // Null and empty both fall back to "WW"; getCurrency and getSource follow the same rule
        // with "USD" and "Default".
        return country == null || country.length() == 0 ? "WW" : country;
    }

    void setBigBannersOverride(String bigBannersOverride) {
        this.bigBannersOverride = bigBannersOverride;
    }

    public String[] getBigBanners(Context context) {
        // Override entries are returned as given, without the pubId prefix.
        if (bigBannersOverride != null && bigBannersOverride.length() != 0) {
            return bigBannersOverride.split(",");
        }
        if (pubId != null && pubId.length() != 0 && bannerBig != null && bannerBig.length() != 0) {
            return buildAdUnits(bannerBig);
        }
        // Reached when the override is empty and pubId and bannerBig are not both set.
        return context.getResources().getStringArray(R.array.big_banners);
    }

    public String getCurrency() {
        return currency == null || currency.length() == 0 ? "USD" : currency;
    }

    void setBannersOverride(String bannersOverride) {
        this.bannersOverride = bannersOverride;
    }

    public String[] getBanners(Context context) {
        if (bannersOverride != null && bannersOverride.length() != 0) {
            return bannersOverride.split(",");
        }
        if (pubId != null && pubId.length() != 0 && banner != null && banner.length() != 0) {
            return buildAdUnits(banner);
        }
        return context.getResources().getStringArray(R.array.banners);
    }

    public String getParam1() {
        return param1;
    }

    void setInterstitialsOverride(String interstitialsOverride) {
        this.interstitialsOverride = interstitialsOverride;
    }

    public String[] getInterstitials(Context context) {
        if (interstitialsOverride != null && interstitialsOverride.length() > 0) {
            return interstitialsOverride.split(",");
        }
        if (pubId != null && pubId.length() != 0 && interstitials != null && interstitials.length() != 0) {
            return buildAdUnits(interstitials);
        }
        return context.getResources().getStringArray(R.array.interstitials);
    }

    public String getParam2() {
        return param2;
    }

    public boolean hasMultiPartInterstitials(Context context) {
        // Only the first interstitial entry is checked: "p/x|y" splits into two parts and yields
        // true, while "p/x" yields false. This relies on getInterstitials returning at least one
        // entry.
        String[] units = getInterstitials(context);
        String[] subUnits = units[0].split("\\|");
        return subUnits.length > 1;
    }

    public String getSource() {
        return source == null || source.length() == 0 ? "Default" : source;
    }
}
