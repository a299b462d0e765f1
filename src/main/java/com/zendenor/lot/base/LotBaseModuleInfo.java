package com.zendenor.lot.base;

/**
 * These are compile-time constants that other classes copy when compiled, so changing one here
 * needs the classes that read it to be recompiled.
 */
public final class LotBaseModuleInfo {

    /**
     * Whether or not the module is in Debug mode.
     */
    public static final boolean DEBUG = false;

    /**
     * The package name of the module.
     */
    public static final String PACKAGE_NAME = "com.zendenor.lot.base";

    /**
     * The build type of the module.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * The Git commit of the module.
     */
    public static final String GIT_COMMIT = "d03be66";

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
    public static final String MODULE_NAME = "物联基础模块";

    /**
     * The user readable version name of the module.
     */
    public static final String VERSION_NAME = "1.0.0-SNAPSHOT";
}
