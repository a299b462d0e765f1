package com.zendenor.form;

/**
 * Each field is a compile-time constant that other classes copy when compiled, so a changed value
 * reaches a dependent class only after it is recompiled too.
 */
public final class FormModuleInfo {

    /**
     * Whether or not the module is in Debug mode.
     */
    public static final boolean DEBUG = false;

    /**
     * The package name of the module.
     */
    public static final String PACKAGE_NAME = "com.zendenor.form";

    /**
     * The build type of the module.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * The Git commit of the module.
     */
    public static final String GIT_COMMIT = "14301de";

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
    public static final String MODULE_NAME = "表单模块";

    /**
     * The user readable version name of the module.
     */
    public static final String VERSION_NAME = "1.0.4-SNAPSHOT";
}
