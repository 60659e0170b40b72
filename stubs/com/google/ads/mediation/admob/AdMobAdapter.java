// Stand-in for the Google Mobile Ads SDK's AdMobAdapter (com.google.ads.mediation.admob, not
// served): only the class, which names the network whose extras an AdRequest carries.
package com.google.ads.mediation.admob;

/**
 * The AdMob network adapter; requests key its extras ("npa") by this class.
 */
public class AdMobAdapter {
}
