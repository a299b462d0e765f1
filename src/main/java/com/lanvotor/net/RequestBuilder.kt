/*
 * Holds the options a caller sets for one request before it runs: fetch mode and cache use,
 * loading dialog, error toast, data mappers and preset data. Many setters are aliases that write
 * one shared field, so the last write through any alias wins. The private way property folds
 * useCache into netWay and drives isCacheFirst, cacheRetrofitType and isShowErrorToast. onStart
 * and onCompletion bracket a request to schedule and cancel the loading dialog. onLocalResult and
 * onCacheResult mark whether the value being converted came from the pre-network cache read;
 * toResource passes that flag to the mappers.
 */
package com.lanvotor.net

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.zendenor.net.entity.CallResult
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 单个请求的附属属性：调用方式、缓存、加载框、错误提示、数据转换、预置数据
 *
 * @param Service retrofit 的 service
 * @param ResponseType 接口返回的类型
 * @param ReturnType 界面使用的类型
 */
class RequestBuilder<Service, ResponseType, ReturnType> {

    /**
     * 调用方式
     */
    enum class NetWay {
        /**
         * 只请求网络
         */
        ONLY_NET,

        /**
         * 只读取缓存
         */
        ONLY_CACHE,

        /**
         * 先读取缓存，再请求网络并存储缓存
         */
        CACHE_BEFORE_NET,

        /**
         * 请求网络并存储缓存，网络失败时读取缓存
         */
        CACHE_IF_NET_FAILED,

        /**
         * 只请求网络，并存储缓存
         */
        ONLY_NET_BUT_SAVE_CACHE
    }

    // region 调用方式与缓存

    /**
     * 请求的 baseUrl，为空时使用全局 baseUrl
     */
    var serviceKey: String = ""

    /**
     * 调用方式
     */
    @set:JvmName("netWayValue")
    var netWay: NetWay = NetWay.ONLY_NET

    /**
     * 为 false 时 [NetWay.CACHE_BEFORE_NET]、[NetWay.CACHE_IF_NET_FAILED] 只请求网络
     */
    var useCache: Boolean = true

    /**
     * netWay, setNetWay and setWay all write the same field.
     */
    fun netWay(way: NetWay) {
        netWay = way
    }

    /**
     * The property's setter is renamed netWayValue because, on the JVM, it would otherwise also be
     * setNetWay(NetWay) and clash with this function.
     */
    fun setNetWay(way: NetWay) {
        netWay = way
    }

    fun setWay(way: NetWay) {
        netWay = way
    }

    /**
     * useCache, setCacheable and setEnableCache all write the same flag, which way reads.
     */
    fun useCache(use: Boolean) {
        useCache = use
    }

    fun setCacheable(cacheable: Boolean) {
        useCache = cacheable
    }

    fun setEnableCache(enable: Boolean) {
        useCache = enable
    }

    /**
     * 刷新时不读缓存
     */
    fun setRefresh(refresh: Boolean) {
        // setRefresh(true) turns the cache off, so CACHE_BEFORE_NET and CACHE_IF_NET_FAILED run as
        // ONLY_NET; setRefresh(false) turns it back on.
        useCache = !refresh
    }

    /**
     * Effective mode: netWay CACHE_BEFORE_NET with useCache false gives ONLY_NET, while ONLY_NET,
     * ONLY_CACHE and ONLY_NET_BUT_SAVE_CACHE are kept whatever useCache is.
     */
    private val way: NetWay
        get() = if (!useCache && (netWay == NetWay.CACHE_BEFORE_NET || netWay == NetWay.CACHE_IF_NET_FAILED)) {
            NetWay.ONLY_NET
        } else {
            netWay
        }

    /**
     * 是否在请求网络前先读取缓存
     */
    val isCacheFirst: Boolean
        get() = way == NetWay.CACHE_BEFORE_NET

    /**
     * 是否先读取本地缓存（只有读到缓存才发出结果）
     */
    val localEnabled: Boolean
        get() = isCacheFirst

    /**
     * 读取本地缓存的方式
     */
    val retrofitType: RetrofitType
        get() = RetrofitType.ONLY_CACHE

    /**
     * 是否发出请求（无论成功失败都发出结果）
     */
    val cacheEnabled: Boolean
        get() = true

    /**
     * 发出请求的方式
     */
    val cacheRetrofitType: RetrofitType
        get() = when (way) {
            NetWay.ONLY_NET -> RetrofitType.ONLY_NET
            NetWay.ONLY_CACHE -> RetrofitType.ONLY_CACHE
            // The cache is read first through retrofitType (localEnabled), so the request that
            // follows goes to the network and saves the response.
            NetWay.CACHE_BEFORE_NET -> RetrofitType.ONLY_NET_BUT_SAVE_CACHE
            NetWay.CACHE_IF_NET_FAILED -> RetrofitType.CACHE
            NetWay.ONLY_NET_BUT_SAVE_CACHE -> RetrofitType.ONLY_NET_BUT_SAVE_CACHE
        }

    /**
     * 请求的标识
     */
    var cacheKey: String? = null

    internal val cacheErrorLogger = CacheErrorLogger()

    internal val netErrorLogger = NetErrorLogger()

    /**
     * 当前转换的结果是否为请求网络前读出的缓存
     */
    @Volatile
    private var readingLocal = false

    /**
     * 最近一次请求是否成功
     */
    var result: Boolean = false

    /**
     * Only flags that the next conversion handles the pre-network cache read; the result is not
     * stored and the result field keeps its last value.
     */
    suspend fun onLocalResult(result: CallResult<ResponseType>) {
        readingLocal = true
    }

    /**
     * Clears the flag so later conversions count as network results, and sets result true only for
     * CallResult.Success.
     */
    suspend fun onCacheResult(result: CallResult<ResponseType>) {
        readingLocal = false
        this.result = result is CallResult.Success
    }

    /**
     * toResource copies this onto the resource and passes it to dataMapper as the Boolean
     * argument.
     */
    fun isReadFromCacheBeforeNet(): Boolean = readingLocal

    /**
     * Returns cacheKey, which toResource(hub) stores in resource.field; it is null when no key was
     * set.
     */
    fun requestField(): String? = cacheKey

    // endregion

    // region 加载框

    /**
     * 请求时是否显示加载框
     */
    @set:JvmName("showLoadingValue")
    var showLoading: Boolean = false

    /**
     * 同 [showLoading]
     */
    var loading: Boolean
        get() = showLoading
        /**
         * Renamed because this setter's default JVM name, setLoading(Boolean), would clash with
         * the function setLoading below.
         */
        @JvmName("loadingValue")
        set(value) {
            showLoading = value
        }

    /**
     * 同 [showLoading]
     */
    var isShowLoading: Boolean
        get() = showLoading
        /**
         * Renamed because the default JVM setter name setShowLoading(Boolean) clashes with the
         * function setShowLoading.
         */
        @JvmName("isShowLoadingValue")
        set(value) {
            showLoading = value
        }

    /**
     * 同 [showLoading]
     */
    var isLoading: Boolean
        get() = showLoading
        /**
         * Renamed because the default JVM setter name setLoading(Boolean) clashes with the
         * function setLoading.
         */
        @JvmName("isLoadingValue")
        set(value) {
            showLoading = value
        }

    /**
     * 同 [showLoading]
     */
    var showLoadingDialog: Boolean
        get() = showLoading
        /**
         * Renamed because the default JVM setter name setShowLoadingDialog(Boolean) clashes with
         * the function of that name.
         */
        @JvmName("showLoadingDialogValue")
        set(value) {
            showLoading = value
        }

    /**
     * 显示加载框并在请求结束后关闭
     */
    var autoHideLoadTips: Boolean
        get() = showLoading
        set(value) {
            showLoading = value
        }

    /**
     * 为 false 时请求结束后不关闭加载框
     */
    var autoCloseLoadTips: Boolean = true

    /**
     * 加载框是否全屏
     */
    var isFullScreenLoading: Boolean = false

    /**
     * 加载框的文字
     */
    @set:JvmName("loadingMessageValue")
    var loadingMessage: String = ""

    /**
     * 同 [loadingMessage]
     */
    var loadTips: String
        get() = loadingMessage
        set(value) {
            loadingMessage = value
        }

    /**
     * 同 [loadingMessage]
     */
    var dialogMsg: String
        get() = loadingMessage
        set(value) {
            loadingMessage = value
        }

    /**
     * 请求开始后过多久才显示加载框（毫秒），请求在此之前结束则不显示
     */
    var loadingDelay: Long = 0L

    /**
     * 同 [loadingDelay]
     */
    var needLoadMinDuration: Long
        get() = loadingDelay
        set(value) {
            loadingDelay = value
        }

    /**
     * 同 [loadingDelay]
     */
    var requestDelayMils: Long
        get() = loadingDelay
        set(value) {
            loadingDelay = value
        }

    /**
     * 同 [loadingDelay]
     */
    var debounceInterval: Long
        get() = loadingDelay
        set(value) {
            loadingDelay = value
        }

    /**
     * 加载框能否取消
     */
    @set:JvmName("isCancelableValue")
    var isCancelable: Boolean = true

    fun setShowLoading(show: Boolean) {
        showLoading = show
    }

    fun showLoading(show: Boolean) {
        showLoading = show
    }

    fun enableLoading(enable: Boolean) {
        showLoading = enable
    }

    fun loading(show: Boolean) {
        showLoading = show
    }

    fun setLoading(show: Boolean) {
        showLoading = show
    }

    fun showLoadingDialog(show: Boolean) {
        showLoading = show
    }

    fun setShowLoadingDialog(show: Boolean) {
        showLoading = show
    }

    fun setLoadingText(text: String) {
        loadingMessage = text
    }

    fun loadingText(text: String) {
        loadingMessage = text
    }

    fun loadingText(): String = loadingMessage

    fun loadingMessage(text: String) {
        loadingMessage = text
    }

    fun setLoadingMessage(text: String) {
        loadingMessage = text
    }

    fun setLoadingMsg(text: String) {
        loadingMessage = text
    }

    fun loadingDelay(millis: Long) {
        loadingDelay = millis
    }

    fun setDelayMillis(millis: Long) {
        loadingDelay = millis
    }

    fun delayMillis(millis: Long) {
        loadingDelay = millis
    }

    fun requestDelay(millis: Long) {
        loadingDelay = millis
    }

    /**
     * 延迟显示加载框
     */
    fun setDelayLoading(delayLoading: Boolean) {
        // true sets DEFAULT_LOADING_DELAY (500 ms) and false sets 0, which onStart treats as
        // showing at once.
        loadingDelay = if (delayLoading) DEFAULT_LOADING_DELAY else 0L
    }

    fun cancelable(cancelable: Boolean) {
        isCancelable = cancelable
    }

    fun setCancelable(cancelable: Boolean) {
        isCancelable = cancelable
    }

    fun setLoadingCancelable(cancelable: Boolean) {
        isCancelable = cancelable
    }

    fun loadingCancelable(cancelable: Boolean) {
        isCancelable = cancelable
    }

    /**
     * 加载框的配置
     */
    fun loadingDialogConfig(): LoadingDialogConfig = LoadingDialogConfig(isCancelable, isFullScreenLoading)

    /**
     * When no action is set, onStart schedules nothing even if showLoading is true.
     */
    private var showLoadingAction: ((Activity?, CoroutineScope) -> Unit)? = null

    private var hideLoadingAction: ((CoroutineScope) -> Unit)? = null

    /**
     * Set only when onStart schedules a show; onCompletion returns early while it is null.
     */
    private var loadingScope: CoroutineScope? = null

    private var loadingJob: Job? = null

    /**
     * 显示加载框的方法，参数为当前的 activity 和它的协程作用域
     */
    fun onShowLoading(action: (Activity?, CoroutineScope) -> Unit) {
        showLoadingAction = action
    }

    /**
     * 关闭加载框的方法
     */
    fun onHideLoading(action: (CoroutineScope) -> Unit) {
        hideLoadingAction = action
    }

    /**
     * 请求开始
     */
    fun onStart() {
        // On these early returns nothing is scheduled and loadingScope keeps any value from an
        // earlier onStart.
        if (!showLoading) return
        val action = showLoadingAction ?: return
        // The top activity may be null; the action then receives null along with a MainScope.
        val activity: Activity? = ActivityUtils.getTopActivity()
        // An activity that is a LifecycleOwner lends its lifecycleScope, so a pending show is
        // cancelled with that lifecycle; otherwise a new MainScope is used.
        val scope = (activity as? LifecycleOwner)?.lifecycleScope ?: MainScope()
        loadingScope = scope
        loadingJob = scope.launch {
            // With loadingDelay 500 and a request finishing in 300 ms, onCompletion cancels the
            // job during the delay and the dialog never appears.
            if (loadingDelay > 0) delay(loadingDelay)
            action(activity, scope)
        }
    }

    /**
     * 请求结束
     */
    fun onCompletion() {
        val scope = loadingScope ?: return
        // Cancelled before hiding, so a show still waiting on its delay cannot appear after the
        // hide.
        loadingJob?.cancel()
        loadingJob = null
        // With autoCloseLoadTips false the dialog stays up, and closing it is left to the caller.
        if (autoCloseLoadTips) {
            hideLoadingAction?.invoke(scope)
        }
    }

    // endregion

    // region 错误提示

    /**
     * 失败时是否自动弹出提示
     */
    @set:JvmName("showErrorToastValue")
    var showErrorToast: Boolean = true

    /**
     * 同 [showErrorToast]
     */
    var showToast: Boolean
        get() = showErrorToast
        /**
         * Renamed because the default JVM setter name setShowToast(Boolean) clashes with the
         * function setShowToast.
         */
        @JvmName("showToastValue")
        set(value) {
            showErrorToast = value
        }

    /**
     * 同 [showErrorToast]
     */
    var autoToast: Boolean
        get() = showErrorToast
        set(value) {
            showErrorToast = value
        }

    /**
     * 同 [showErrorToast]
     */
    var toast: Boolean
        get() = showErrorToast
        set(value) {
            showErrorToast = value
        }

    /**
     * 同 [showErrorToast]
     */
    var flag: Boolean
        get() = showErrorToast
        /**
         * Renamed because the default JVM setter name setFlag(Boolean) clashes with the function
         * setFlag.
         */
        @JvmName("flagValue")
        set(value) {
            showErrorToast = value
        }

    /**
     * 同 [showErrorToast]
     */
    var isHandleMessage: Boolean
        get() = showErrorToast
        set(value) {
            showErrorToast = value
        }

    /**
     * 失败或无数据时是否显示空页面
     */
    var showEmptyView: Boolean = true

    /** A read of the cache alone that finds nothing is not told to the user. */
    fun isShowErrorToast(): Boolean = showErrorToast && way != NetWay.ONLY_CACHE

    fun showErrorToast(show: Boolean) {
        showErrorToast = show
    }

    fun setShowToast(show: Boolean) {
        showErrorToast = show
    }

    fun showToast(show: Boolean) {
        showErrorToast = show
    }

    fun setShowError(show: Boolean) {
        showErrorToast = show
    }

    fun showErrorMsg(show: Boolean) {
        showErrorToast = show
    }

    fun setShowErrorMsg(show: Boolean) {
        showErrorToast = show
    }

    fun setAutoError(show: Boolean) {
        showErrorToast = show
    }

    fun setFlag(flag: Boolean) {
        showErrorToast = flag
    }

    fun showEmptyView(show: Boolean) {
        showEmptyView = show
    }

    /**
     * 不显示加载框，也不弹出错误提示
     */
    fun silent() {
        // showEmptyView is left as it was, and a later setter call can turn either flag back on.
        showLoading = false
        showErrorToast = false
    }

    // endregion

    // region 数据转换

    /**
     * 成功且有数据时对数据的转换，第二个参数为是否为请求网络前读出的缓存
     */
    var transform: (suspend (ReturnType, Boolean) -> ReturnType)? = null

    /**
     * 同 [transform]
     */
    var resultMapper: (suspend (ReturnType, Boolean) -> ReturnType)?
        get() = transform
        set(value) {
            transform = value
        }

    /**
     * 在 [transform] 之后对成功数据的转换
     */
    @set:JvmName("requestValue")
    var request: (suspend ReturnType.() -> ReturnType)? = null

    /**
     * 对接口返回的原始数据（可能为空）的转换
     */
    private var rawTransform: (suspend (ReturnType?, Boolean) -> ReturnType?)? = null

    /**
     * 在 [rawTransform] 之后对原始数据的转换
     */
    var transformationData: ((ReturnType?) -> ReturnType?)? = null

    /**
     * 成功时收到数据（可能为空）
     */
    var onSuccess: ((ReturnType?) -> Unit)? = null

    /**
     * 为 false 时允许数据为空，空数据由 [onNullData] 提供
     */
    var requireData: Boolean = true

    /**
     * Used only while requireData is false; rawDataMapper ignores it otherwise.
     */
    private var nullData: (suspend () -> ReturnType)? = null

    /**
     * 为 true 时不做数据转换
     */
    @set:JvmName("wantOriginalValue")
    var wantOriginal: Boolean = false

    fun transform(block: suspend ReturnType.(Boolean) -> ReturnType) {
        // Adapts the receiver-style block to the two-argument form, so data.block(flag) is called
        // with the cache flag.
        transform = { data, flag -> data.block(flag) }
    }

    /**
     * The unused Unit parameter gives this overload a JVM signature different from the
     * receiver-style transform above, since both suspend function types erase to the same type.
     */
    fun transform(unit: Unit = Unit, block: suspend (ReturnType, Boolean) -> ReturnType) {
        transform = block
    }

    fun transformData(block: suspend (ReturnType, Boolean) -> ReturnType) {
        transform = block
    }

    fun mapResult(block: suspend (ReturnType, Boolean) -> ReturnType) {
        transform = block
    }

    fun convert(block: suspend (ReturnType, Boolean) -> ReturnType) {
        transform = block
    }

    fun setTemplateProcessor(block: suspend (ReturnType, Boolean) -> ReturnType) {
        transform = block
    }

    fun onResult(block: suspend ReturnType.() -> ReturnType) {
        request = block
    }

    fun setRequest(block: suspend ReturnType.() -> ReturnType) {
        request = block
    }

    fun request(block: suspend ReturnType.() -> ReturnType) {
        request = block
    }

    fun setDetailProcessor(block: suspend (ReturnType?, Boolean) -> ReturnType?) {
        rawTransform = block
    }

    /**
     * Passing true turns off the onNullData fallback even when a block was set.
     */
    fun requireData(require: Boolean) {
        requireData = require
    }

    /**
     * Also clears requireData, so rawDataMapper falls back to this block when the mapped data is
     * null.
     */
    fun onNullData(block: suspend () -> ReturnType) {
        requireData = false
        nullData = block
    }

    fun setWantOriginal(wantOriginal: Boolean) {
        this.wantOriginal = wantOriginal
    }

    /**
     * 对原始数据的转换：[setDetailProcessor]、[transformationData]，之后为空时取 [onNullData]
     */
    fun rawDataMapper(): (suspend (ReturnType?, Boolean) -> ReturnType?)? {
        // Builds the mapper from the current fields; a mapper already returned keeps the values it
        // captured even if setters are called later.
        if (wantOriginal) return null
        val raw = rawTransform
        val plain = transformationData
        val onNull = if (requireData) null else nullData
        // null when nothing is configured, so callers can skip raw mapping altogether.
        if (raw == null && plain == null && onNull == null) return null
        return { data, flag ->
            var mapped = if (raw != null) raw(data, flag) else data
            if (plain != null) mapped = plain(mapped)
            // Example: data null, no raw or plain mapper, requireData false and onNullData {
            // emptyList() } gives emptyList(); with requireData true the null is returned.
            mapped ?: onNull?.invoke()
        }
    }

    /**
     * 对成功数据的转换：[transform]、[request]，之后交给 [onSuccess]
     */
    fun dataMapper(): (suspend (ReturnType, Boolean) -> ReturnType)? {
        // wantOriginal drops transform and request but keeps onSuccess, so the untouched data
        // still reaches it.
        val mapper = if (wantOriginal) null else transform
        val then = if (wantOriginal) null else request
        val success = onSuccess
        if (mapper == null && then == null && success == null) return null
        return { data, flag ->
            var mapped = if (mapper != null) mapper(data, flag) else data
            if (then != null) mapped = mapped.then()
            // Order is transform, then request, then onSuccess with the final value: with
            // transform doubling 3 and request adding 1, onSuccess receives 7 and 7 is returned.
            success?.invoke(mapped)
            mapped
        }
    }

    // endregion

    // region 预置数据

    /**
     * 不请求，只发出 [localResult]
     */
    private var skipRequest = false

    private var localData: (suspend () -> ReturnType)? = null

    /**
     * 为 false 时不请求，只发出 [setPreRequest] 的数据
     */
    private var requestEnabled = true

    private var preRequest: (suspend () -> ReturnType)? = null

    private var useDefaultData = false

    private var defaultData: (suspend () -> ReturnType)? = null

    private var mockData: (suspend () -> ReturnType)? = null

    /**
     * 模拟数据，同 [mockData]
     */
    var flowRequest: (suspend () -> ReturnType)?
        get() = mockData
        set(value) {
            mockData = value
        }

    /**
     * Takes effect only with a localResult block; without one, hubOnly stays false and hubResult
     * skips this case.
     */
    fun skipRequest(skip: Boolean) {
        skipRequest = skip
    }

    fun localResult(block: suspend () -> ReturnType) {
        localData = block
    }

    /**
     * false takes effect only with a setPreRequest block; without one the request still runs.
     */
    fun setRequestEnabled(enabled: Boolean) {
        requestEnabled = enabled
    }

    fun setPreRequest(block: suspend () -> ReturnType) {
        preRequest = block
    }

    fun useDefaultData(use: Boolean) {
        useDefaultData = use
    }

    fun defaultData(block: suspend () -> ReturnType) {
        defaultData = block
    }

    fun setMockData(block: suspend () -> ReturnType) {
        mockData = block
    }

    fun mockData(block: suspend () -> ReturnType) {
        mockData = block
    }

    /**
     * 只发出预置的数据，不请求
     */
    val hubOnly: Boolean
        get() = (skipRequest && localData != null) || (!requestEnabled && preRequest != null)

    /**
     * 预置的数据：不请求时为 [localResult]、[setPreRequest]，否则为 [defaultData]（开启时），在请求结果之前发出；
     * [mockData] 只用于模拟模式（各模块 MOCK_ENABLED），本应用未开启，不发出
     */
    val hubResult: (suspend () -> ReturnType?)?
        get() = when {
            // The first match wins: skipRequest with localResult set beats a setPreRequest block
            // even when requestEnabled is also false.
            skipRequest && localData != null -> localData
            !requestEnabled && preRequest != null -> preRequest
            // defaultData is emitted only while useDefaultData is true, and it is the only branch
            // that does not replace the request.
            useDefaultData && defaultData != null -> defaultData
            else -> null
        }

    /**
     * 预置数据转为结果
     */
    suspend fun toResource(hub: suspend () -> ReturnType?): Resource<ReturnType> {
        // The preset value is always wrapped as a success with code 200, even when the block
        // returns null.
        val resource = Resource.success(hub(), 200)
        MockDataMarker()(resource)
        // Tags the resource with cacheKey so it can be told apart from other requests.
        resource.field = requestField()
        return resource
    }

    /**
     * 接口结果直接转为界面结果（接口类型与界面类型相同时）
     */
    suspend fun toResource(result: CallResult<ReturnType>): Resource<ReturnType> {
        // Precondition: used only when ResponseType and ReturnType are the same type, which this
        // cast assumes.
        @Suppress("UNCHECKED_CAST")
        val resource = ResultToResourceMapper()(result, this as RequestBuilder<Service, ReturnType, ReturnType>)
        // Set before mapping so dataMapper receives whether this result is the pre-network cache
        // read.
        resource.isReadFromCacheBeforeNet = isReadFromCacheBeforeNet()
        if (resource.success) {
            val data = resource.data
            // Success with null data skips dataMapper entirely, so onSuccess is not called for it;
            // failures are returned without mapping.
            val mapped = if (data != null) dataMapper()?.invoke(data, resource.isReadFromCacheBeforeNet) ?: data else data
            return resource.copy(data = mapped)
        }
        return resource
    }

    // endregion

    // region token

    /**
     * 请求是否需要 token
     */
    @set:JvmName("needTokenValue")
    var needToken: Boolean = true

    /**
     * 请求是否需要登录
     */
    var requireLogin: Boolean = false

    /**
     * 以 flow 方式请求
     */
    @set:JvmName("flowValue")
    var flow: Boolean = false

    /**
     * 拦截中文
     */
    var interceptChinese: Boolean = false

    /**
     * 自动加载
     */
    var autoLoad: Boolean = false

    /**
     * The needToken and flow properties have their setters renamed (needTokenValue, flowValue)
     * because their default JVM names would clash with setNeedToken and setFlow.
     */
    fun setNeedToken(need: Boolean) {
        needToken = need
    }

    fun requireLogin(require: Boolean) {
        requireLogin = require
    }

    fun setFlow(flow: Boolean) {
        this.flow = flow
    }

    /**
     * Can only turn the flag on; assign interceptChinese directly to turn it off.
     */
    fun interceptChinese() {
        interceptChinese = true
    }

    // endregion

    companion object {
        /**
         * [setDelayLoading] 时加载框的延迟
         */
        const val DEFAULT_LOADING_DELAY = 500L
    }
}

/**
 * 加载框的配置
 *
 * @param cancelable 能否取消
 * @param fullScreen 是否全屏
 */
data class LoadingDialogConfig(val cancelable: Boolean, val fullScreen: Boolean)
