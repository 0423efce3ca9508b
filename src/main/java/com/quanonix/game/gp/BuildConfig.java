package com.quanonix.game.gp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.quanonix.lbxxc.gp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Hex_FRVR_10000";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.2";
  // Fields from build type: release
}
