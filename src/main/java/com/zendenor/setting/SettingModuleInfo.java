package com.zendenor.setting;

/**
 * 模块构建信息
 */
public final class SettingModuleInfo {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.zendenor.setting";
    public static final String BUILD_TYPE = "release";
    public static final String COMMIT_HASH = "03c5680";
    public static final boolean IS_ENABLED = true;
    public static final boolean IS_TEST = false;
    public static final String MODULE_NAME = "设置模块";
    public static final String VERSION_NAME = "1.0.4-SNAPSHOT";
}
