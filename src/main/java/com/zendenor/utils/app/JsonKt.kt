/*
 * Gson-backed JSON helpers: parse a nullable string into a reified type, read an asset file into
 * one string, and serialize any value. Failures come back as null from parsing or as an empty
 * string from the other two, not as exceptions.
 */
package com.zendenor.utils.app

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

inline fun <reified T> String?.fromJson(): T? {
    if (this == null) return null
    return try {
        // Because the function is inline and reified, the anonymous TypeToken keeps the full
        // generic type, so List<Foo> parses as a list of Foo rather than raw maps.
        GsonUtils.fromJson<T>(this, object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        null
    }
}

fun Context.getJson(fileName: String): String {
    val stringBuilder = StringBuilder()
    try {
        BufferedReader(InputStreamReader(assets.open(fileName))).use { bf ->
            var line: String?
            while (bf.readLine().also { line = it } != null) {
                line?.let {
                    stringBuilder.append(it)
                }
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return stringBuilder.toString()
}

fun Any?.toJson(): String {
    return if (this == null) ""
    else GsonUtils.toJson(this) ?: ""
}
