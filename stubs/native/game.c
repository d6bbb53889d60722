/*
 * Stand-in for the cocos2d-x game's native library "game", which is not part of this project.
 * Each native method of kr.lorlevia.smartstretch.smartstretch only logs its name and arguments
 * through android.util.Log with the tag "game", so that a run shows what the game was told.
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "game");
	jstring msg = (*env)->NewStringUTF(env, text);
	(*env)->CallStaticIntMethod(env, log, d, tag, msg);
}

static void say_string(JNIEnv *env, const char *name, jstring value)
{
	char text[512];
	const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
	snprintf(text, sizeof text, "%s %s", name, chars ? chars : "null");
	if (chars) (*env)->ReleaseStringUTFChars(env, value, chars);
	say(env, text);
}

#define NO_ARGS(name) \
	JNIEXPORT void JNICALL Java_kr_lorlevia_smartstretch_smartstretch_##name(JNIEnv *env, jclass cls) \
	{ say(env, #name); }

NO_ARGS(gameEnd)
NO_ARGS(exerciseStart)
NO_ARGS(inAppFailed)
NO_ARGS(inAppProcessEnd)
NO_ARGS(inAppRestoreSuccess)
NO_ARGS(inAppRestoreFailed)
NO_ARGS(inAppRestoreCancel)
NO_ARGS(exerciseTimeSave)

JNIEXPORT void JNICALL Java_kr_lorlevia_smartstretch_smartstretch_debugPrint(JNIEnv *env, jclass cls, jstring id)
{
	say_string(env, "debugPrint", id);
}

JNIEXPORT void JNICALL Java_kr_lorlevia_smartstretch_smartstretch_inAppSuccess(JNIEnv *env, jclass cls, jstring id)
{
	say_string(env, "inAppSuccess", id);
}

JNIEXPORT void JNICALL Java_kr_lorlevia_smartstretch_smartstretch_gyroScopeUse(JNIEnv *env, jclass cls, jboolean state)
{
	say(env, state ? "gyroScopeUse true" : "gyroScopeUse false");
}

JNIEXPORT void JNICALL Java_kr_lorlevia_smartstretch_smartstretch_gyroScope(JNIEnv *env, jclass cls,
		jdouble pitch, jdouble roll, jdouble yaw)
{
	char text[128];
	snprintf(text, sizeof text, "gyroScope %f %f %f", pitch, roll, yaw);
	say(env, text);
}
