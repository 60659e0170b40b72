/*
 * Keeps the ad consent status, starting as UNKNOWN, and maps it to the npa value that every ad
 * request carries.
 */
package app.ads;

import android.util.Log;

import com.google.ads.consent.ConsentStatus;

public class ConsentHelper
{
    public static String tag = "GDPR";
    private static ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    public interface ConsentListener
    {

    }

    /**
     * Returns "0" only for PERSONALIZED; UNKNOWN and any other status give "1".
     */
    public static String getNpaFlag()
    {
        Log.d(tag, "Reading consent = " + consentStatus);

        // Без согласия на персонализацию — только неперсонализированная реклама
        return consentStatus == ConsentStatus.PERSONALIZED ? "0" : "1";
    }

}
