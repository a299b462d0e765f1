package com.zendenor.service;

/**
 * 模块构建信息
 */
public final class ServiceModuleInfo {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.zendenor.service";
    public static final String BUILD_TYPE = "release";
    public static final String COMMIT_HASH = "f058862";
    public static final boolean IS_ENABLED = true;
    public static final boolean IS_TEST = false;
    public static final String MODULE_NAME = "服务模块";
    public static final String VERSION_NAME = "1.0.1-SNAPSHOT";
}
