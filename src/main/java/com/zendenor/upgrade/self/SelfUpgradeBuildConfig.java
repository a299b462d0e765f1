/*
 * Holds fixed build constants for the self-upgrade package: release flags, a logging switch, a
 * module label, a commit tag and a version string.
 */
package com.zendenor.upgrade.self;

public final class SelfUpgradeBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.zendenor.upgrade.self";
  public static final String BUILD_TYPE = "release";
  public static final String GIT_COMMIT = "c6f8cb0";

  public static final boolean LOG_ENABLED = true;
  public static final boolean TEST_ONLY = false;
  public static final String MODULE_NAME = "自升级模块";
  public static final String VERSION_NAME = "1.0.3-SNAPSHOT";
}
