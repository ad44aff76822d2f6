package br.com.obmebex.passenger.drivermachine;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "br.com.obmebex.passenger.drivermachine";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 548;
  public static final String VERSION_NAME = "10.8.3";
  public static final String BUILD_URL = "";
}
