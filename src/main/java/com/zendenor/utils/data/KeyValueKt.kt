/*
 * Lets callers pass the key as an argument. Each function forwards to the String extension of the
 * same name.
 */
package com.zendenor.utils.data

/**
 * 以 key 作为参数的读写方法，与 MMKVHelperKt 中 String 的扩展方法相同
 */
fun saveData(key: String, value: Any?, listener: MMKVHelper.MMKVDataChangeListener? = null): Boolean =
    key.saveData(value, listener)

/**
 * inline and reified, so the concrete T of each call reaches key.loadData.
 */
inline fun <reified T> loadData(key: String, defaultValue: T? = null): T = key.loadData(defaultValue)

fun loadBool(key: String, defaultValue: Boolean = false): Boolean = key.loadBool(defaultValue)

fun loadInt(key: String, defaultValue: Int = 0): Int = key.loadInt(defaultValue)

fun removeValueForKey(key: String) = key.removeValueForKey()
