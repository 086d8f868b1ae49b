package com.velvodor.mall;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velvodor.mall";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.2";
  public static final int env = 1;
  public static final boolean LOAD_LOCAL_BUNDLE = false;
  public static final boolean NEED_ENV_CHECK = false;
}
