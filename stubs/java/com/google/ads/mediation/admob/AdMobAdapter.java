/* Stand-in for the Google Mobile Ads SDK (ad service): the AdMob adapter class that names network
 * extras. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
