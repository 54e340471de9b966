package ixviza.com.weatherwidget;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "ixviza.com.weatherwidget";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 360;
  public static final String VERSION_NAME = "4.62";
}
