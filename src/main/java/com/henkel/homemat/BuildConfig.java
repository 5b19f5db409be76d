package com.henkel.homemat;

/**
 * Build facts of the app, as the Android build would generate them.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 1;
}
