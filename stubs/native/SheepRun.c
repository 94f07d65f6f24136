/*
 * Stand-in for the native game engine libSheepRun. It keeps what it is handed (stage, high
 * score, music setting, state number) and hands it back, reports a scene, a total score and
 * three sound ids, and draws nothing. EngineStandIn (test side) sets what it reports and reads
 * the last input it got.
 */
#include <jni.h>

static jint stage, highScore, playMusic, stateNum, scene, totalScore, soundIds[3];
static jfloat input[5]; /* touch x, y; accelerometer x, y, z */

#define GL1(name) JNICALL Java_com_game_libs_GL1Lib_##name
#define STANDIN(name) JNICALL Java_com_game_libs_EngineStandIn_##name

JNIEXPORT void GL1(InitGLEnviornment)(JNIEnv *env, jclass c, jint w, jint h, jobject r) {}
JNIEXPORT void GL1(Render)(JNIEnv *env, jclass c, jobject r) {}
JNIEXPORT void GL1(nativeResize)(JNIEnv *env, jclass c) {}
JNIEXPORT void GL1(nativeDelete)(JNIEnv *env, jclass c) {}
JNIEXPORT void GL1(Destroy)(JNIEnv *env, jclass c) {}
JNIEXPORT void GL1(nativeBackDown)(JNIEnv *env, jclass c, jint down) {}
JNIEXPORT void GL1(nativeBackPause)(JNIEnv *env, jclass c) {}

static void touch(jfloat x, jfloat y) { input[0] = x; input[1] = y; }
JNIEXPORT void GL1(nativeTouchDown)(JNIEnv *env, jclass c, jfloat x, jfloat y) { touch(x, y); }
JNIEXPORT void GL1(nativeTouchMove)(JNIEnv *env, jclass c, jfloat x, jfloat y) { touch(x, y); }
JNIEXPORT void GL1(nativeTouchUp)(JNIEnv *env, jclass c, jfloat x, jfloat y) { touch(x, y); }
JNIEXPORT void GL1(nativeGravitySense)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z) {
	input[2] = x; input[3] = y; input[4] = z;
}

JNIEXPORT jint GL1(nativeGameScene)(JNIEnv *env, jclass c) { return scene; }
JNIEXPORT jint GL1(nativeGetTotalScore)(JNIEnv *env, jclass c) { return totalScore; }
JNIEXPORT jint GL1(nativeSoundId0)(JNIEnv *env, jclass c) { return soundIds[0]; }
JNIEXPORT jint GL1(nativeSoundId1)(JNIEnv *env, jclass c) { return soundIds[1]; }
JNIEXPORT jint GL1(nativeSoundId2)(JNIEnv *env, jclass c) { return soundIds[2]; }

JNIEXPORT jint GL1(nativeStateNum)(JNIEnv *env, jclass c) { return stateNum; }
JNIEXPORT void GL1(nativeSetStateNum)(JNIEnv *env, jclass c, jint v) { stateNum = v; }
JNIEXPORT void GL1(nativeGetStageNum)(JNIEnv *env, jclass c, jint v) { stage = v; }
JNIEXPORT jint GL1(nativeSetStageNum)(JNIEnv *env, jclass c) { return stage; }
JNIEXPORT void GL1(nativeGetHighScore)(JNIEnv *env, jclass c, jint v) { highScore = v; }
JNIEXPORT jint GL1(nativeSetHighScore)(JNIEnv *env, jclass c) { return highScore; }
JNIEXPORT void GL1(nativeGetSound)(JNIEnv *env, jclass c, jint v) { playMusic = v; }
JNIEXPORT jint GL1(nativeSetSound)(JNIEnv *env, jclass c) { return playMusic; }

JNIEXPORT void STANDIN(report)(JNIEnv *env, jclass c, jint s, jint total, jint s0, jint s1, jint s2) {
	scene = s; totalScore = total; soundIds[0] = s0; soundIds[1] = s1; soundIds[2] = s2;
}

JNIEXPORT jfloatArray STANDIN(lastInput)(JNIEnv *env, jclass c) {
	jfloatArray a = (*env)->NewFloatArray(env, 5);
	(*env)->SetFloatArrayRegion(env, a, 0, 5, input);
	return a;
}
