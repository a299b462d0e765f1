package com.zendenor.integral;

/**
 * All fields are compile-time constants that other classes copy at compile time; callers keep the
 * old value until they are recompiled against this class.
 */
public final class IntegralModuleInfo {

    /**
     * Whether or not the module is in Debug mode.
     */
    public static final boolean DEBUG = false;

    /**
     * The package name of the module.
     */
    public static final String PACKAGE_NAME = "com.zendenor.integral";

    /**
     * The build type of the module.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * The Git commit of the module.
     */
    public static final String GIT_COMMIT = "21e3823";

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
    public static final String MODULE_NAME = "积分模块";

    /**
     * The user readable version name of the module.
     */
    public static final String VERSION_NAME = "1.0.4-SNAPSHOT";
}
