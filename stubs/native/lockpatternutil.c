/*
 * Stand-in for the app's native library lockpatternutil (not in the tree): the in-memory cache of
 * one string, the current user's coded lock pattern, behind LockPatternManager's two natives.
 * Nothing is cached until a pattern is set (get answers null); an empty string clears it.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

static char *cached = NULL;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT jstring JNICALL Java_com_norrilor_kypay_manager_LockPatternManager_getLockPatternSeq(JNIEnv *env, jclass cls) {
    jstring result = NULL;
    pthread_mutex_lock(&lock);
    if (cached != NULL) {
        result = (*env)->NewStringUTF(env, cached);
    }
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT void JNICALL Java_com_norrilor_kypay_manager_LockPatternManager_setLockPatternSeq(JNIEnv *env, jclass cls, jstring value) {
    const char *text = value == NULL ? NULL : (*env)->GetStringUTFChars(env, value, NULL);
    pthread_mutex_lock(&lock);
    free(cached);
    cached = text == NULL ? NULL : strdup(text);
    pthread_mutex_unlock(&lock);
    if (text != NULL) {
        (*env)->ReleaseStringUTFChars(env, value, text);
    }
}
