/*
 * Holds fixed build constants for the tourist package: release flags, a logging switch, a module
 * label, a commit tag and a version string.
 */
package com.zendenor.tourist;

public final class TouristBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.zendenor.tourist";
  public static final String BUILD_TYPE = "release";
  public static final String GIT_COMMIT = "0e7b84a";

  public static final boolean LOG_ENABLED = true;
  public static final boolean TEST_ONLY = false;
  public static final String MODULE_NAME = "游客模块";
  public static final String VERSION_NAME = "1.0.0-SNAPSHOT";
}
