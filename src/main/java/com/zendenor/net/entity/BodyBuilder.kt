/*
 * Turns key-value pairs into a JSON request body serialized by Gson. toMap keeps argument order,
 * and for a repeated key the last value wins; no pairs gives {}.
 */
package com.zendenor.net.entity

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 构建 json 请求体
 */
object BodyBuilder {

    private val JSON = "application/json; charset=utf-8".toMediaType()

    /**
     * A single Gson instance is created lazily and reused for every body.
     */
    private val gson by lazy { Gson() }

    /**
     * 以键值对构建 json 请求体，值为 null 的键不写入
     */
    fun build(vararg pairs: Pair<String, Any?>): RequestBody = build(pairs.toMap())

    /**
     * 以 map 构建 json 请求体
     */
    private fun build(map: Map<String, Any?>): RequestBody = gson.toJson(map).toRequestBody(JSON)

    /**
     * 只有一个键值对的请求体
     */
    fun buildOf(key: String, value: Any?): RequestBody = build(key to value)

    /**
     * 值为同一类型的请求体
     */
    fun <T> create(vararg pairs: Pair<String, T>): RequestBody = build(pairs.toMap())
}
