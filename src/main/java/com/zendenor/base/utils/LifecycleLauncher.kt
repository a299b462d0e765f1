/*
 * Launches coroutines in a LifecycleOwner's lifecycleScope, optionally deduplicated by key. Every
 * public function here is a thin alias that ends in keyLaunch. For a non-blank key, keyLaunch
 * cancels the job last launched under that key on the same owner, then tracks the new job in
 * keyedJobs until it completes. keyedJobs is shared process-wide and locked on itself for lookups.
 * It holds owners weakly, so an owner's entry can be dropped once the owner is garbage collected.
 */
package com.zendenor.base.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.dialog.ProcessDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * 每个 LifecycleOwner 按 key 保存的 job，弱引用持有 owner
 */
private val keyedJobs = WeakHashMap<LifecycleOwner, ConcurrentHashMap<String, Job>>()

/**
 * 在 lifecycleScope 中启动协程；key 不为空时先取消同 key 的旧 job，结束后移除记录
 */
internal fun LifecycleOwner.keyLaunch(
    key: String?,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // Null or blank keys are not tracked, so such launches never cancel keyed jobs and are never
    // cancelled by them.
    if (key.isNullOrBlank()) return lifecycleScope.launch(context, block = block)
    // WeakHashMap is not thread-safe, hence the lock; the per-owner map is concurrent by itself.
    val jobs = synchronized(keyedJobs) { keyedJobs.getOrPut(this) { ConcurrentHashMap() } }
    // A second launch with key "a" cancels the first "a" job before starting its own.
    jobs.remove(key)?.cancel()
    val job = lifecycleScope.launch(context, block = block)
    jobs[key] = job
    // The two-argument remove deletes the entry only while it still maps to this job. A replaced
    // job that finishes late therefore cannot drop the entry of the newer job.
    job.invokeOnCompletion { jobs.remove(key, job) }
    return job
}

/**
 * 跟随生命周期启动协程，协程随 [LifecycleOwner] 销毁而取消
 */
object LifecycleLauncher {

    fun lifeLaunch(lifecycleOwner: LifecycleOwner, launch: suspend CoroutineScope.() -> Unit): Job =
        lifecycleOwner.keyLaunch(null, block = launch)

    fun lifeLaunch(
        lifecycleOwner: LifecycleOwner,
        key: String? = null,
        block: suspend CoroutineScope.() -> Unit
    ): Job = lifecycleOwner.keyLaunch(key, block = block)

    fun launch(
        lifecycleOwner: LifecycleOwner,
        key: String? = null,
        block: suspend CoroutineScope.() -> Unit
    ): Job = lifecycleOwner.keyLaunch(key, block = block)

    fun doOnLifecycle(lifecycleOwner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job =
        lifecycleOwner.keyLaunch(null, block = block)

    /**
     * [key] 与 [tag] 作用相同；代码块可由 [jump] 或尾随的 [block] 给出
     */
    fun LifecycleOwner.lifeLaunch(
        key: String? = null,
        context: CoroutineContext = EmptyCoroutineContext,
        tag: String? = null,
        jump: (suspend CoroutineScope.() -> Unit)? = null,
        block: (suspend CoroutineScope.() -> Unit)? = null
    ): Job = keyLaunch(key ?: tag, context) {
        // jump runs before block in the same coroutine. key wins over tag when both are given, and
        // if both lambdas are null the coroutine does nothing.
        jump?.invoke(this)
        block?.invoke(this)
    }

    /**
     * Renamed for the JVM because this extension would have the same signature as
     * launch(lifecycleOwner, key, block) above.
     */
    @JvmName("launchExt")
    fun LifecycleOwner.launch(key: String? = null, block: suspend CoroutineScope.() -> Unit): Job =
        keyLaunch(key, block = block)

    fun LifecycleOwner.lifecycleLaunch(key: String? = null, block: suspend CoroutineScope.() -> Unit): Job =
        keyLaunch(key, block = block)

    fun LifecycleOwner.lifeCycleLaunch(key: String? = null, block: suspend CoroutineScope.() -> Unit): Job =
        keyLaunch(key, block = block)

    fun LifecycleOwner.launchByKey(key: String?, block: suspend CoroutineScope.() -> Unit): Job =
        keyLaunch(key, block = block)

    fun LifecycleOwner.life(key: String? = null, block: suspend CoroutineScope.() -> Unit): Job =
        keyLaunch(key, block = block)

    /**
     * 执行期间显示加载框
     */
    fun FragmentActivity.launchWithLoading(block: suspend CoroutineScope.() -> Unit): Job =
        keyLaunch(null) {
            // The dialog is shown inside the coroutine, so it never appears if the scope is
            // cancelled before the coroutine starts; show may return null.
            val dialog = ProcessDialog.show(this@launchWithLoading)
            try {
                block()
            } finally {
                // This runs on normal return, on exception and on cancellation, so the dialog does
                // not outlive block.
                dialog?.dismissAllowingStateLoss()
            }
        }

    /**
     * 以 LifecycleLauncher.Companion.xxx 导入时使用，与 [LifecycleLauncher] 中的同名函数相同
     */
    object Companion {

        fun LifecycleOwner.lifeLaunch(
            key: String? = null,
            context: CoroutineContext = EmptyCoroutineContext,
            tag: String? = null,
            jump: (suspend CoroutineScope.() -> Unit)? = null,
            block: (suspend CoroutineScope.() -> Unit)? = null
        ): Job = keyLaunch(key ?: tag, context) {
            jump?.invoke(this)
            block?.invoke(this)
        }

        fun LifecycleOwner.life(key: String? = null, block: suspend CoroutineScope.() -> Unit): Job =
            keyLaunch(key, block = block)

        fun LifecycleOwner.lifeCycleLaunch(key: String? = null, block: suspend CoroutineScope.() -> Unit): Job =
            keyLaunch(key, block = block)
    }

    object LifecycleLauncherHelper {

        fun lifeLaunch(
            lifecycleOwner: LifecycleOwner,
            key: String? = null,
            block: suspend CoroutineScope.() -> Unit
        ): Job = lifecycleOwner.keyLaunch(key, block = block)

        /**
         * Renamed because it would share the JVM signature of lifeLaunch(lifecycleOwner, key,
         * block) in the same object.
         */
        @JvmName("lifeLaunchByTag")
        fun LifecycleOwner.lifeLaunch(tag: String? = null, block: suspend CoroutineScope.() -> Unit): Job =
            keyLaunch(tag, block = block)
    }
}

/**
 * 同 [LifecycleLauncher.LifecycleLauncherHelper]
 */
class LifecycleLauncherHelper {

    companion object {

        fun launch(
            lifecycleOwner: LifecycleOwner,
            key: String? = null,
            block: suspend CoroutineScope.() -> Unit
        ): Job = lifecycleOwner.keyLaunch(key, block = block)

        fun lifeLaunch(
            lifecycleOwner: LifecycleOwner,
            key: String? = null,
            block: suspend CoroutineScope.() -> Unit
        ): Job = lifecycleOwner.keyLaunch(key, block = block)

        /**
         * Renamed to avoid a JVM signature clash with lifeLaunch(lifecycleOwner, key, block) in
         * this companion.
         */
        @JvmName("lifeLaunchByKey")
        fun LifecycleOwner.lifeLaunch(key: String? = null, block: suspend CoroutineScope.() -> Unit): Job =
            keyLaunch(key, block = block)
    }
}

class LaunchUtils {

    companion object {

        fun LifecycleOwner.launchRequest(key: String? = null, block: suspend CoroutineScope.() -> Unit): Job =
            keyLaunch(key, block = block)

        fun LifecycleOwner.lifeLaunch(key: String? = null, block: suspend CoroutineScope.() -> Unit): Job =
            keyLaunch(key, block = block)
    }
}
