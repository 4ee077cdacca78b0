package com.norrilor.kypay.framework.network;

public class NativeUrlHelper {

    private static final String TAG = NativeUrlHelper.class.getCanonicalName();

    static {
        // Loads the native library when the class initialises, before either native method can
        // run.
        System.loadLibrary("url-jni");
    }

    public static native String getUrl(int key);

    public static native String getBaseUrl();
}
