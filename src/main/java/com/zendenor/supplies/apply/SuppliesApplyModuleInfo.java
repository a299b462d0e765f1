package com.zendenor.supplies.apply;

/**
 * 模块构建信息
 */
public final class SuppliesApplyModuleInfo {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.zendenor.supplies.apply";
    public static final String BUILD_TYPE = "release";
    public static final String COMMIT_HASH = "6fa4306";
    public static final boolean IS_ENABLED = true;
    public static final boolean IS_TEST = false;
    public static final String MODULE_NAME = "物资申请模块";
    public static final String VERSION_NAME = "1.0.7-SNAPSHOT";
}
