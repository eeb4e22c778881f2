package com.solmelia.androidApp;

/**
 * Build constants of the app.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solmelia.androidApp";
  public static final int VERSION_CODE = 1071003;
  public static final String VERSION_NAME = "1.71.3";
  // Minutes between the daily usage checks (Platform.dailyCheckTimeInMinutes).
  public static final int DAILY_CHECK_TIME = 24;
}
