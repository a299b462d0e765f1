package com.zendenor.enterprise;

/**
 * All fields are compile-time constants that other classes copy when compiled, so an edited value
 * is only seen by classes that are recompiled after the change.
 */
public final class EnterpriseModuleInfo {

    /**
     * Whether or not the module is in Debug mode.
     */
    public static final boolean DEBUG = false;

    /**
     * The package name of the module.
     */
    public static final String PACKAGE_NAME = "com.zendenor.enterprise";

    /**
     * The build type of the module.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * The Git commit of the module.
     */
    public static final String GIT_COMMIT = "345cced";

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
    public static final String MODULE_NAME = "企业模块";

    /**
     * The user readable version name of the module.
     */
    public static final String VERSION_NAME = "1.0.18-SNAPSHOT";
}
