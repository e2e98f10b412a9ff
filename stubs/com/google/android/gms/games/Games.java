// Stand-in for Play Games' achievements and leaderboards, the game's server: it keeps what it
// gets in memory and logs it, and gives Intents for the screens that show them.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {

    public static final class Achievements {
        public static final Set<String> unlocked = new HashSet<>();
        public static final Map<String, Integer> steps = new HashMap<>();

        public static void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
            Log.i("Games", "unlock " + id);
        }

        public static void increment(GoogleApiClient client, String id, int numSteps) {
            // Steps only add up here and never unlock the achievement. Play Games stops at the
            // achievement's total and unlocks it there.
            steps.merge(id, numSteps, Integer::sum);
            Log.i("Games", "increment " + id + " by " + numSteps + " to " + steps.get(id));
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }

    public static final class Leaderboards {
        public static final Map<String, Long> bestScores = new HashMap<>();

        public static void submitScore(GoogleApiClient client, String id, long score) {
            // The higher score always counts as best here, but a Play Games leaderboard can be set
            // to rank lower scores first.
            bestScores.merge(id, score, Math::max);
            Log.i("Games", "submitScore " + id + " " + score + ", best " + bestScores.get(id));
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String id) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", id);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }
    }
}
