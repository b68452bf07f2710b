package amat.juragankost;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "amat.juragankost";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 185;
  public static final String VERSION_NAME = "1.1.85";
  public static final String BASE_URL = "http://backend.roomhost.example/api/";
  public static final String BASE_URL_FILE = "http://backend.roomhost.example";
  public static final String BASE_URL_REPORT = "https://backend.roomhost.example";
}
