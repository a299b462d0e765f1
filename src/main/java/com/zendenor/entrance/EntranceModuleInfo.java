package com.zendenor.entrance;

/**
 * These fields are compile-time constants that other classes copy at their own compile time; after
 * editing one, dependent classes must be recompiled to see it.
 */
public final class EntranceModuleInfo {

    /**
     * Whether or not the module is in Debug mode.
     */
    public static final boolean DEBUG = false;

    /**
     * The package name of the module.
     */
    public static final String PACKAGE_NAME = "com.zendenor.entrance";

    /**
     * The build type of the module.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * The Git commit of the module.
     */
    public static final String GIT_COMMIT = "24a976c";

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
    public static final String MODULE_NAME = "门禁模块";

    /**
     * The user readable version name of the module.
     */
    public static final String VERSION_NAME = "1.0.0-SNAPSHOT";
}
