package com.torlavio.dianzhuang;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torlavio.dianzhuang";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingYongBao";
  public static final int VERSION_CODE = 31;
  public static final String VERSION_NAME = "1.4.2";
}
