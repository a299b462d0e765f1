package com.zendenor.base.utils

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * 用于将当前类的协程持有的每个 job 存入 [mapView] 的 Tag 中
 */
interface ILifeLaunch {
    /**
     * 省略了CoroutineScope的launch方法,在 lifecycleScope 中启动协程，并按 name 管理 launch 的 job，以便取消此 job
     * @param context CoroutineContext 附加到协程的 [CoroutineContext] 参数
     * @param name String? 作为 [jobMap] 的键，同名的旧 job 会先被取消
     * @param start CoroutineStart 协程启动方式
     * @param block 协程代码块
     */
    fun lifeLaunch(context: CoroutineContext = EmptyCoroutineContext,
        name: String? = null,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit) {
        getLifecycleOwner().apply {
            // A null or blank name is never tracked; a named call first cancels the job stored
            // under that name.
            if (name.isNullOrBlank().not()) jobMap[name!!]?.cancel()
        }.lifecycleScope.launch {
            launch(context, start, block).also {
                // The job recorded is the inner launch that runs block.
                if (name.isNullOrBlank().not()) jobMap[name!!] = it
            }
        }
    }

    /**
     * 同上一个 lifeLaunch：[key]、[tag]、[launchTag] 都是 job 的名字（按此顺序取第一个非空的）；
     * [errorTag] 只是出错时日志的标记，不作为名字；代码块可由 [task] 或尾随的 [block] 给出
     */
    fun lifeLaunch(
        context: CoroutineContext = EmptyCoroutineContext,
        key: String? = null,
        tag: String? = null,
        launchTag: String? = null,
        errorTag: String? = null,
        task: (suspend CoroutineScope.() -> Unit)? = null,
        block: (suspend CoroutineScope.() -> Unit)? = null
    ) {
        lifeLaunch(context = context, name = key ?: tag ?: launchTag, block = {
            task?.invoke(this)
            block?.invoke(this)
        })
    }

    /**
     * Kept in the mapView tag so the map lives with that view; without mapView every read gets a
     * new map, so named jobs are never found.
     */
    val jobMap: MutableMap<String, Job>
        get() {
            // 没有 mapView 时返回一个不保存的新 map
            val mapView = getMapView() ?: return mutableMapOf()
            val tag = mapView.getTag(R.id.job_map_key)
            return if (tag is MutableMap<*, *>) {
                tag as MutableMap<String, Job>
            } else {
                val jobMap = mutableMapOf<String, Job>()
                mapView.setTag(R.id.job_map_key, jobMap)
                jobMap
            }
        }

    /**
     * 获取用于跟随Activity/Fragment的lifecycleScope的生命周期
     */
    fun getLifecycleOwner(): LifecycleOwner
    fun getMapView(): View?
}

/**
 * 与 [ILifeLaunch] 相同
 */
typealias ILifecycleLauncher = ILifeLaunch

