/*
 * Holds fixed build constants for the topic package: release flags, a logging switch, a module
 * label, a commit tag and a version string.
 */
package com.zendenor.topic;

public final class TopicBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.zendenor.topic";
  public static final String BUILD_TYPE = "release";
  public static final String GIT_COMMIT = "c55d29b";

  public static final boolean LOG_ENABLED = true;
  public static final boolean TEST_ONLY = false;
  public static final String MODULE_NAME = "话题模块";
  public static final String VERSION_NAME = "1.0.1-SNAPSHOT";
}
