/*
 * Turns flows of Resource into requests run in viewModelScope. Each launch variant only builds a
 * LaunchObserverImpl holding a request lambda, and nothing is collected until one of its observe
 * methods is called. Observe cancels the Job stored under the same key in the shared map and then
 * stores the new Job, so a repeated key replaces the earlier request. The request collects on
 * Dispatchers.IO, turns exceptions into failure resources, caches the latest value and calls the
 * callback. The launchAwait variants suspend until the first complete resource arrives.
 */
package com.zendenor.base.utils

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import com.zendenor.base.App
import com.zendenor.net.entity.Resource
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

open class BaseViewModel(app: Application) : AndroidViewModel(app) {

    val app: App
        get() = getApplication()

    /**
     * 优化Stateflow
     * replay：重播，订阅之前的实时演播时，希望提供多少项
     * extraBufferCapacity：额外缓冲区容量
     * onBufferOverflow：当缓冲区已满时执行的操作（挂起，丢弃最旧的，然后删除新的）
     */
    fun <T> createLiveFlow(): MutableSharedFlow<T> {
        // With replay 0, late collectors get no earlier values. With one extra buffer slot and
        // DROP_OLDEST, emit never suspends, because a full buffer drops its oldest value.
        return MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }

    /**
     * Used as a default argument, so it runs inside the calling method's frame. It takes the first
     * stack frame whose class is the runtime class, so a caller declared in another class yields
     * an empty name.
     */
    private fun getMethodName(): String = Thread.currentThread().stackTrace
        .filter { it.className == javaClass.name && it.methodName != "getMethodName" }
        .firstOrNull()?.methodName.orEmpty()


    /**
     * Maps each key to its running Job. It is shared by every observer built here, and those
     * observers hold it only through a weak reference.
     */
    private val map: MutableMap<String, Job?> by lazy {
        mutableMapOf()
    }

    /**
     * The receiver flow is captured by the request lambda and is not collected until observe is
     * called.
     */
    fun <T> Flow<Resource<T>>.launch(
        key: String? = getMethodName(), //key必须对每个请求都唯一!不能重复,默认用方法名做为key
    ): ViewModelLaunchObserver<T> = LaunchObserverImpl<T>(app, viewModelScope, map, key).also { observer ->
        observer.request = { owner, state -> request(this, owner, state, observer) }
    }

    private suspend fun <T> request(
        flow: Flow<Resource<T>>,
        owner: LifecycleOwner?,
        minActiveState: Lifecycle.State?,
        observer: LaunchObserverImpl<T>
    ) {
        // Lifecycle-bound collection applies only when both owner and state are given. Otherwise
        // collection lasts until the launching job is cancelled.
        val customFlow: Flow<Resource<T>> = if (owner != null && minActiveState != null) flow.flowWithLifecycle(owner.lifecycle, minActiveState) else flow
        // Catch handles upstream exceptions, and flowOn moves that upstream, catch included, to
        // IO. The collect block still runs in the launching coroutine's context.
        customFlow.catch { emit(Resource.failure(message = it.message)) }.flowOn(Dispatchers.IO).collect {
            observer.resource = it
            observer.result?.invoke(it)
        }
    }

    suspend fun <T> Flow<Resource<T>>.launchAwait(
        owner: LifecycleOwner,
        minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
        key: String? = getMethodName(), //key必须对每个请求都唯一!不能重复,默认用方法名做为key
    ): Resource<T> = suspendCoroutine { continuation ->
        var resumed = false
        // The flag guards against resuming twice, because the flow may emit more than one complete
        // resource and a second resume would throw.
        launch(key).observe(owner, minActiveState) { if (!resumed && it.complete) { resumed = true; continuation.resume(it) } }
    }

    suspend fun <T> Flow<Resource<T>>.launchAwait(
        key: String? = getMethodName(), //key必须对每个请求都唯一!不能重复,默认用方法名做为key
    ): Resource<T> = suspendCoroutine { continuation ->
        var resumed = false
        launch(key).observe { if (!resumed && it.complete) { resumed = true; continuation.resume(it) } }
    }

    /**
     * 同 [launch]，请求以参数传入
     */
    @JvmName("launchFlowArg")
    fun <T> launch(flow: Flow<Resource<T>>, key: String? = getMethodName()): ViewModelLaunchObserver<T> = flow.launch(key)

    fun <T> launchFlow(flow: Flow<Resource<T>>, key: String? = getMethodName()): ViewModelLaunchObserver<T> = flow.launch(key)

    fun <T> Flow<Resource<T>>.launchObserver(key: String? = getMethodName()): ViewModelLaunchObserver<T> = launch(key)

    fun <T> Flow<Resource<T>>.launchLive(key: String? = getMethodName()): ViewModelLaunchObserver<T> = launch(key)

    /**
     * 同 [launchAwait]，请求以参数传入
     */
    @JvmName("launchAwaitFlowArg")
    suspend fun <T> launchAwait(flow: Flow<Resource<T>>, key: String? = getMethodName()): Resource<T> = flow.launchAwait(key)

    @JvmName("launchAwaitKeyFlowArg")
    suspend fun <T> launchAwaitKey(flow: Flow<Resource<T>>, key: String? = getMethodName()): Resource<T> = flow.launchAwait(key)

    suspend fun <T> Flow<Resource<T>>.launchAwaitKey(key: String? = getMethodName()): Resource<T> = launchAwait(key)

    /**
     * 在主线程中调用
     */
    fun <Q> MutableSharedFlow<Q>.setValue(value: Q) {
        // Emission is launched in viewModelScope, so callers need not suspend.
        viewModelScope.launch { emit(value) }
    }

    /**
     * 类似LiveData的switchMap,将一个值转换为一个LiveData
     * 用于状态变化时,需要依赖这个对象请求网络等挂起函数的时候, 会自动取消上一个对象的请求
     *
     * 此[switchMap]不需要监听生命周期,在主线程中调用
     * key必须对每个请求都唯一!不能重复,默认用方法名做为key
     */
    fun <Q, T> MutableSharedFlow<Q>.switchMap(
        key: String? = null,
        flow: suspend Q.() -> Flow<Resource<T>>,
    ): ViewModelLaunchObserver<T> = LaunchObserverImpl<T>(app, viewModelScope, map, key).also { observer ->
        var lastJob: Job? = null
        // Each new source value cancels the previous inner request before starting another. The
        // outer collect is the Job that is saved under the key.
        observer.request = { owner, state ->
            collect { value ->
                lastJob?.cancel()
                lastJob = viewModelScope.launch { request(value.flow(), owner, state, observer) }
            }
        }
    }

    /**
     * Holds weak references so that the observer alone does not keep the app, scope or map alive.
     */
    private class LaunchObserverImpl<T>(app: App, scope: CoroutineScope, map: MutableMap<String, Job?>, private val key: String?) : ViewModelLaunchObserver<T> {
        private val appRef = WeakReference(app)
        private val scopeRef = WeakReference(scope)
        private val mapRef = WeakReference(map)

        private val map: MutableMap<String, Job?>?
            get() = mapRef.get()

        var request: (suspend (owner: LifecycleOwner?, state: Lifecycle.State?) -> Unit)? = null
        var result: ((Resource<T>) -> Unit)? = null
        var resource: Resource<T>? = null

        private fun cancel() {
            // A null or blank key disables both cancelling and saving, so such requests can run
            // side by side.
            if (key == null || key.isBlank()) return
            map?.get(key)?.cancel()
        }

        private fun saveJob(job: Job?) {
            if (key == null || key.isBlank()) return
            map?.put(key, job)
        }

        override val value: Resource<T>? get() = resource

        override fun observe(callback: (Resource<T>) -> Unit) {
            result = callback
            cancel()
            // If the scope has already been collected, no Job is started and null is stored under
            // the key.
            saveJob(scopeRef.get()?.launch { request?.invoke(null, null) })
        }

        override fun observe(owner: LifecycleOwner, minActiveState: Lifecycle.State, callback: (Resource<T>) -> Unit) {
            result = callback
            cancel()
            saveJob(scopeRef.get()?.launch { request?.invoke(owner, minActiveState) })
        }

        override fun observeForever(callback: (Resource<T>) -> Unit) {
            result = callback
            // Runs in the App's scope and is never stored in the map, so a later request with the
            // same key cannot cancel it.
            appRef.get()?.scope?.launch { request?.invoke(null, null) }
        }
    }

    companion object {
        private val TAG = BaseViewModel::class.java.simpleName
    }
}
