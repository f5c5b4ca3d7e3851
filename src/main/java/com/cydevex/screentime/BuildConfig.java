package com.cydevex.screentime;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.cydevex.screentime";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.2.20120403";
  public static final int VERSION_CODE = 2;
}
