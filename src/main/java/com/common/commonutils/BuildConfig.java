package com.common.commonutils;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.common.commonutils";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
