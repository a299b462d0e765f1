/*
 * Supplies the upgrade module's APK download target, today's date string and preference keys for
 * recording a closed upgrade prompt.
 */
package com.zendenor.upgrade.self.config

import android.os.Environment
import com.blankj.utilcode.util.Utils
import com.zendenor.base.utils.DateUtils
import java.io.File

/**
 * Built once on first access, without synchronization.
 */
internal val apkSaveFile: File by lazy(LazyThreadSafetyMode.NONE) {
    File(Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "upgrade_self.apk")
}

/**
 * Recomputed on every read, so it changes after midnight.
 */
internal val curDate: String
    get() {
        return DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
    }

/**
 * JvmName avoids a JVM clash with the property's generated getter.
 */
@JvmName("apkSaveFileOf")
internal fun getApkSaveFile(): File = apkSaveFile

@JvmName("curDateOf")
internal fun getCurDate(): String = curDate

//关闭升级记录代码
internal const val CLOSE_UPGRADE_DATE_KEY = "close_date_key"
internal const val CLOSE_UPGRADE_VERSION_KEY = "close_version_key"

internal const val APK_DOWN_TEST_URL =
    "https://downloads.example/builds/release/app_release_v1.0.0.apk"
