/*
 * Stand-in for the app's native library decodeutils (not in the tree): DecodeHandler's
 * rotateBytesNative. A camera frame comes in landscape, width by height, its luminance one byte a
 * pixel row by row; the output holds it turned a quarter clockwise, height by width, which is how
 * DecodeHandler then reads it. Bytes past the luminance plane are copied as they are. Answers the
 * number of bytes written.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_norrilor_kypay_ui_qrcamera_support_DecodeHandler_rotateBytesNative(JNIEnv *env,
        jobject self, jbyteArray input, jbyteArray output, jint length, jint width, jint height) {
    jint plane = width * height;
    if (width <= 0 || height <= 0 || plane > length || length > (*env)->GetArrayLength(env, input)
            || length > (*env)->GetArrayLength(env, output)) {
        return 0;
    }
    jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, output, NULL);
    for (jint y = 0; y < height; y++) {
        for (jint x = 0; x < width; x++) {
            out[x * height + (height - 1 - y)] = in[y * width + x];
        }
    }
    for (jint i = plane; i < length; i++) {
        out[i] = in[i];
    }
    (*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, output, out, 0);
    return length;
}
