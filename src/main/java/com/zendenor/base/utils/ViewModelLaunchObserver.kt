/*
 * Contract for delivering Resource<T> results to callbacks. The first observe is tied to a
 * LifecycleOwner and defaults to at least STARTED, observeForever takes no owner, and onResult and
 * observeResource just forward to the owner-less observe.
 */
package com.zendenor.base.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zendenor.net.entity.Resource

interface ViewModelLaunchObserver<T> {
    val value: Resource<T>?
    fun observe(
        owner: LifecycleOwner,
        minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
        callback: (Resource<T>) -> Unit
    )

    fun observe(callback: (Resource<T>) -> Unit)
    fun observeForever(callback: (Resource<T>) -> Unit)

    /**
     * 同 [observe]
     */
    fun onResult(callback: (Resource<T>) -> Unit) = observe(callback)

    /**
     * 同 [observe]
     */
    fun observeResource(callback: (Resource<T>) -> Unit) = observe(callback)
}
