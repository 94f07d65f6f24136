/*
 * Stand-in for the leaderboard service: a submitted score is only logged.
 */
package com.mobosquare.managers.game;

import android.content.Context;
import android.util.Log;

public class LeaderboardCenter {

	public static void submitScore(Context context, String leaderboardId, int score) {
		Log.i("LeaderboardCenter", "submitScore " + leaderboardId + " " + score);
	}
}
