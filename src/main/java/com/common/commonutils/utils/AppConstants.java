/*
 * Compile-time constants for the build: package identifier, debug switch, build type, flavor, and
 * numeric and display versions.
 */
package com.common.commonutils.utils;

public final class AppConstants {

    public static final String APP_PACKAGE = "com.orex.operob";
    public static final boolean IS_DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 310;
    public static final String VERSION_NAME = "3.1.0";

}
