/* Stand-in for Google Play Games (game service): keeps unlocked achievements as "<id>.unlocked"
 * and steps as "<id>.steps". */
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

public class AchievementsClient {

    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private final SharedPreferences prefs;

    AchievementsClient(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent(ACTION_SHOW), null);
    }

    public Task<Void> unlockImmediate(String id) {
        prefs.edit().putBoolean(id + ".unlocked", true).apply();
        return new Task<>(null, null);
    }

    /** Steps only go up; the result tells whether this call moved them. */
    public Task<Boolean> setStepsImmediate(String id, int numSteps) {
        int steps = prefs.getInt(id + ".steps", 0);
        // Reaching the total never unlocks the achievement here, unlike Play Games.
        if (numSteps > steps) prefs.edit().putInt(id + ".steps", numSteps).apply();
        return new Task<>(numSteps > steps, null);
    }
}
