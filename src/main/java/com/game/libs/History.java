/*
 * Keeps the saved progress as three ints in one private SharedPreferences file, each with its own
 * static read and write keyed by a fixed name. Reads fall back to 0 for stage and score when
 * nothing is stored.
 */
package com.game.libs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved progress: music setting, stage and high score. Music is on (1) until a value is saved.
 */
public class History {
	private static final String PREFS = "history";
	private static final String PLAY_MUSIC = "playMusic";
	private static final String STAGE_NUM = "stageNum";
	private static final String HIGH_SCORE = "highScore";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static int getPlayMusic(Context context) {
		return prefs(context).getInt(PLAY_MUSIC, 1);
	}

	public static int getStageNum(Context context) {
		return prefs(context).getInt(STAGE_NUM, 0);
	}

	public static int getHighScore(Context context) {
		return prefs(context).getInt(HIGH_SCORE, 0);
	}

	public static void writePlayMusic(Context context, int playMusic) {
		// commit blocks until the value is written and returns whether it succeeded; the result is
		// dropped in all three writers.
		prefs(context).edit().putInt(PLAY_MUSIC, playMusic).commit();
	}

	public static void writeStageNum(Context context, int stage) {
		prefs(context).edit().putInt(STAGE_NUM, stage).commit();
	}

	public static void writeHighScore(Context context, int highScore) {
		prefs(context).edit().putInt(HIGH_SCORE, highScore).commit();
	}
}
