package com.zendenor.net.entity

import com.lanvotor.net.CacheErrorLogger
import com.lanvotor.net.NetErrorLogger

/**
 * 界面使用的请求结果
 *
 * @param state 状态
 * @param data 数据
 * @param httpCode http 状态码，网络异常时为 [CallResult.NET_ERROR_CODE]
 * @param code 业务码
 * @param message 提示信息
 * @param errorToast 弹出错误提示
 * @param errorToastWithTag 带 tag 弹出错误提示
 * @param isReadFromCacheBeforeNet 是否为请求网络前先读出的缓存
 * @param mockData 是否为模拟（预置）数据
 * @param field 请求的标识，多个请求组合时以 "/&#42;/" 分隔
 * @param actionType 服务端下发的动作类型
 */
data class Resource<out T>(
    val state: ResourceState,
    val data: T?,
    val httpCode: Int = 200,
    val code: Int = 0,
    var message: String? = null,
    var errorToast: (() -> Unit)? = null,
    var errorToastWithTag: ((String) -> Unit)? = null,
    var isReadFromCacheBeforeNet: Boolean = false,
    var mockData: Boolean = false,
    var field: String? = null,
    var actionType: Int = 0
) {

    /**
     * 同 [isReadFromCacheBeforeNet]
     */
    var readFromCacheBeforeNet: Boolean
        get() = isReadFromCacheBeforeNet
        @JvmName("updateReadFromCacheBeforeNet")
        set(value) {
            isReadFromCacheBeforeNet = value
        }

    val loading: Boolean
        get() = state == ResourceState.Loading

    /**
     * 请求已结束（成功或失败）
     */
    val complete: Boolean
        get() = state != ResourceState.Loading

    val success: Boolean
        get() = state == ResourceState.Success

    /**
     * 失败，包括网络异常
     */
    val failure: Boolean
        get() = state == ResourceState.Failure

    /**
     * 网络异常导致的失败（没有拿到 http 响应）
     */
    val netError: Boolean
        get() = failure && httpCode == CallResult.NET_ERROR_CODE

    companion object {

        fun <T> loading(): Resource<T> = Resource(ResourceState.Loading, null)

        fun <T> success(data: T?, httpSatus: Int = 200): Resource<T> =
            Resource(ResourceState.Success, data, httpSatus, httpSatus)

        fun <T> failure(
            httpSatus: Int = 0,
            code: Int = httpSatus,
            data: T? = null,
            message: String? = null
        ): Resource<T> = Resource(ResourceState.Failure, data, httpSatus, code, message)
    }
}

/**
 * 保留状态等信息，替换数据
 */
fun <R> Resource<*>.convert(data: R?): Resource<R> = Resource(
    state, data, httpCode, code, message, errorToast, errorToastWithTag,
    isReadFromCacheBeforeNet, mockData, field, actionType
)

/**
 * 保留 [source] 的状态等信息，替换数据
 */
@JvmName("convertFrom")
fun <R> convert(source: Resource<*>, data: R?): Resource<R> = source.convert(data)

/**
 * 作为成功的结果
 */
fun <T> T.toResource(): Resource<T> = Resource.success(this)

/**
 * 转换为界面使用的结果
 *
 * @param cacheErrorLogger 请求的缓存失败记录
 * @param netErrorLogger 请求的网络失败记录
 * @param isCacheFirst 是否为请求网络前先读出的缓存
 * @param cacheKey 请求的标识
 */
internal fun <T> CallResult<T>.toResource(
    cacheErrorLogger: CacheErrorLogger,
    netErrorLogger: NetErrorLogger,
    isCacheFirst: Boolean,
    cacheKey: String?
): Resource<T> {
    val resource = when (this) {
        is CallResult.Success -> Resource.success(data)
        is CallResult.Error -> Resource.failure(httpSatus = code, message = msg)
    }
    resource.isReadFromCacheBeforeNet = isCacheFirst
    resource.field = cacheKey
    return resource
}
