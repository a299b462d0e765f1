package com.zendenor.utils.entity

/**
 * 模块(宿主)的基本信息，由宿主的 IModuleInfoProvider 提供
 *
 * @param verName 版本名
 * @param verCode 版本号
 * @param buildType 构建类型：release、preRelease、beta、debug
 * @param aliManKey 阿里云崩溃分析 appKey
 * @param aliManSecret 阿里云崩溃分析 appSecret
 */
data class ModuleInfo(
    val verName: String = "",
    val verCode: Int = 0,
    val buildType: String = BUILD_TYPE_RELEASE,
    val aliManKey: String = "",
    val aliManSecret: String = "",
) {
    fun isRelease(): Boolean = buildType.equals(BUILD_TYPE_RELEASE, true)

    fun isPreRelease(): Boolean = buildType.equals(BUILD_TYPE_PRE_RELEASE, true)

    fun isBeta(): Boolean = buildType.equals(BUILD_TYPE_BETA, true)

    fun isDebug(): Boolean = buildType.equals(BUILD_TYPE_DEBUG, true)

    companion object {
        const val BUILD_TYPE_RELEASE = "release"
        const val BUILD_TYPE_PRE_RELEASE = "preRelease"
        const val BUILD_TYPE_BETA = "beta"
        const val BUILD_TYPE_DEBUG = "debug"
    }
}
