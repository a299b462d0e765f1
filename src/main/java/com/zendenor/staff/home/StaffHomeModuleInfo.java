package com.zendenor.staff.home;

/**
 * 模块构建信息
 */
public final class StaffHomeModuleInfo {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.zendenor.staff.home";
    public static final String BUILD_TYPE = "release";
    public static final String COMMIT_HASH = "eb9048e";
    public static final boolean IS_ENABLED = true;
    public static final boolean IS_TEST = false;
    public static final String MODULE_NAME = "员工之家模块";
    public static final String VERSION_NAME = "1.0.2-SNAPSHOT";
}
