/*
 * Shows a MultipleStatusLayout as the fragment's whole view and fills its content only after
 * loading, through callbacks set on that layout. The lazily built root holds the content layout
 * id, a load callback that runs loadData in a main-thread coroutine, and an init callback that
 * runs initContentView. onResume starts a reload until content has been shown, and calls resume()
 * after that. The remaining members are helpers that pass state checks and status switches through
 * to the root layout.
 */
package com.zendenor.base.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.zendenor.base.widget.MultipleStatusLayout
import kotlinx.coroutines.Dispatchers

/**
 * 加载数据后才初始化视图，返回的根视图是[MultipleStatusLayout]，其内部子视图的初始化在初始化数据后调用；
 *  1.在[customStatusLayout]进行根视图[MultipleStatusLayout]的额外初始化操作，例如自定义加载中、空、错误视图；
 */
abstract class LateInitFragment : BaseFragment() {

    companion object {

        /**
         * Passed as the job name to lifeLaunch each time the status layout asks for a load.
         */
        const val LOAD_DATA_JOB_NAME = "load_data_job"
    }

    /**
     * 根视图，提供对当前视图状态的管理以及相关操作；
     * 只支持通过代码触发加载[loadData]，自动触发加载时机按当前状态结合onResume处理
     */
    val rootView: MultipleStatusLayout by lazy {
        // Built on first access; requireContext throws if the fragment is not yet attached, so the
        // first read must come after attachment.
        MultipleStatusLayout(requireContext()).run {
            setContentViewLayoutId(getLayoutId())//设置内容视图布局id
            setLoadData {
                lifeLaunch(Dispatchers.Main, name = LOAD_DATA_JOB_NAME) { loadData() }//在主线程协程中加载数据
            }
            setInitView { initContentView() }
            // Runs last, so an override sees a layout whose content id and callbacks are already
            // set.
            customStatusLayout()
            this
        }
    }

    /** 根视图[rootView] */
    fun getStatusLayout(): MultipleStatusLayout = rootView

    /** 根视图[rootView] */
    @get:JvmName("statusLayoutValue")
    val statusLayout: MultipleStatusLayout
        get() = rootView

    /** 根视图[rootView] */
    fun statusLayout(): MultipleStatusLayout = rootView

    /** 根视图[rootView] */
    val multipleStatusLayout: MultipleStatusLayout
        get() = rootView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = rootView

    override fun onResume() {
        super.onResume()
        // On the first resume content is not shown, so the reload uses the defaults: loading is
        // shown because nothing is showing yet, and the delay is 200 ms. While the fragment is not
        // added, contentViewShowed is false, so this branch also reloads.
        if (!contentViewShowed) reLoadData() else resume()//根据根视图当前状态自行处理
    }

    override fun initView() {
        //视图初始化在[initContentView]中触发回调
        //通过onResume触发[reLoadData]加载数据
    }

    override fun initData() {

    }
    /**内容已显示时在onResume中调用*/
    open fun resume() {

    }

    /**根视图创建后回调，可用于自定义加载中、空、错误视图*/
    open fun MultipleStatusLayout.customStatusLayout() {


    }

    /**
     * 是否已经显示内容，可以用来做按钮的启用/禁用等
     */
    val contentViewShowed get() = isAdded && rootView.contentViewShowed

    /**
     * 是否正在显示内容
     */
    val isShowContent get() = isAdded && rootView.isContenting

    /**
     * 重新加载数据，默认在内容未显示时显示加载中；
     * 显式定义[forceShowLoading]为true则任何情况都会显示加载中；
     */
    open fun reLoadData(
        forceLoad: Boolean = false,
        forceShowLoading: Boolean = !isShowContent,
        delayToLoadData: Long = 200,
    ) {
        // Defaults are read when the call is made, so forceShowLoading follows the content state
        // at that moment.
        rootView.reLoadData(forceLoad, forceShowLoading, delayToLoadData)
    }

    /**
     * 延迟[delayTime]后重新加载数据
     * @param showLoading 是否显示加载中
     * @param forcedRefresh 取消还未开始的加载，重新开始
     */
    fun scheduleRefresh(
        showLoading: Boolean = !isShowContent,
        forcedRefresh: Boolean = false,
        delayTime: Long = 200,
    ) = reLoadData(forcedRefresh, showLoading, delayTime)

    /** 视图已创建且未销毁 */
    val isViewCreated: Boolean
        get() = view != null

    /** 已添加到页面且视图存在，可以更新视图 */
    fun isActive(): Boolean = isAdded && !isDetached && view != null


    /**
     * 内容显示后的额外操作
     */
    fun runAfterContentShowed(block: () -> Unit) = rootView.runAfterContentShowed(block)

    /**
     * 内容显示后回调，避免内容未显示就填充数据
     */
    inline fun runContentShowed(block: () -> Unit) {
        // Reads rootView directly without the isAdded check used by contentViewShowed; the block
        // runs inline or is skipped, and is never queued.
        if (rootView.contentViewShowed) block()
    }

    /**
     * 内容显示后回调，避免内容未显示就填充数据
     */
    inline fun runContentShowedResult(block: () -> Boolean) : Boolean {
        // Returns false without running the block until content has been shown.
        return if (rootView.contentViewShowed) block() else false
    }

    /**
     * 内容显示时回调
     */
    inline fun runContentShowing(block: () -> Unit) {
        // Differs from runContentShowed by testing whether content is visible right now, not
        // whether it was ever shown.
        if (rootView.isContenting) block()
    }

    /**
     * 内容显示时回调
     */
    inline fun runContentShowingResult(block: () -> Boolean) : Boolean {
        return if (rootView.isContenting) block() else false
    }

    fun showContent() {
        rootView.showContent()
    }

    fun showEmpty(force: Boolean = false) {
        rootView.showEmpty(force)
    }

    fun showError(force: Boolean = false) {
        rootView.showError(force)
    }

    /**
     * 获取内容在根视图[MultipleStatusLayout]中的布局id，直接填充到根资源视图中
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 加载成功后填充的内容视图初始化
     */
    abstract fun MultipleStatusLayout.initContentView()

    /**
     * Called on Dispatchers.Main from the root layout's load callback; being a suspend function
     * lets it switch context for blocking work.
     */
    abstract suspend fun loadData()

}
