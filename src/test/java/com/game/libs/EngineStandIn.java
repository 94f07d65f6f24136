package com.game.libs;

/**
 * Test side of the engine stand-in (stubs/native/SheepRun.c): sets what it reports and reads the
 * last input it got.
 */
public class EngineStandIn {
	static {
		System.loadLibrary("SheepRun");
	}

	public static native void report(int scene, int totalScore, int sound0, int sound1, int sound2);

	/** The last touch's x and y, then the last accelerometer x, y and z. */
	public static native float[] lastInput();
}
