/*
 * Holds fixed build constants for the user package: release flags, a logging switch, a module
 * label, a commit tag and a version string.
 */
package com.zendenor.user;

public final class UserBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.zendenor.user";
  public static final String BUILD_TYPE = "release";
  public static final String GIT_COMMIT = "6488738";

  public static final boolean LOG_ENABLED = true;
  public static final boolean TEST_ONLY = false;
  public static final String MODULE_NAME = "用户模块";
  public static final String VERSION_NAME = "1.0.11-SNAPSHOT";
}
