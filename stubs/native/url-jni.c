/*
 * Stand-in for the app's native library url-jni (not in the tree), which hides the app's own
 * server addresses and strings behind NativeUrlHelper. Nothing is decoded here: both calls
 * answer an empty string, so the branches that compare against those strings are not taken.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_norrilor_kypay_framework_network_NativeUrlHelper_getUrl(JNIEnv *env, jclass cls, jint key) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_norrilor_kypay_framework_network_NativeUrlHelper_getBaseUrl(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}
