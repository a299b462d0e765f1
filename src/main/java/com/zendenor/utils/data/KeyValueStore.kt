/*
 * Thin pass-throughs to MMKVHelper for common reads, writes and removal, with objects stored as
 * JSON strings.
 */
package com.zendenor.utils.data

import com.blankj.utilcode.util.GsonUtils

/**
 * 键值存储的简单读写入口，与 [MMKVHelper] 读写同一份数据
 */
object KeyValueStore {

    fun getString(key: String, defaultValue: String? = ""): String? = MMKVHelper.getString(key, defaultValue)

    fun getLong(key: String, defaultValue: Long = 0L): Long = MMKVHelper.getLong(key, defaultValue)

    fun getInt(key: String, defaultValue: Int = 0): Int = MMKVHelper.getInt(key, defaultValue)

    fun getBool(key: String, defaultValue: Boolean = false): Boolean = MMKVHelper.getBool(key, defaultValue)

    /**
     * Writes go through MMKVHelper.saveData, which picks the storage type from the runtime type of
     * value and returns false if the commit fails.
     */
    fun put(key: String, value: Any): Boolean = MMKVHelper.saveData(key, value)

    /**
     * 对象以 json 字符串存储，用 [getString] 读出后解析
     */
    fun putObject(key: String, value: Any?): Boolean =
        MMKVHelper.saveData(key, if (value == null) "" else GsonUtils.toJson(value))

    /**
     * Removal uses apply, so it is asynchronous and returns nothing.
     */
    fun remove(key: String) = MMKVHelper.removeKey(key)
}
