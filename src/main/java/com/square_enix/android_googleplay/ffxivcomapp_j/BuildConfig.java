package com.square_enix.android_googleplay.ffxivcomapp_j;

/** The build constants the Android build would generate; this build makes release code. */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
}
