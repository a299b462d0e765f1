/*
 * Room type converters that store a string list as a Gson JSON array and read it back; null maps
 * to null in both directions.
 */
package com.zendenor.utils.entity

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Room 的类型转换
 */
class Converters {

    @TypeConverter
    fun fromStringList(list: List<String>?): String? = list?.let { Gson().toJson(it) }

    /**
     * The TypeToken keeps the List<String> element type that erasure would otherwise lose.
     */
    @TypeConverter
    fun toStringList(json: String?): List<String>? =
        json?.let { Gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) }
}
