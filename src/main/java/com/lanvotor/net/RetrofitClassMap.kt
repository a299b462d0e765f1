/*
 * Caches service instances per class, delegating every map operation to a private LinkedHashMap
 * and holding each value through a WeakReference so the instance can be collected while its key
 * stays. No locking is added, so callers sharing one map must synchronize.
 */
package com.lanvotor.net

import java.lang.ref.WeakReference

/**
 * service class to api service instance memory cache
 * apiService 缓存, 避免重复创建,
 * */
internal class RetrofitClassMap : MutableMap<Class<*>, WeakReference<Any?>> {
    /**
     * Keeps insertion order; entries, keys and values are live views of it.
     */
    private val cache: MutableMap<Class<*>, WeakReference<Any?>> = LinkedHashMap()
    override val entries: MutableSet<MutableMap.MutableEntry<Class<*>, WeakReference<Any?>>>
        get() = cache.entries
    override val keys: MutableSet<Class<*>>
        get() = cache.keys
    override val size: Int
        get() = cache.size
    override val values: MutableCollection<WeakReference<Any?>>
        get() = cache.values

    override fun containsKey(key: Class<*>): Boolean {
        return cache.containsKey(key)
    }

    override fun containsValue(value: WeakReference<Any?>): Boolean {
        return cache.containsValue(value)
    }

    /**
     * A returned reference may already be cleared, its get() then yielding null.
     */
    override operator fun get(key: Class<*>): WeakReference<Any?>? {
        return cache[key]
    }

    override fun isEmpty(): Boolean {
        return cache.isEmpty()
    }

    override fun clear() {
        cache.clear()
    }

    override fun put(key: Class<*>, value: WeakReference<Any?>): WeakReference<Any?>? {
        return cache.put(key, value)
    }

    override fun putAll(from: Map<out Class<*>, WeakReference<Any?>>) {
        cache.putAll(from)
    }

    override fun remove(key: Class<*>): WeakReference<Any?>? {
        return cache.remove(key)
    }
}
