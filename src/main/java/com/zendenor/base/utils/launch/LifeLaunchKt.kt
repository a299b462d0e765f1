package com.zendenor.base.utils.launch

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 在 lifecycleScope 中启动协程，随生命周期结束而取消
 */
fun LifecycleOwner.lifeLaunch(block: suspend CoroutineScope.() -> Unit): Job = lifecycleScope.launch(block = block)
