package com.zendenor.meeting;

/**
 * All fields are compile-time constants that other classes copy when compiled; edit one and the
 * classes reading it must be recompiled to pick it up.
 */
public final class MeetingModuleInfo {

    /**
     * Whether or not the module is in Debug mode.
     */
    public static final boolean DEBUG = false;

    /**
     * The package name of the module.
     */
    public static final String PACKAGE_NAME = "com.zendenor.meeting";

    /**
     * The build type of the module.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * The Git commit of the module.
     */
    public static final String GIT_COMMIT = "92b8b4c";

    /**
     * Whether or not to enable the module
     */
    public static final boolean ENABLED = true;

    /**
     * Whether or not to observe the Mock status of the module
     */
    public static final boolean MOCK_ENABLED = false;

    /**
     * The user readable name of the module.
     */
    public static final String MODULE_NAME = "会议室模块";

    /**
     * The user readable version name of the module.
     */
    public static final String VERSION_NAME = "1.0.7-SNAPSHOT";
}
