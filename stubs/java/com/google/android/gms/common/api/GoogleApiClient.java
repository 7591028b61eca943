/* Stand-in for Google Play services: a bare type. */
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
