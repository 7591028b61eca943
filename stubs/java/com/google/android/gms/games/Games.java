/* Stand-in for Google Play Games (game service): the clients keep what they are sent in the
 * activity's SharedPreferences named PREFS. */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games {

    public static final String PREFS = "games";

    /**
     * The account is ignored, so every account shares one store.
     */
    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient(activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE));
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient(activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE));
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity, GoogleSignInAccount account) {
        return new SnapshotsClient();
    }
}
