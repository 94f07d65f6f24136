/*
 * Declares the Java side of the native game engine. Every method is static and native, so its body
 * lives in a loaded library, and a call made before that library is loaded throws
 * UnsatisfiedLinkError. Touch, tilt and back-key events flow into the engine. Scene, state, total
 * score and three sound ids flow out as ints. Stage, high score and the music setting go in
 * through one set of calls and are read back through the matching calls.
 */
package com.game.libs;

import com.mivador.puzzle.sheeprun.free.MyRenderer;

/**
 * JNI binding of the native game engine, libSheepRun, which MyActivity loads. nativeGet* hand a
 * value to the engine, nativeSet* read it back.
 */
public class GL1Lib {

	public static native void InitGLEnviornment(int width, int height, MyRenderer renderer);

	public static native void Render(MyRenderer renderer);

	public static native void nativeResize();

	public static native void nativeDelete();

	public static native void Destroy();

	public static native void nativeTouchDown(float x, float y);

	public static native void nativeTouchMove(float x, float y);

	public static native void nativeTouchUp(float x, float y);

	public static native void nativeGravitySense(float x, float y, float z);

	public static native void nativeBackDown(int down);

	public static native void nativeBackPause();

	public static native int nativeGameScene();

	public static native int nativeStateNum();

	/**
	 * Writes the value that nativeStateNum returns; the tests set it to 1 to make the game screen
	 * act on a touch, and the screen puts it back to 0.
	 */
	public static native void nativeSetStateNum(int state);

	public static native int nativeGetTotalScore();

	/**
	 * One id per sound channel, 0 to 2; the tests set all three together through
	 * EngineStandIn.report.
	 */
	public static native int nativeSoundId0();

	public static native int nativeSoundId1();

	public static native int nativeSoundId2();

	public static native void nativeGetStageNum(int stage);

	public static native void nativeGetHighScore(int highScore);

	public static native void nativeGetSound(int playMusic);

	public static native int nativeSetStageNum();

	public static native int nativeSetHighScore();

	public static native int nativeSetSound();
}
