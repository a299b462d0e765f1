/*
 * Base fragment that runs initView then initData once its view is created, loads lazy data at most
 * once per instance, and caches views found by id until the view is destroyed. The private
 * dataLoaded flag is shared by onViewCreated, onResume and setUserVisibleHint. Whichever of them
 * first sees the fragment visible calls loadLazyData and sets the flag, and nothing clears it. The
 * aty and ctx accessors use the require calls, so they throw when the fragment is not attached.
 */
package com.zendenor.base.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.ui.getDefaultAtyBackgroundColorRes
import com.zendenor.base.utils.ILifecycleLauncher
import com.zendenor.utils.app.logD
import java.util.Random

abstract class BaseFragment @JvmOverloads constructor(@LayoutRes contentLayoutId: Int = 0) :
    Fragment(contentLayoutId), ILifecycleLauncher {

    private var dataLoaded = false
    private var visibleToUser = false
    /**
     * Computed on first read, which the log call in onViewCreated forces; the random Int may be
     * negative, so the sum can fall below the current time.
     */
    val fragmentId by lazy { System.currentTimeMillis() + Random().nextInt() }

    val TAG = javaClass.simpleName

    /**
     * Hosts that are not a BaseActivity fall back to the default, but a detached fragment throws
     * inside aty before the fallback is reached.
     */
    val atyBackgroundColor: Int
        get() = (aty as? BaseActivity)?.defaultBgColor()
            ?: getDefaultAtyBackgroundColorRes()

    abstract fun initView()

    abstract fun initData()


    open fun onVisibilityChanged() {
    }

    /**
     * Fragment显示时加载数据
     * 子类重写此方法来实现数据加载逻辑
     */
    open fun loadLazyData() {
        // 子类重写此方法来实现数据加载逻辑
    }

    override fun onResume() {
        super.onResume()
        onVisibilityChanged()
        // userVisibleHint defaults to true, so fragments whose hint is never set load on their
        // first resume.
        if (userVisibleHint) {
            if (!dataLoaded) {
                loadLazyData()
                dataLoaded = true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }


    /**
     * 刷新逻辑
     */
    open fun refresh() {
    }

    /**
     * Unlike getLifecycleOwner, this owner ends at onDestroyView and throws when no view exists.
     */
    fun getOwner(): LifecycleOwner {
        return viewLifecycleOwner
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    override fun getMapView(): View? = view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        logD(javaClass.name + "--log----" + fragmentId, "")
        // 如果已经可见但未加载数据，则加载数据
        if (isVisible && !dataLoaded) {
            loadLazyData()
            dataLoaded = true
        }
    }

    /**
     * The JvmName keeps this getter from clashing with the explicit getAty method on the JVM.
     */
    @get:JvmName("atyValue")
    val aty: FragmentActivity
        get() {
            return requireActivity()
        }

    /** 宿主页面[aty] */
    fun getAty(): FragmentActivity = aty


    val ctx: Context
        get() {
            return requireContext()
        }

    /** 宿主页面，扫码页中为[com.zendenor.base.ui.ScanCodeInf] */
    val activityScanInf: FragmentActivity?
        get() = activity

    var viewCache: MutableMap<Int, View> = mutableMapOf()


    /**
     *
     * 在视图销毁时调用，清理所有缓存的视图引用
     *
     * 此函数的目的是在视图销毁时清理所有缓存的视图引用，以避免内存泄漏
     * 由于我们使用了缓存机制来提高对视图的访问效率，所以在视图被销毁后，这些缓存需要被清理掉
     */
    open fun clearViews() {
        viewCache.clear()
    }

    /**
     *
     * 获取指定ID的视图缓存
     *
     * 此方法用于从缓存中获取视图，如果视图尚未缓存，则通过findViewById方法查找并缓存它
     * 使用这种方式可以提高视图访问的效率，因为它避免了重复的视图查找操作
     *
     * @param viewId 视图的ID，用于标识和检索具体的视图
     * @return 返回找到的视图实例，如果视图无法找到或缓存为空，则返回null
     */
    open fun getCachedView(viewId: Int): View? {
        // Only non-null results are cached, so an id missing from the layout is searched again on
        // every call.
        var view = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById<View>(viewId)
            view?.let {
                viewCache[viewId] = it
            }
        }
        return view
    }

    /**
     * 统一处理Fragment显示/隐藏逻辑
     * 子类可重写此方法处理显示/隐藏变化
     */

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        onVisibilityChanged()
        // Covers a fragment that is already resumed when it becomes visible; when the hint comes
        // before the resume, onResume does the load instead.
        if (isVisibleToUser) {
            if (isResumed && !dataLoaded) {
                loadLazyData()
                dataLoaded = true
            }
        }
    }

    var isMine = false
    var isHome = false


}
