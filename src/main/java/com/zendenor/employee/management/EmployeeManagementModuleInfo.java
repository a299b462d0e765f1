package com.zendenor.employee.management;

/**
 * Every field here is a compile-time constant, so other classes copy its value when they are
 * compiled; changing a value only takes effect in classes that are recompiled.
 */
public final class EmployeeManagementModuleInfo {

    /**
     * Whether or not the module is in Debug mode.
     */
    public static final boolean DEBUG = false;

    /**
     * The package name of the module.
     */
    public static final String PACKAGE_NAME = "com.zendenor.employee.management";

    /**
     * The build type of the module.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * The Git commit of the module.
     */
    public static final String GIT_COMMIT = "99884aa";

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
    public static final String MODULE_NAME = "员工管理模块";

    /**
     * The user readable version name of the module.
     */
    public static final String VERSION_NAME = "1.0.2-SNAPSHOT";
}
