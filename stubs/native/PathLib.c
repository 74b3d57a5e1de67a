/*
 * Stand-in for libPathLib (the native library behind ConStantUrl, which can't be had here).
 * It never returns the real addresses: every address points at the stand-in platform server on
 * this machine, whose "host:port" is read from the Java system property "standin.server"
 * (default 127.0.0.1:8080).
 */
#include <jni.h>
#include <stdio.h>

static jstring address(JNIEnv *env, const char *path)
{
    char buf[512];
    const char *host = "127.0.0.1:8080";
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "standin.server");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, key);
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    snprintf(buf, sizeof buf, "http://%s%s", chars ? chars : host, path);
    if (chars) {
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jstring JNICALL Java_cn_tellanor_client_utils_ConStantUrl_TellanorURLBASE(JNIEnv *env, jobject thiz)
{
    return address(env, "/api.php");
}

JNIEXPORT jstring JNICALL Java_cn_tellanor_client_utils_ConStantUrl_gamelist(JNIEnv *env, jobject thiz)
{
    return address(env, "/gamelist");
}

JNIEXPORT jstring JNICALL Java_cn_tellanor_client_utils_ConStantUrl_GetTellanorIntroduce(JNIEnv *env, jobject thiz)
{
    return address(env, "/introduce.html");
}
