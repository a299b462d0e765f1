/*
 * Hands out service instances built by the Retrofit picked for a base URL and type, reusing a
 * cached instance while its weak reference is still live.
 */
package com.lanvotor.net

import java.lang.ref.WeakReference

/**
 * retrofit manager
 *
 * retrofit管理
 */
object RetrofitManager {

    private val retrofitMapLazy : Lazy<RetrofitMap> = lazy { RetrofitMap() }

    private val retrofitMap : RetrofitMap
        get() = retrofitMapLazy.value

    @Suppress("UNCHECKED_CAST")
    fun <T : Any?> create(cls: Class<T>, type: RetrofitType = RetrofitType.CACHE, baseUrl: String = ""): T {
        val (retrofit, clsMap) = retrofitMap.getValue(baseUrl, type)
        // Locking the class map keeps two threads from creating the same service twice; without a
        // map, nothing is cached and each call creates anew.
        val service: Any? = synchronized(clsMap ?: this) {
            val serviceRef = clsMap?.get(cls)
            serviceRef?.get() ?: retrofit.create(cls).also {
                clsMap?.put(cls, WeakReference(it))
            }
        }
        return service!! as T
    }

    /**
     * 封装
     * 两种方式使用:
     * 1. val obj = createService<T>()
     * 2. val obj = create(T::class.java)
     */
    inline fun <reified T : Any?> createService(type: RetrofitType = RetrofitType.CACHE, baseUrl: String = ""): T {
        return create(T::class.java, type, baseUrl)
    }
}
