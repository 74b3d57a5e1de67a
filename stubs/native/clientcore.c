/*
 * Stand-in for libclientcore, the streaming engine behind GameActivity's native methods (it can't
 * be had here). It renders and streams nothing. startGame reports through GameActivity.MsgFromC
 * what a real engine reports on a successful connect and start, when the session names a game
 * server; the other calls return success codes. Each input call is written to stderr, one line each,
 * and the last one is kept in the Java system property "clientcore.input".
 */
#include <jni.h>
#include <stdio.h>
#include <stdarg.h>
#include <string.h>

static char nickname[256] = "";

static void msg(JNIEnv *env, jobject thiz, int major, int minor, const char *text)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetMethodID(env, cls, "MsgFromC", "(IILjava/lang/String;)V");
    (*env)->CallVoidMethod(env, thiz, m, major, minor, (*env)->NewStringUTF(env, text));
}

static int string_field(JNIEnv *env, jobject info, const char *name, char *out, size_t size)
{
    jclass cls = (*env)->GetObjectClass(env, info);
    jfieldID f = (*env)->GetFieldID(env, cls, name, "Ljava/lang/String;");
    jstring s = (jstring) (*env)->GetObjectField(env, info, f);
    out[0] = '\0';
    if (s == NULL) {
        return 0;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    strncpy(out, chars, size - 1);
    out[size - 1] = '\0';
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return (int) strlen(out);
}

/* Records one input call: printed, and kept as the system property "clientcore.input". */
static void input(JNIEnv *env, const char *fmt, ...)
{
    char line[512];
    va_list args;
    va_start(args, fmt);
    vsnprintf(line, sizeof line, fmt, args);
    va_end(args);
    fprintf(stderr, "clientcore: %s\n", line);
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID set = (*env)->GetStaticMethodID(env, sys, "setProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    (*env)->CallStaticObjectMethod(env, sys, set, (*env)->NewStringUTF(env, "clientcore.input"),
            (*env)->NewStringUTF(env, line));
}

#define GA(name) Java_cn_tellanor_client_activities_GameActivity_##name

JNIEXPORT jstring JNICALL GA(GetCodecList)(JNIEnv *env, jclass cls, jint sdk, jstring package)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL GA(initClient)(JNIEnv *env, jobject thiz, jstring type, jint mediacodec, jint opensl,
        jint ffmpeg, jint disable_log, jstring package)
{
    return 0;
}

JNIEXPORT jint JNICALL GA(startGame)(JNIEnv *env, jobject thiz, jobject info)
{
    char gs_ip[256];
    static const char *steps[] = {"1", "2", "3", "4", "5", "6", "7", "8"};
    string_field(env, info, "nickname", nickname, sizeof nickname);
    if (string_field(env, info, "gs_ip", gs_ip, sizeof gs_ip) == 0) {
        return -1;
    }
    msg(env, thiz, 1, 64, gs_ip);
    msg(env, thiz, 1, 66, gs_ip);
    msg(env, thiz, 4, 32, "");
    for (int i = 0; i < 8; i++) {
        msg(env, thiz, 3, 129, steps[i]);
    }
    msg(env, thiz, 3, 128, "");
    return 0;
}

JNIEXPORT jint JNICALL GA(stopGame)(JNIEnv *env, jobject thiz, jint reason)
{
    return 0;
}

JNIEXPORT void JNICALL GA(setVolume)(JNIEnv *env, jobject thiz, jfloat volume)
{
    input(env, "volume %.2f", volume);
}

JNIEXPORT void JNICALL GA(onMouseClick)(JNIEnv *env, jobject thiz, jint x, jint y, jint button, jint pressed)
{
    input(env, "click %d %d %d %d", x, y, button, pressed);
}

JNIEXPORT void JNICALL GA(onMouseMove)(JNIEnv *env, jobject thiz, jint x, jint y)
{
    input(env, "move %d %d", x, y);
}

JNIEXPORT void JNICALL GA(onKeyEvent)(JNIEnv *env, jobject thiz, jint key, jint pressed)
{
    input(env, "key %d %d", key, pressed);
}

JNIEXPORT void JNICALL GA(onStringInput)(JNIEnv *env, jobject thiz, jstring text)
{
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    input(env, "text %s", chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

JNIEXPORT void JNICALL GA(onGamePadEvent)(JNIEnv *env, jobject thiz, jint user, jint buttons, jint l2, jint r2,
        jint lx, jint ly, jint rx, jint ry)
{
    input(env, "pad %d %d %d %d %d %d %d %d", user, buttons, l2, r2, lx, ly, rx, ry);
}

JNIEXPORT jint JNICALL GA(insertCoin)(JNIEnv *env, jobject thiz, jint type, jint count)
{
    input(env, "coin %d %d", type, count);
    return 0;
}

JNIEXPORT jobjectArray JNICALL GA(getPlayerList)(JNIEnv *env, jobject thiz)
{
    jclass str = (*env)->FindClass(env, "java/lang/String");
    jobjectArray players = (*env)->NewObjectArray(env, 1, str, NULL);
    (*env)->SetObjectArrayElement(env, players, 0, (*env)->NewStringUTF(env, nickname));
    return players;
}

JNIEXPORT jint JNICALL GA(switchAVC)(JNIEnv *env, jobject thiz, jboolean avc, jboolean swap, jboolean best)
{
    return 0;
}

JNIEXPORT void JNICALL GA(initRender)(JNIEnv *env, jobject thiz, jobject surface, jint width, jint height)
{
}

JNIEXPORT jint JNICALL GA(resetVideoBitrate)(JNIEnv *env, jobject thiz, jint kbps)
{
    input(env, "bitrate %d", kbps);
    return 0;
}

JNIEXPORT jint JNICALL GA(setVideoWindow)(JNIEnv *env, jobject thiz, jint x, jint y, jint width, jint height)
{
    return 0;
}
