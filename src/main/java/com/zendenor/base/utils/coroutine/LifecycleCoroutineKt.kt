/*
 * Starts coroutines in the owner's lifecycleScope, so they are cancelled when its lifecycle is
 * destroyed. lifeLaunch can also merge in an extra context, while the other two use the default.
 */
package com.zendenor.base.utils.coroutine

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * 在 lifecycleScope 中启动协程，随生命周期结束而取消
 */
fun LifecycleOwner.lifeLaunch(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job = lifecycleScope.launch(context, block = block)

fun LifecycleOwner.launchTask(block: suspend CoroutineScope.() -> Unit): Job = lifecycleScope.launch(block = block)

/**
 * Inside, lifecycleScope.launch resolves to the kotlinx CoroutineScope extension, not to this one,
 * because its receiver is a CoroutineScope.
 */
fun LifecycleOwner.launch(block: suspend CoroutineScope.() -> Unit): Job = lifecycleScope.launch(block = block)
