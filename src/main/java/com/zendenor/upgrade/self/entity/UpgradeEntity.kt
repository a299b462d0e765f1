/*
 * Carries a version-check result and decides whether its target version is newer than the
 * installed one.
 */
package com.zendenor.upgrade.self.entity

import com.zendenor.utils.app.AppUtils
import java.io.Serializable

/**
 * 版本检查结果：[url] 为空表示没有可下载的新版本
 */
data class UpgradeEntity(
    val url: String? = null,
    val md5: String? = null,
    val targetVersion: String? = null,
    val content: String? = null,
    val isForce: Boolean = false,
) : Serializable {

    /**
     * 目标版本比当前安装的版本新时需要升级，按点分的数字逐段比较，如 1.2.10 比 1.2.9 新
     */
    fun needUpgrade(): Boolean = compareVersion(targetVersion, AppUtils.getAppVersionName()) > 0

    companion object {
        fun compareVersion(v1: String?, v2: String?): Int {
            // Only the digits of each segment are kept, and an empty or overflowing segment reads
            // 0. The shorter list is padded with zeros. So 1.2.10 vs 1.2.9 gives 1, 1.2 vs 1.2.0
            // gives 0, and null vs empty gives 0.
            val a = v1.orEmpty().split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
            val b = v2.orEmpty().split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(a.size, b.size)) {
                val c = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
                if (c != 0) return c
            }
            return 0
        }
    }
}
