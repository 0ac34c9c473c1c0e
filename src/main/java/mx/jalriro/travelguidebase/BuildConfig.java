package mx.jalriro.travelguidebase;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "mx.jalriro.travelguideislamujeres";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "islaMujeres";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "2.0.4";
}
