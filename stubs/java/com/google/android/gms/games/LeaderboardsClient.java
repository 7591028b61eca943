/* Stand-in for Google Play Games (game service): keeps each leaderboard's best score as
 * "<id>.score". */
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {

    public static final String ACTION_SHOW_ALL = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    private final SharedPreferences prefs;

    LeaderboardsClient(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<>(new Intent(ACTION_SHOW_ALL), null);
    }

    public Task<Intent> getLeaderboardIntent(String id) {
        return new Task<>(new Intent(ACTION_SHOW).putExtra(EXTRA_LEADERBOARD_ID, id), null);
    }

    public void submitScore(String id, long score) {
        // Keeps only higher scores, whereas a real leaderboard may be set so that lower scores
        // rank better.
        if (score > prefs.getLong(id + ".score", Long.MIN_VALUE)) prefs.edit().putLong(id + ".score", score).apply();
    }
}
