/*
 * Suspends until a LiveData of Resource delivers a finished result, skipping every emission whose
 * complete flag is false. The block runs in the caller's context, then observing moves to the main
 * thread, where LiveData requires observe and removeObserver to be called. The coroutine resumes
 * with the first complete resource, and the finally step detaches the observer whether the wait
 * ended normally or by cancellation. The top-level functions below differ only in name or receiver
 * and delegate to the same method.
 */
package com.lanvotor.net

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.zendenor.net.entity.Resource
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 挂起等待一个请求的结果：跳过加载中的状态，返回第一个结束（成功或失败）的结果
 */
object ResourceFetcher {

    /**
     * 在 [owner] 的生命周期内观察 [block] 返回的 LiveData，直到请求结束
     */
    suspend fun <T> fetch(owner: LifecycleOwner, block: suspend () -> LiveData<Resource<T>>): Resource<T> {
        // The request is built before switching threads, so block runs on whatever dispatcher the
        // caller uses.
        val liveData = block()
        // Main.immediate skips an extra dispatch when the caller is already on the main thread.
        return withContext(Dispatchers.Main.immediate) {
            // Declared outside suspendCancellableCoroutine so the finally block can still reach
            // the observer after cancellation.
            var observer: Observer<Resource<T>>? = null
            try {
                suspendCancellableCoroutine { cont ->
                    val completeObserver = Observer<Resource<T>> { resource ->
                        if (resource != null && resource.complete && cont.isActive) {
                            // The isActive check keeps a second complete emission from resuming
                            // the continuation twice, which would throw.
                            cont.resume(resource)
                        }
                    }
                    observer = completeObserver
                    // LiveData delivers values only while the owner is at least STARTED, so the
                    // wait continues while the owner is stopped.
                    liveData.observe(owner, completeObserver)
                }
            } finally {
                // Runs on the main thread, also when the caller is cancelled.
                observer?.let { liveData.removeObserver(it) }
            }
        }
    }
}

/**
 * 同 [ResourceFetcher.fetch]
 */
suspend fun <T> fetch(owner: LifecycleOwner, block: suspend () -> LiveData<Resource<T>>): Resource<T> =
    ResourceFetcher.fetch(owner, block)

/**
 * 同 [ResourceFetcher.fetch]，以自身为生命周期
 */
@JvmName("fetchByOwner")
suspend fun <T> LifecycleOwner.fetch(block: suspend () -> LiveData<Resource<T>>): Resource<T> =
    ResourceFetcher.fetch(this, block)

/**
 * 同 [ResourceFetcher.fetch]
 */
suspend fun <T> fetchResource(owner: LifecycleOwner, block: suspend () -> LiveData<Resource<T>>): Resource<T> =
    ResourceFetcher.fetch(owner, block)

/**
 * 同 [ResourceFetcher.fetch]
 */
suspend fun <T> awaitResource(owner: LifecycleOwner, block: suspend () -> LiveData<Resource<T>>): Resource<T> =
    ResourceFetcher.fetch(owner, block)

