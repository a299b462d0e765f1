/*
 * Builds the OkHttp disk cache in a responses folder under the app cache directory, with a size
 * limit of two percent of that partition's total space, held between 10 MB and 250 MB.
 */
package com.lanvotor.net

import android.os.StatFs
import com.blankj.utilcode.util.Utils
import java.io.File
import okhttp3.Cache

/**
 * # Description: 网络缓存
 */
internal fun getNetCache(): Cache {
    //设置缓存路径
    val file = File(HTTP_CACHE_PATH)
    //设置缓存大小
    val dirCacheSize = calculateDiskCacheSize(file)
    return Cache(file, dirCacheSize)
}

/**
 * Runs once, when this file's top-level values are first used, so Utils must already hold the app;
 * the folder is created if it is missing.
 */
val HTTP_CACHE_PATH = File(Utils.getApp().cacheDir, "responses").run {
    if (!exists()) {
        mkdirs()
    }
    return@run absolutePath
}

private const val DISK_CACHE_PERCENTAGE = 0.02
private const val MIN_DISK_CACHE_SIZE = 10 * 1024 * 1024L// 10MB
private const val MAX_DISK_CACHE_SIZE = 250 * 1024 * 1024L// 250MB
private fun calculateDiskCacheSize(dir: File): Long {
    return try {
        val statFs = StatFs(dir.absolutePath)
        val count = statFs.blockCountLong
        val size = statFs.blockSizeLong
        // Example: 131072 blocks of 4096 bytes is 512 MB, and two percent is 10,737,418 bytes,
        // just over the floor, so it is kept; a 64 GB partition gives about 1.37 GB, which is cut
        // to 250 MB.
        val cpSize = (count * DISK_CACHE_PERCENTAGE * size).toLong()
        cpSize.coerceIn(MIN_DISK_CACHE_SIZE, MAX_DISK_CACHE_SIZE)
    } catch (e: Exception) {
        // Any failure while reading the partition size falls back to the 10 MB floor.
        MIN_DISK_CACHE_SIZE
    }
}
