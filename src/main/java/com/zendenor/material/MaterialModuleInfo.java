package com.zendenor.material;

/**
 * Every field is a compile-time constant that other classes copy at compile time; dependent
 * classes keep old values until they are rebuilt with this one.
 */
public final class MaterialModuleInfo {

    /**
     * Whether or not the module is in Debug mode.
     */
    public static final boolean DEBUG = false;

    /**
     * The package name of the module.
     */
    public static final String PACKAGE_NAME = "com.zendenor.material";

    /**
     * The build type of the module.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * The Git commit of the module.
     */
    public static final String GIT_COMMIT = "b97bcdf";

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
    public static final String MODULE_NAME = "物品放行模块";

    /**
     * The user readable version name of the module.
     */
    public static final String VERSION_NAME = "1.0.1-SNAPSHOT";
}
