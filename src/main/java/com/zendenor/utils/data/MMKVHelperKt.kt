/*
 * Extension functions treat a String as a storage key and pass reads, writes and removals to
 * MMKVHelper. Typed reads choose a getter from the reified type, and objects are read back as a
 * stored string parsed by Gson.
 */
package com.zendenor.utils.data

import android.os.Parcelable
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken

/**
 * 储存
 * @param [value] 值
 * @param [listener] 数据回调
 * @return 是否成功
 */
fun String.saveData(value: Any?, listener: MMKVHelper.MMKVDataChangeListener? = null): Boolean {
    // A null value is never handed on: the call returns false and nothing is written.
    return if (value == null) false else MMKVHelper.saveData(this, value, listener)
}

/**
 * 读取数据
 * @param String
 * @return T
 */
inline fun <reified T> String.loadData(defaultValue: T? = null): T {
    // The branch follows the reified class, so "k".loadData<Int>() with no default calls
    // getInt("k", 0), and any unlisted type throws.
    return when (T::class) {
        Int::class -> MMKVHelper.getInt(this, (defaultValue ?: 0) as Int)
        Boolean::class -> MMKVHelper.getBool(this, (defaultValue ?: false) as Boolean)
        String::class -> MMKVHelper.getString(this, (defaultValue ?: "") as String)
        Float::class -> MMKVHelper.getFloat(this, (defaultValue ?: 0f) as Float)
        Long::class -> MMKVHelper.getLong(this, (defaultValue ?: 0L) as Long)
        Double::class -> MMKVHelper.getDouble(this, (defaultValue ?: 0.0) as Double)
        ByteArray::class -> MMKVHelper.getBytes(this, ByteArray(0))
        else -> {
            throw RuntimeException("类型不支持")
        }
    } as T
}

/**
 * 读取Object
 * @param String
 * @return T
 */

inline fun <reified T> String.loadObj(): T? {
    // An unset key reads as an empty string, which takeIf turns into null, and a failed parse is
    // swallowed and also gives null.
    return loadData<String>()?.takeIf { it.isNotBlank() }?.let {
        try {
            // The anonymous TypeToken subclass keeps the full generic type, such as List<Foo>, for
            // Gson.
            val type = object : TypeToken<T>() {}.type
            return GsonUtils.fromJson<T>(it, type)
        } catch (e: Exception) {
        }
        return@let null
    }
}

/**
 * 读取Parcelable
 * @param String
 * @return Parcelable
 */

inline fun <reified T : Parcelable> String.loadData(): T? {
    // The reified class object is passed so the helper knows which Parcelable type to rebuild.
    return MMKVHelper.getParcelable(this, T::class.java)
}

/**
 * 删除某个key
 * @param String
 * @return Unit
 */

fun String.removeKey() {
    MMKVHelper.removeKey(this)
}

/**
 * 消除某个key
 * @param String
 * @return Unit
 */

fun String.removeValueForKey() {
    MMKVHelper.removeValueForKey(this)
}

fun String.loadInt(defaultValue: Int = 0): Int {
    return MMKVHelper.getInt(this, defaultValue)
}

fun String.loadBool(defaultValue: Boolean = false): Boolean {
    return MMKVHelper.getBool(this, defaultValue)
}
