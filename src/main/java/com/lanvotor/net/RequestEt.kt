/*
 * Builds single network requests as Kotlin flows that merge an optional loading state, a preset
 * hub result, a local request and a cache request, then exposes them as a flow or as LiveData.
 * Both `request` overloads delegate to `requestByFlow` with `launchLoading` set to true. A
 * `RequestBuilder` is filled once by the caller's lambda, and every branch reads it. The
 * `callAwait` and `mapData` helpers run a Retrofit `Call` on the IO dispatcher and wrap the
 * outcome in a `CallResult`.
 */
package com.lanvotor.net

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zendenor.net.entity.CallResult
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import java.io.IOException
import retrofit2.Call

/**
 * 这里用于处理单个请求
 */
object RequestEt {

    /**
     * Tag used by every log call in this object; it is the simple class name of the object.
     */
    internal val TAG = RequestEt::class.java.simpleName

    /**
     * Returns the object itself, so callers using `instance` share the same singleton as direct
     * `RequestEt` access.
     */
    val instance: RequestEt
        get() = this

    /**
     * @param builder 构建一些请求的附属属性
     *
     * @param call 服务实际调用的方法
     *
     */
    inline fun <reified Service, reified ReturnType> request(
        noinline call: suspend Service.() -> CallResult<ReturnType>,
        noinline builder: RequestBuilder<Service, ReturnType, ReturnType>.() -> Unit = {}
    ): LiveData<Resource<ReturnType>> = request(
        { retrofitType, serviceKey -> retrofitType.create(Service::class.java, serviceKey) },
        call,
        { it.toResource(this) },
        builder
    )

    /**
     *
     * @param builder 构建一些请求的附属属性
     *
     * @param mapResult 结果处理
     *
     * @param createService 创建service
     *
     * @param call 服务实际调用的方法
     *
     */
    fun <Service, ResponseType, ReturnType> request(
        createService: (RetrofitType, String) -> Service,
        call: suspend Service.() -> CallResult<ResponseType>,
        mapResult: suspend CallResult<ResponseType>.(RequestBuilder<Service, ResponseType, ReturnType>) -> Resource<ReturnType>,
        builder: (RequestBuilder<Service, ResponseType, ReturnType>.() -> Unit)? = null
    ): LiveData<Resource<ReturnType>> = requestByFlow(
        createService,
        call,
        mapResult,
        true,
        builder
    ).asLiveData()  //asLiveData()   转成liveData

    /**
     * Emits, in merged order, a loading `Resource` only when `launchLoading` is true, the hub
     * result if one was set, and the local and cache results unless `hubOnly` is set. A failure in
     * the local or cache branch is logged and ends only that branch, without emitting.
     */
    fun <Service, ResponseType, ReturnType> requestByFlow(
        createService: (RetrofitType, String) -> Service,
        call: suspend Service.() -> CallResult<ResponseType>,
        mapResult: suspend CallResult<ResponseType>.(RequestBuilder<Service, ResponseType, ReturnType>) -> Resource<ReturnType>,
        launchLoading: Boolean = false,
        req: (RequestBuilder<Service, ResponseType, ReturnType>.() -> Unit)? = null
    ): Flow<Resource<ReturnType>> {

        // One config is shared by all branches; a null `req` leaves the builder's defaults.
        val config = RequestBuilder<Service, ResponseType, ReturnType>().apply {
            req?.invoke(this)
        }

        // The key is read once here, after the builder lambda has run, and both the local and the
        // cache service are created with it.
        val serviceKey = config.serviceKey

        //根据设置的参数构建请求
        val hubRequest = flowOf(config)
            .filter { it.hubResult != null }
            .map { it.hubResult }
            .filter { it != null }
            .map { config.toResource(it!!) }
            .onEach { Log.d(TAG, "hub: $it") }
            .flowOn(Dispatchers.Main)

        //根据设置的参数构建请求，执行请求，处理回调，加入打印
        val localRequest = flowOf(config)
            .filter { config.localEnabled }
            .map { createService(it.retrofitType, serviceKey).call() }
            .onEach { config.onLocalResult(it) }
            .filter { it is CallResult.Success }
            .map { it.mapResult(config) }
            .onEach { Log.d(TAG, "local: $it") }
            .filter { config.localEnabled }
            .flowOn(Dispatchers.IO)
            .cancellable()
            .catch { Log.e(TAG, "local request failed", it) }

        //缓存请求
        val cacheRequest = flowOf(config)
            .filter { config.cacheEnabled }
            .map { createService(config.cacheRetrofitType, serviceKey).call() }
            .onEach { config.onCacheResult(it) }
            .map { it.mapResult(config) }
            .onEach { Log.d(TAG, "cache: $it") }
            .filter { config.cacheEnabled }
            .flowOn(Dispatchers.IO)
            .cancellable()
            .catch { Log.e(TAG, "cache request failed", it) }

        //启动加载时发出加载状态
        val onLoading = flow { emit(Resource.loading<ReturnType>()) }
            .filter { launchLoading }

        //过滤不需要执行的请求
        val localAndCacheRequest = listOf(localRequest, cacheRequest).filter {
            // With `hubOnly` both flows are dropped, and merging an empty list completes at once,
            // so only loading and hub output remain.
            !config.hubOnly
        }
        // `debounce(500)` applies only to local and cache. If both arrive within 500 ms of each
        // other, e.g. cache at 100 ms and local at 300 ms, only the later one passes.
        // `flowOn(Main)` makes the `onStart`, `onCompletion`, `onEmpty` and `catch` callbacks run
        // on the main thread. `onEmpty` fires when no branch emitted anything.
        return listOf(onLoading, hubRequest, localAndCacheRequest.merge().debounce(500)).merge()
            .onStart { config.onStart() }
            .onCompletion { config.onCompletion() }
            .onEmpty { Log.d(TAG, "empty result") }
            .cancellable()
            .catch { Log.e(TAG, "request failed", it) }
            .flowOn(Dispatchers.Main)
    }

    /**
     * 调用call返回data数据，也相当于转换结果集为另一种
     *
     * @param type 返回的原始数据类型，Class<ResponseType::class.java>
     *
     * @param mapData 对获取的实体类转换为界面使用的实体类，{ this }
     *
     *
     * 返回一个CallResult<ReturnType>，可以根据Success进行操作
     *
     */
    suspend fun <ResponseType, ReturnType> Call<ResponseType>.callAwait(
        type: Class<ResponseType>,
        mapData: ResponseType.() -> ReturnType
    ): CallResult<ReturnType> = withContext(Dispatchers.IO) {
        // `execute()` blocks the thread, which is why the body runs in
        // `withContext(Dispatchers.IO)`. An `IOException` from it propagates to the caller.
        val response = this@callAwait.execute()
        val body = response.body()
        // Success needs a 2xx status, a non-null body and a body of the given class. For example,
        // a 204 with no body becomes `Error(204, message)`.
        if (response.isSuccessful && body != null && type.isInstance(body)) {
            CallResult.Success(body.mapData())
        } else {
            // The error carries the HTTP code and message, so a 200 with a body of the wrong type
            // yields code 200.
            CallResult.Error(response.code(), response.message())
        }
    }

    /**
     * 调用call返回data数据
     *
     * 返回一个CallResult<ResultType>，可以根据Success进行操作
     *
     */
    suspend inline fun <reified ResultType> Call<ResultType>.callAwait(): CallResult<ResultType> =
        callAwait(ResultType::class.java) { this }

    /**
     * 执行call并转换结果，网络异常（没有拿到响应）时返回 [CallResult.NET_ERROR_CODE] 的 Error
     *
     * @param type 返回的原始数据类型
     *
     * @param mapData 对获取的实体类的转换
     */
    suspend fun <ResponseType, ReturnType> mapData(
        call: Call<ResponseType>,
        type: Class<*>,
        mapData: (ResponseType) -> ReturnType
    ): CallResult<ReturnType> = try {
        // Because of erasure the cast is not checked here; the `isInstance` test in `callAwait` is
        // the runtime check.
        @Suppress("UNCHECKED_CAST")
        call.callAwait(type as Class<ResponseType>) { mapData(this) }
    } catch (e: IOException) {
        // Logs the URL of the underlying request so that a failure without a response can be
        // traced.
        Log.w(TAG, "request failed: ${call.request().url}", e)
        // `NET_ERROR_CODE` marks a failure with no HTTP response, as opposed to a server status
        // code. Exceptions other than `IOException` are not caught here.
        CallResult.Error(CallResult.NET_ERROR_CODE, e.message)
    }
}
