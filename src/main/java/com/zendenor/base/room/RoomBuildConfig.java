/*
 * Holds compile-time constants that describe this module's build: package name, build type, commit
 * hash, enable flags, display title and version name. Because they are static final primitives or
 * strings, the compiler can inline them at each use.
 */
package com.zendenor.base.room;

public final class RoomBuildConfig {

    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.zendenor.base.room";
    public static final String BUILD_TYPE = "release";
    public static final String COMMIT_HASH = "548a17f";
    public static final boolean ENABLED = true;
    public static final boolean FLAG_DISABLED = false;
    public static final String MODULE_TITLE = "房间基础模块";
    public static final String VERSION_NAME = "1.0.0-SNAPSHOT";
}
