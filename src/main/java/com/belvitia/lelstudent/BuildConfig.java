package com.belvitia.lelstudent;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melvivik.lelstudent";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 228;
  public static final String VERSION_NAME = "3.7.07";
  public static final String porductId = "66806";
  public static final String CrashReportId = "YOUR_CRASH_REPORT_ID";
  public static final String DATAVERSION = ".20260813";
  public static final Boolean ENVIRONMENT = true;
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
  public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
  public static final String PUBLISHID ="4480604578595840";

}
