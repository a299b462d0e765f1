/*
 * Holds fixed build constants for the utilities package: release flags, a logging switch, a module
 * label, a commit tag and a version string.
 */
package com.zendenor.utils;

public final class UtilsBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.zendenor.utils";
  public static final String BUILD_TYPE = "release";
  public static final String GIT_COMMIT = "9f6782d";

  public static final boolean LOG_ENABLED = true;
  public static final boolean TEST_ONLY = false;
  public static final String MODULE_NAME = "工具模块";
  public static final String VERSION_NAME = "1.0.0-SNAPSHOT";
}
