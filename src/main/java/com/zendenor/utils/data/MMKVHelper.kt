/*
 * Stores key-value data in one private SharedPreferences file, opened lazily on first use.
 * saveData picks a put call from the value's runtime type, commits synchronously and tells the
 * listener only after a successful commit. Types that SharedPreferences lacks are encoded: a
 * Double as the raw bits of a Long, a ByteArray or Parcelable as a Base64 string, and other
 * objects as JSON. getDouble, getBytes and getParcelable must decode them the same way. The typed
 * getters run inside read, which turns the ClassCastException from a key stored as another type
 * into the default.
 */
package com.zendenor.utils.data

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.zendenor.utils.LifeCycleInjector

/**
 * 键值存储，基于 SharedPreferences
 */
object MMKVHelper {

    /**
     * Changing this name opens a different file, so values saved earlier become unreachable.
     */
    private const val FILE_NAME = "fh_key_value_store"

    /**
     * 数据变化的回调
     */
    interface MMKVDataChangeListener {
        /**
         * Receives the key and the value that was passed to saveData, not a value read back from
         * storage.
         */
        fun onDataChange(key: String, value: Any?)
    }

    /**
     * The Context is chosen once, on first access: LifeCycleInjector's if it returns one,
     * otherwise the application from Utils.
     */
    private val sp: SharedPreferences by lazy {
        (LifeCycleInjector.getContext() ?: Utils.getApp())
            .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 储存，基本类型、字符串、字符串集合、字节数组、Parcelable 直接存储，其它对象存为 json
     * @return 是否成功
     */
    fun saveData(key: String, value: Any, listener: MMKVDataChangeListener? = null): Boolean {
        val editor = sp.edit()
        // Branch order decides values that match more than one type. For example, a Parcelable
        // that is also a Set is stored as the Base64 of its parcel. A Double such as 1.5 is stored
        // as the Long 4609434218613702656.
        when (value) {
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            is Double -> editor.putLong(key, value.toRawBits())
            is ByteArray -> editor.putString(key, Base64.encodeToString(value, Base64.NO_WRAP))
            is Parcelable -> editor.putString(key, Base64.encodeToString(marshall(value), Base64.NO_WRAP))
            is Set<*> -> if (value.all { it is String }) {
                // An empty set passes the all check and is stored as an empty string set. A set
                // with any non-String element goes to JSON instead.
                @Suppress("UNCHECKED_CAST")
                editor.putStringSet(key, value as Set<String>)
            } else {
                editor.putString(key, GsonUtils.toJson(value))
            }
            else -> editor.putString(key, GsonUtils.toJson(value))
        }
        // commit writes synchronously and returns whether it succeeded, so this call blocks,
        // unlike the apply used by the removal methods.
        val success = editor.commit()
        if (success) listener?.onDataChange(key, value)
        return success
    }

    fun getInt(key: String, defaultValue: Int = 0): Int = read(defaultValue) { sp.getInt(key, defaultValue) }

    fun getBool(key: String, defaultValue: Boolean = false): Boolean =
        read(defaultValue) { sp.getBoolean(key, defaultValue) }

    fun getString(key: String, defaultValue: String? = ""): String? =
        read(defaultValue) { sp.getString(key, defaultValue) }

    fun decodeString(key: String, defaultValue: String? = ""): String? = getString(key, defaultValue)

    fun getFloat(key: String, defaultValue: Float = 0f): Float = read(defaultValue) { sp.getFloat(key, defaultValue) }

    fun getLong(key: String, defaultValue: Long = 0L): Long = read(defaultValue) { sp.getLong(key, defaultValue) }

    /**
     * The contains check is needed because a missing key would read 0L and decode to 0.0 instead
     * of defaultValue.
     */
    fun getDouble(key: String, defaultValue: Double = 0.0): Double =
        if (sp.contains(key)) read(defaultValue) { Double.fromBits(sp.getLong(key, 0L)) } else defaultValue

    /**
     * read only catches ClassCastException, so a stored string that is not valid Base64 makes
     * Base64.decode throw to the caller.
     */
    fun getBytes(key: String, defaultValue: ByteArray = ByteArray(0)): ByteArray =
        read(defaultValue) { sp.getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: defaultValue }

    /**
     * Under the SharedPreferences contract, the returned set must not be modified.
     */
    fun getStringSet(key: String, defaultValue: Set<String>? = null): Set<String>? =
        read(defaultValue) { sp.getStringSet(key, defaultValue) }

    fun <T : Parcelable> getParcelable(key: String, clazz: Class<T>): T? = read(null) {
        // A missing key returns null from the read block before any Parcel is obtained.
        val bytes = sp.getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: return@read null
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the position at the end of the data, so it is reset to 0 before
            // reading.
            parcel.setDataPosition(0)
            // Reads with clazz's class loader, matching the writeParcelable call in marshall.
            parcel.readParcelable<T>(clazz.classLoader)
        } finally {
            // Recycled in finally, so the parcel goes back to the pool even if reading throws.
            parcel.recycle()
        }
    }

    fun contains(key: String): Boolean = sp.contains(key)

    /**
     * removeKey and removeValueForKey do the same thing: both use apply, and neither calls a
     * listener.
     */
    fun removeKey(key: String) {
        sp.edit().remove(key).apply()
    }

    fun removeValueForKey(key: String) {
        sp.edit().remove(key).apply()
    }

    /**
     * Clears every key in this file, asynchronously through apply.
     */
    fun clearAll() {
        sp.edit().clear().apply()
    }

    private fun marshall(value: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        return try {
            // writeParcelable records the class name before the contents, and readParcelable in
            // getParcelable needs it to rebuild the object.
            parcel.writeParcelable(value, 0)
            parcel.marshall()
        } finally {
            parcel.recycle()
        }
    }

    /**
     * 类型不一致(同一个 key 存过别的类型)时返回默认值
     */
    private inline fun <T> read(defaultValue: T, block: () -> T): T = try {
        // Only a type mismatch is turned into the default; any other exception reaches the caller.
        block()
    } catch (e: ClassCastException) {
        defaultValue
    }
}
