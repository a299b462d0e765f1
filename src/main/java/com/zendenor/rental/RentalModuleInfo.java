/*
 * Fixed build facts for the com.zendenor.rental module: debug, test and enabled flags, build type,
 * package, commit hash, display name and version string, as compile-time constants.
 */
package com.zendenor.rental;

/**
 * 模块构建信息
 */
public final class RentalModuleInfo {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.zendenor.rental";
    public static final String BUILD_TYPE = "release";
    public static final String COMMIT_HASH = "bd4019f";
    public static final boolean IS_ENABLED = true;
    public static final boolean IS_TEST = false;
    public static final String MODULE_NAME = "物品租借模块";
    public static final String VERSION_NAME = "1.0.2-SNAPSHOT";
}
