/* Stand-in for Google Play Games (game service): a bare type. */
package com.google.android.gms.games;

public class SnapshotsClient {
}
