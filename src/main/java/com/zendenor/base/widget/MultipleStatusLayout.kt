/*
 * FrameLayout that holds one content view and up to four cached status views (loading, empty,
 * error, no network) as children and shows one of them at a time. Every display change goes
 * through showStatus. It creates the target on demand, updates status and contentViewShowed, hides
 * the other visible children with an optional 200 ms fade, and runs queued runAfterContentShowed
 * blocks once content is shown. Loads go through reLoadData, which can delay loadData on the main
 * handler and keeps at most one delayed load waiting. Many public methods are aliases of a few
 * core ones.
 */
package com.zendenor.base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

/**
 * 多状态布局：加载中、空数据、加载失败、无网络、内容。
 *  - 内容视图由[contentViewLayoutId]填充（或者xml中的子视图），第一次显示内容时填充并回调[initView]；
 *    由[initSetup]开始的页面在第一次加载前就填充（隐藏）并回调[initView]，加载数据时就能用到其中的视图和读取的参数；
 *  - 状态视图在第一次显示时创建，创建后回调全局的[MultipleStatusBuilder.viewListener]和[initStatusView]；
 *  - [showLoading]显示加载中并调用[loadData]加载数据；
 *  - 内容已经显示过时，[showEmpty]/[showError]/[showNoNetwork]不带force不会覆盖内容。
 */
open class MultipleStatusLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val STATUS_NONE = -1
        const val STATUS_LOADING = 0
        const val STATUS_EMPTY = 1
        const val STATUS_ERROR = 2
        const val STATUS_NO_NETWORK = 3
        const val STATUS_CONTENT = 4

        /**
         * Shared by every instance. animate is copied at construction, so changing it later
         * affects only new layouts, while the layout ids and viewListener are read whenever a
         * status view is created.
         */
        internal val builder = MultipleStatusBuilder()

        /**
         * 全局配置
         */
        fun init(block: MultipleStatusBuilder.() -> Unit) {
            builder.block()
        }

        /**
         * Same as init, but the block gets the builder as an argument instead of as its receiver.
         */
        fun config(block: (MultipleStatusBuilder) -> Unit) {
            block(builder)
        }
    }

    /****************************** 配置 ******************************/

    @LayoutRes
    @set:JvmName("assignContentViewLayoutId")
    var contentViewLayoutId: Int = 0

    /**
     * null falls back to the builder's layout, while 0 skips the builder and uses the view built
     * in code. The error, no-network and loading ids work the same way.
     */
    @LayoutRes
    @set:JvmName("assignEmptyViewLayoutId")
    var emptyViewLayoutId: Int? = null

    @LayoutRes
    @set:JvmName("assignErrorViewLayoutId")
    var errorViewLayoutId: Int? = null

    @LayoutRes
    @set:JvmName("assignNoNetworkViewLayoutId")
    var noNetworkViewLayoutId: Int? = null

    @LayoutRes
    var loadingViewLayoutId: Int? = null

    /** 状态视图（加载中0、空1、失败2、无网络3）创建后的回调 */
    var initStatusView: ((type: Int, layout: MultipleStatusLayout, view: View) -> Unit)? = null

    /** 与 [initStatusView] 相同 */
    var statusActionHandler: ((type: Int, layout: MultipleStatusLayout, view: View) -> Unit)?
        get() = initStatusView
        set(value) {
            initStatusView = value
        }

    /** 与 [initStatusView] 相同 */
    var errorViewInitializer: ((type: Int, layout: MultipleStatusLayout, view: View) -> Unit)?
        get() = initStatusView
        set(value) {
            initStatusView = value
        }

    /** 加载数据 */
    @set:JvmName("assignLoadData")
    var loadData: (() -> Unit)? = null

    /** 内容视图填充后的初始化 */
    @set:JvmName("assignInitView")
    var initView: (() -> Unit)? = null

    /** 代码创建的加载中视图的背景色 */
    var loadingViewBgColor: Int = Color.TRANSPARENT

    /** 切换状态时是否使用渐显动画 */
    var animate: Boolean = builder.animate

    /** 失败时是否弹出错误提示 */
    var errorToastEnabled: Boolean = true

    /**
     * Attached once, when the matching status view is first created. Assigning a listener later
     * does not reach a view that already exists.
     */
    var emptyLayoutClickListener: OnClickListener? = null
    var errorLayoutClickListener: OnClickListener? = null
    var noNetworkLayoutClickListener: OnClickListener? = null

    /** 重试的回调，为null时重新加载数据 */
    private var retryListener: (() -> Unit)? = null

    /** 状态视图的点击：重试 */
    val statusClickListener: OnClickListener = OnClickListener {
        // retryListener?.invoke() yields Unit when a listener is set, so reload runs only when
        // there is none, and it shows loading even over content.
        retryListener?.invoke() ?: reload(showLoading = true)
    }

    /**
     * Custom providers take priority over layout ids in createStatusView. contentProvider is used
     * only when no content view exists yet.
     */
    private var contentProvider: (() -> View)? = null
    private var customLoadingView: (() -> View)? = null
    private var customEmptyView: (() -> View)? = null
    private var customErrorView: (() -> View)? = null
    private var customNoNetworkView: (() -> View)? = null

    /****************************** 状态 ******************************/

    @get:JvmName("getStatusHandler")
    private val handler by lazy(LazyThreadSafetyMode.NONE, MainHandlerProvider)

    /**
     * Blocks waiting for content to be shown. The lazy is created without locking, so touch it
     * only from the main thread.
     */
    private val afterContentShowed by lazy(LazyThreadSafetyMode.NONE, ListenerListInitializer)

    /**
     * Holds one view per status constant, created on first use and reused until clearStatusViews
     * removes it.
     */
    private val statusViews = SparseArray<View>()

    /**
     * Non-null only while a delayed load is waiting on the handler. While it is set, a reLoadData
     * call without forceLoad returns early.
     */
    private var pendingLoad: Runnable? = null

    /** 当前的状态 */
    var status: Int = STATUS_NONE
        private set

    /** 内容视图 */
    var curContentView: View? = null
        private set

    /** 失败的状态视图 */
    val errorShowView: View?
        get() = statusViews[STATUS_ERROR]

    /** 内容是否已经显示过 */
    var contentViewShowed: Boolean = false
        /**
         * Set by the first showStatus(STATUS_CONTENT) and kept until clearContentView, even while
         * a status view is shown later. While it is set, showEmpty, showError and showNoNetwork do
         * nothing without force.
         */
        private set

    /** 当前的内容视图是否已经回调过[initView] */
    private var contentInitialized = false

    /** 是否正在显示内容 */
    val isContenting: Boolean
        get() = status == STATUS_CONTENT

    /**
     * JvmName keeps these getters from clashing with the isContentShowing() and isContentShown()
     * functions below.
     */
    @get:JvmName("isContentShowingValue")
    val isContentShowing: Boolean
        get() = isContenting

    @get:JvmName("isContentShownValue")
    val isContentShown: Boolean
        get() = isContenting

    /**
     * [initSetup]选择等到布局完成后再开始时使用，只执行一次
     */
    var lazyLayoutInit: Lazy<Unit> = lazyOf(Unit)
        /**
         * Starts as an already-initialised lazy, so reading it before initSetup(waitLayout = true)
         * runs nothing. That call replaces it with a lazy that runs start on its first read only.
         */
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()
        // xml中的子视图就是内容视图
        if (childCount > 0 && curContentView == null) {
            // Only the first child is adopted, and only if no content view has been set yet.
            curContentView = getChildAt(0)
        }
    }

    /****************************** 配置的方法 ******************************/

    fun setContentViewLayoutId(@LayoutRes id: Int) {
        contentViewLayoutId = id
    }

    fun setEmptyViewLayoutId(@LayoutRes id: Int) {
        emptyViewLayoutId = id
    }

    fun setErrorViewLayoutId(@LayoutRes id: Int) {
        errorViewLayoutId = id
    }

    fun setNoNetworkViewLayoutId(@LayoutRes id: Int) {
        noNetworkViewLayoutId = id
    }

    fun setLoadData(block: () -> Unit) {
        loadData = block
    }

    fun setInitView(block: () -> Unit) {
        initView = block
    }

    /**
     * These three setters and the two alias properties all write the single initStatusView, so the
     * last one set wins.
     */
    fun setOnStatusViewListener(listener: (type: Int, layout: MultipleStatusLayout, view: View) -> Unit) {
        initStatusView = listener
    }

    fun configStatusView(listener: (type: Int, layout: MultipleStatusLayout, view: View) -> Unit) {
        initStatusView = listener
    }

    fun setOnEmptyViewInflate(listener: (type: Int, layout: MultipleStatusLayout, view: View) -> Unit) {
        initStatusView = listener
    }

    /**
     * The wrapped providers are used only when a status view is first created, so set them before
     * that status is shown.
     */
    fun setCustomLoadingView(provider: () -> View) {
        customLoadingView = LoadingViewProvider(provider)
    }

    fun setCustomEmptyView(provider: () -> View) {
        customEmptyView = EmptyViewProvider(provider)
    }

    fun setCustomErrorView(provider: () -> View) {
        customErrorView = ErrorViewProvider(provider)
    }

    fun setCustomNoNetworkView(provider: () -> View) {
        customNoNetworkView = NoNetworkViewProvider(provider)
    }

    fun setRetryListener(listener: () -> Unit) {
        retryListener = listener
    }

    fun isErrorToastEnabled(): Boolean = errorToastEnabled

    /**
     * 开始显示
     * @param waitLayout 等到布局完成（有宽度）后再开始
     * @param delayToLoadData 延迟加载数据
     * @param needLoadData 是否加载数据，不加载时直接显示内容
     */
    fun initSetup(waitLayout: Boolean, delayToLoadData: Long = 0L, needLoadData: Boolean = true) {
        // forceLoad cancels any delayed load queued earlier. With needLoadData false, content is
        // shown directly and loadData is never called from here.
        val start = {
            // 内容先填充（隐藏）并初始化；第一次加载随后开始，initView中提交的Fragment事务已执行；
            // 页面在此之前已显示内容时，加载中不盖住内容
            ensureContentView()
            if (needLoadData) post { reLoadData(forceLoad = true, forceShowLoading = !isContenting, delayToLoadData = delayToLoadData) }
            else showContent()
        }
        if (!waitLayout) {
            // Callers set this layout up while creating it (e.g. in a lazy rootView): start once it
            // is attached, when the page that holds it can find its views.
            post { start() }
            return
        }
        // Nothing starts here: start runs on the first read of lazyLayoutInit.value, and later
        // reads do not run it again.
        lazyLayoutInit = lazy(LazyThreadSafetyMode.NONE) { start() }
        val listener = SelfRemovingLayoutListener(this, this)
        setTag(com.zendenor.utils.R.id.global_layout_listener, listener)
        viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    /**
     * 先填充内容视图（隐藏），内容显示前就能找到其中的视图（如放表单 Fragment 的容器）；[initView]在[initSetup]开始时或第一次显示内容时回调
     */
    fun inflateContent() {
        // Does nothing when content already exists or no layout id is set. initView is not called
        // here; ensureContentView calls it later.
        if (curContentView != null || contentViewLayoutId == 0) return
        val view = LayoutInflater.from(context).inflate(contentViewLayoutId, this, false)
        view.visibility = View.GONE
        addView(view, 0)
        curContentView = view
    }

    /****************************** 状态判断 ******************************/

    fun isContentViewShowing(): Boolean = isContenting

    fun isContentShowing(): Boolean = isContenting

    fun isContentShown(): Boolean = isContenting

    fun isContentStatus(): Boolean = isContenting

    fun isContentViewShowed(): Boolean = contentViewShowed

    fun hasContent(): Boolean = contentViewShowed

    /**
     * Refreshing is allowed only while content is the current status, not merely after it has been
     * shown once.
     */
    fun canRefresh(): Boolean = isContenting

    fun isRefreshEnabled(): Boolean = isContenting

    fun isShowingError(): Boolean = status == STATUS_ERROR

    fun isEmpty(): Boolean = status == STATUS_EMPTY

    fun isShowingEmpty(): Boolean = status == STATUS_EMPTY

    /** 正在显示加载中、空、错误或无网络视图 */
    fun isShowingStatus(): Boolean = status != STATUS_NONE && status != STATUS_CONTENT

    /** 加载完成：[empty]为true时显示空视图，否则显示内容 */
    fun notifyLoaded(empty: Boolean) {
        // An empty result forces the empty view even over content already shown.
        if (empty) showEmpty(true) else showContent()
    }

    /****************************** 加载 ******************************/

    /**
     * 重新加载数据
     * @param forceLoad 取消还未开始的加载，重新开始
     * @param forceShowLoading 显示加载中，默认内容未显示时显示
     * @param delayToLoadData 延迟加载
     */
    fun reLoadData(
        forceLoad: Boolean = false,
        forceShowLoading: Boolean = !isContenting,
        delayToLoadData: Long = 0L,
    ) {
        // With a delayed load waiting and forceLoad false, the whole call is dropped, including
        // showing loading. forceLoad cancels the waiting load and starts over. For example,
        // reLoadData(delayToLoadData = 500) followed by reLoad() loads only once, 500 ms later.
        pendingLoad?.let {
            if (!forceLoad) return
            handler.removeCallbacks(it)
            pendingLoad = null
        }
        if (forceShowLoading) showStatus(STATUS_LOADING)
        // A delay of 0 or less calls loadData synchronously inside this call.
        if (delayToLoadData <= 0L) {
            loadData?.invoke()
        } else {
            val runnable = Runnable {
                // Cleared before loadData runs, so loadData can schedule another delayed load.
                pendingLoad = null
                loadData?.invoke()
            }
            pendingLoad = runnable
            handler.postDelayed(runnable, delayToLoadData)
        }
    }

    fun reload(forceLoad: Boolean = false, showLoading: Boolean = !isContenting, delay: Long = 0L) {
        reLoadData(forceLoad, showLoading, delay)
    }

    /** 显示加载中并开始加载，[forceLoad]取消还未开始的加载；已经在加载中时不重复加载（加载数据的过程中调用时） */
    fun startLoading(forceLoad: Boolean = false) {
        // Unlike showLoading, this still yields to a waiting delayed load unless forceLoad is set.
        if (status == STATUS_LOADING && !forceLoad) return
        reLoadData(forceLoad = forceLoad, forceShowLoading = true)
    }

    /**
     * These aliases use reLoadData's defaults: no forceLoad, loading shown only when content isn't
     * showing, and no delay. A waiting delayed load makes them do nothing.
     */
    fun reLoad() = reLoadData()

    fun reloadLayout() = reLoadData()

    fun retry() = reLoadData()

    fun onlyRefresh() = reLoadData()

    fun refresh(forceLoad: Boolean = false, forceShowLoading: Boolean = !isContenting) =
        reLoadData(forceLoad, forceShowLoading)

    fun showState(
        forceLoad: Boolean = false,
        forceShowLoading: Boolean = !isContenting,
        delayToLoadData: Long = 0L,
    ) = reLoadData(forceLoad, forceShowLoading, delayToLoadData)

    /**
     * 重新加载并提示
     */
    fun showFailed(force: Boolean = false, delay: Long = 0L) = reLoadData(force, true, delay)

    /**
     * 操作成功后重新加载
     */
    fun showSuccess(force: Boolean = false) = reLoadData(forceLoad = force)

    /****************************** 显示状态 ******************************/

    /**
     * 显示加载中并加载数据；已经在加载中时不重复加载
     * @param force 内容已显示时也显示加载中
     * @param clearContent 移除内容视图，加载成功后重新填充并初始化
     * @param setStatusTextView 失败/空的视图重新创建
     */
    fun showLoading(
        force: Boolean = false,
        withAnimation: Boolean = animate,
        clearContent: Boolean = false,
        setStatusTextView: Boolean = false,
    ) {
        // Clearing happens before the loading check, so clearContent and setStatusTextView take
        // effect even when the call then returns early.
        if (clearContent) clearContentView()
        if (setStatusTextView) clearStatusViews()
        if (status == STATUS_LOADING && !force) return
        showStatus(STATUS_LOADING, withAnimation)
        // Calls loadData directly, regardless of any delayed load still waiting in reLoadData.
        loadData?.invoke()
    }

    /**
     * 显示加载中，[loadData]为false时只显示不加载
     */
    fun showLoading(loadData: Boolean) {
        // With false, the loading view is shown only when it isn't already current, and loadData
        // is not called.
        if (loadData) {
            showLoading()
        } else if (status != STATUS_LOADING) {
            showStatus(STATUS_LOADING, animate)
        }
    }

    /** 内容视图由[provider]创建 */
    fun initContent(provider: () -> View) {
        // Used by ensureContentView only when no content view exists. clearContentView removes
        // such content so the provider builds it again.
        contentProvider = provider
    }

    /** 自定义样式：状态视图的背景色 */
    fun setCustomStyle(context: Context, fullScreen: Boolean, bgColor: Int) {
        loadingViewBgColor = bgColor
    }

    /** 默认样式：状态视图的背景色 */
    fun setDefaultStyle(context: Context, fullScreen: Boolean, bgColor: Int) {
        loadingViewBgColor = bgColor
    }

    fun showLoadingStatus() = showLoading()

    fun showLoadingView() = showLoading()

    fun showStatus() = showLoading()

    /** 只显示加载中，不触发加载（在加载数据的过程中调用） */
    fun showInitLoading() {
        if (status != STATUS_LOADING) showStatus(STATUS_LOADING)
    }

    fun isLoading(): Boolean = status == STATUS_LOADING

    /** 操作完成后：[delay]毫秒后重新加载，不显示加载中，页面显示操作后的状态 */
    fun hideProgress(delay: Long = 0L) = reLoadData(forceLoad = true, forceShowLoading = false, delayToLoadData = delay)

    /** 取消还未开始的延迟加载 */
    fun reset() {
        // Only cancels the waiting runnable; the current status and the view on screen stay as
        // they are.
        pendingLoad?.let { handler.removeCallbacks(it) }
        pendingLoad = null
    }

    /** 重新加载，内容已显示时不显示加载中 */
    fun autoRefresh() = reLoadData(forceLoad = true)

    /**
     * 隐藏加载中，显示内容
     */
    fun hideLoading() {
        // Does nothing unless loading is the current status; in that case content appears without
        // a fade.
        if (status != STATUS_LOADING) return
        showStatus(STATUS_CONTENT, false)
    }

    fun showContent() {
        showStatus(STATUS_CONTENT)
    }

    fun setContentVisible(visible: Boolean) {
        // Hiding only sets the content to GONE. The status stays as it was, so isContenting can
        // still be true while nothing is visible.
        if (visible) showContent() else curContentView?.visibility = View.GONE
    }

    fun showEmpty(force: Boolean = false) {
        // Once content has been shown, the empty view needs force. notifyLoaded(true) passes it.
        if (contentViewShowed && !force) return
        showStatus(STATUS_EMPTY)
    }

    fun showNoData(force: Boolean = false) = showEmpty(force)

    fun showError(force: Boolean = false) {
        if (contentViewShowed && !force) return
        showStatus(STATUS_ERROR)
    }

    fun showNoPermission(force: Boolean = false) = showError(force)

    fun showNoNetwork(force: Boolean = false) {
        if (contentViewShowed && !force) return
        showStatus(STATUS_NO_NETWORK)
    }

    /**
     * 内容显示后执行，已经显示过则立即执行
     */
    fun runAfterContentShowed(block: () -> Unit) {
        // contentViewShowed can be true while a status view is on screen, so the block may run
        // immediately even then.
        if (contentViewShowed) block() else afterContentShowed.add(block)
    }

    /**
     * 状态视图显示完成（有动画时在动画结束后）
     */
    fun onStatusShown(status: Int) {
        // Both checks matter: a fade can end after the status has moved on, and then the queue is
        // kept for a later content display. The list is copied and cleared first, so a block that
        // leads back here doesn't run again.
        if (status == STATUS_CONTENT && this.status == STATUS_CONTENT) {
            val list = afterContentShowed.toList()
            afterContentShowed.clear()
            list.forEach { it() }
        }
    }

    /****************************** 内部 ******************************/

    private fun showStatus(newStatus: Int, withAnimation: Boolean = animate) {
        // The target is created before status changes, so initView and the status view callbacks
        // still see the previous status.
        val target = if (newStatus == STATUS_CONTENT) ensureContentView() else ensureStatusView(newStatus)
        val old = status
        status = newStatus
        // Set before any fade finishes, so showEmpty and the related methods are blocked from the
        // start of a content fade-in.
        if (newStatus == STATUS_CONTENT) contentViewShowed = true
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Other views fade out only if a status was set before. After NONE (the first display,
            // or a cleared status) they are hidden at once.
            if (child !== target && child.visibility == View.VISIBLE) hide(child, withAnimation && old != STATUS_NONE)
        }
        // Draws the target above its siblings, which matters while a hidden view is still fading
        // out.
        target.bringToFront()
        // Fades in only when the target isn't already visible, so showing the current status again
        // is instant. In this animated branch, onStatusShown is not called here.
        if (withAnimation && target.visibility != View.VISIBLE) {
            target.alpha = 0f
            target.animate().alpha(1f).setDuration(200L)
                .setListener(ShowAnimatorListener(target, this, newStatus)).start()
        } else {
            // Cancelling drops a fade-out still running on the target. A cancelled
            // ViewPropertyAnimator skips its withEndAction, so the view is not set to GONE
            // afterwards.
            target.animate().cancel()
            target.alpha = 1f
            target.visibility = View.VISIBLE
            onStatusShown(newStatus)
        }
    }

    private fun hide(view: View, withAnimation: Boolean) {
        view.animate().cancel()
        if (withAnimation) {
            view.animate().alpha(0f).setDuration(200L).setListener(HideAnimatorListener(view))
                .withEndAction { view.visibility = View.GONE }.start()
        } else {
            view.visibility = View.GONE
        }
    }

    private fun ensureContentView(): View {
        // 已填充的内容视图（xml中的子视图、[inflateContent]）未初始化时回调[initView]
        curContentView?.let {
            // initView runs at most once per content view. The flag is set first, so if initView
            // calls back into this method, it is not run again.
            if (!contentInitialized) {
                contentInitialized = true
                initView?.invoke()
            }
            return it
        }
        // The order is contentProvider, then contentViewLayoutId, then an empty FrameLayout, so
        // showStatus always gets a view.
        val view = contentProvider?.invoke() ?: if (contentViewLayoutId != 0) {
            ContentViewProvider { LayoutInflater.from(context).inflate(contentViewLayoutId, this, false) }()
        } else {
            FrameLayout(context)
        }
        view.visibility = View.GONE
        addView(view, 0)
        curContentView = view
        contentInitialized = true
        initView?.invoke()
        return view
    }

    private fun ensureStatusView(type: Int): View {
        statusViews[type]?.let { return it }
        val view = createStatusView(type)
        // Kept hidden until showStatus shows it. The loading view never gets a click listener.
        view.visibility = View.GONE
        when (type) {
            STATUS_EMPTY -> emptyLayoutClickListener
            STATUS_ERROR -> errorLayoutClickListener
            STATUS_NO_NETWORK -> noNetworkLayoutClickListener
            else -> null
        }?.let { view.setOnClickListener(it) }
        addView(view)
        statusViews.put(type, view)
        // The global callback runs before this layout's own, so initStatusView can override what
        // the global one set.
        builder.viewListener?.invoke(type, this, view)
        initStatusView?.invoke(type, this, view)
        return view
    }

    private fun createStatusView(type: Int): View {
        // Any type other than loading, empty or error is treated as no network.
        val custom = when (type) {
            STATUS_LOADING -> customLoadingView
            STATUS_EMPTY -> customEmptyView
            STATUS_ERROR -> customErrorView
            else -> customNoNetworkView
        }
        if (custom != null) return custom()
        val useBuilder = builder.useDefaultLayouts
        val layoutId = when (type) {
            // The priority is: custom provider, this layout's id, the builder's id when
            // useDefaultLayouts is true, then a view built in code. For example, with
            // errorViewLayoutId null and builder.errorLayout set, the builder layout is inflated
            // only if useDefaultLayouts is true; otherwise ErrorViewFactory is used.
            STATUS_LOADING -> loadingViewLayoutId ?: builder.loadingLayout.takeIf { useBuilder }
            STATUS_EMPTY -> emptyViewLayoutId ?: builder.emptyLayout.takeIf { useBuilder }
            STATUS_ERROR -> errorViewLayoutId ?: builder.errorLayout.takeIf { useBuilder }
            else -> noNetworkViewLayoutId ?: builder.noNetLayout.takeIf { useBuilder }
        }
        if (layoutId != null && layoutId != 0) {
            return LayoutInflater.from(context).inflate(layoutId, this, false)
        }
        return when (type) {
            STATUS_LOADING -> LoadingViewFactory(context, null, this)
            STATUS_EMPTY -> EmptyViewFactory(context, this)
            STATUS_ERROR -> ErrorViewFactory(context, this)
            else -> NoNetworkViewFactory(context, this)
        }()
    }

    /**
     * Content from a provider or a layout id is removed so that the next display rebuilds it.
     * Resetting status to NONE means that display hides other views without a fade.
     */
    private fun clearContentView() {
        // xml中的子视图无法重新填充：保留它，再次显示内容时重新初始化
        if (contentProvider != null || contentViewLayoutId != 0) {
            curContentView?.let { removeView(it) }
            curContentView = null
        }
        contentViewShowed = false
        contentInitialized = false
        if (status == STATUS_CONTENT) status = STATUS_NONE
    }

    private fun clearStatusViews() {
        // The loading view is kept. If a removed view was the current one, status goes back to
        // NONE.
        for (type in listOf(STATUS_EMPTY, STATUS_ERROR, STATUS_NO_NETWORK)) {
            statusViews[type]?.let {
                removeView(it)
                statusViews.remove(type)
                if (status == type) status = STATUS_NONE
            }
        }
    }
}
