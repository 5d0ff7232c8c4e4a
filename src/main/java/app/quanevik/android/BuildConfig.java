package app.quanevik.android;

public final class BuildConfig {
  public static final String APPLICATION_ID = "app.quanevik.android";
  
  public static final String BUILD_TYPE = "release";
  
  public static final String FLAVOR = "normal";
  
  public static final int VERSION_CODE = 2;
  
  public static final String VERSION_NAME = "2.0";
  
  public static final boolean DEBUG = false;
  
  public static final String JSON_LINK_DATA = "aHR0cHM6Ly9hcHBhZHNlcnZpY2UuaW5mby9zYWdlc2hvd2Rvd251bmxlYXNoZWQuYW5kcm9pZC52Mi8";
  
  public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
}
