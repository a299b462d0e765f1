/*
 * Lazily created singleton that clears Glide's disk or memory cache through the application
 * context, so the work holds no Activity.
 */
package com.zendenor.utils.image.blur

import android.content.Context
import android.os.Looper
import com.bumptech.glide.Glide
import kotlin.concurrent.thread

/**
 * Glide 缓存管理
 */
class GlideCacheManager private constructor() {

    /**
     * 清除磁盘缓存(在子线程执行)
     */
    fun clearDiskCache(context: Context) {
        val appContext = context.applicationContext
        // Glide rejects clearDiskCache on the main thread, so a call from there runs on a new
        // thread; clearMemory is the opposite and must be called on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            thread { Glide.get(appContext).clearDiskCache() }
        } else {
            Glide.get(appContext).clearDiskCache()
        }
    }

    /**
     * 清除内存缓存(需在主线程执行)
     */
    fun clearMemoryCache(context: Context) {
        Glide.get(context.applicationContext).clearMemory()
    }

    companion object {
        private val sInstance by lazy { GlideCacheManager() }

        @JvmStatic
        fun getInstance(): GlideCacheManager = sInstance
    }
}
