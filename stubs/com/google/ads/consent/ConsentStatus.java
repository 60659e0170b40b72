// Stand-in for the Google consent library's ConsentStatus (com.google.ads.consent, not served):
// the user's answer to the ad consent question.
package com.google.ads.consent;

/**
 * Whether the user agreed to personalized ads; UNKNOWN until asked.
 */
public enum ConsentStatus {
    UNKNOWN,
    PERSONALIZED
}
