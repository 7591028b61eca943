/* Stand-in for the Google Mobile Ads SDK (ad service): the error of a load that found no ad. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
