package com.zendenor.base.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zendenor.net.entity.Resource

/**
 * Every observe overload takes the callback last, so callers can pass a trailing lambda.
 */
interface ViewModelLaunchObserver<T> {
    val value: Resource<T>?
    fun observe(
        owner: LifecycleOwner,
        minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
        r: (Resource<T>) -> Unit
    )

    fun observe(r: (Resource<T>) -> Unit)
    fun observeForever(r: (Resource<T>) -> Unit)

    /**
     * 同 [observe]
     */
    fun onResult(r: (Resource<T>) -> Unit) = observe(r)

    /**
     * 同 [observe]
     */
    fun observeResource(r: (Resource<T>) -> Unit) = observe(r)
}
