package com.lorsatix.mplus.fatima;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.lorsatix.mplus.fatima";
  public static final String FLAVOR = "product";
  public static final String originalPackageName = "com.lorsatix.mplus.fatima";
  public static final String INST_CD = "111";
  public static final String CONSENT_SERVER_URL = "http://consent2.hospital.example:8888/";
  public static final String CONSENT_EFORM_SERVER_URL = "https://eform.hospital.example/eformservice.aspx/";
  public static final String NAME_SPACE = "http://tempuri.org/";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "4";
}
