/*
 * Maps request results and paged list loads onto a MultipleStatusLayout. Most functions are
 * aliases that forward unchanged to showResourceEmpty, showResourceError, showResourceNoNetwork,
 * initOtherTitleBar, SmartRefreshLayout.init or loadList. showResource chooses among the three
 * status layouts from the resource flags. The loading wrappers resolve one PageLoader from several
 * optional parameters, adjust the adapter footer or the refresh layout around loadList, and return
 * loadList's Resource.
 */
package com.zendenor.base.utils

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.fragment.app.FragmentActivity
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.net.entity.Resource
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.ui.findChild
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** 一页数据的请求 */
typealias PageLoader<T> = suspend (pageNum: Int, pageSize: Int) -> Resource<ListResponse<T>>

// 按请求结果显示空布局
fun <T> MultipleStatusLayout.showEmpty(resource: Resource<T>, force: Boolean = false) = showResourceEmpty(resource, force)

fun <T> MultipleStatusLayout.showEmptyState(resource: Resource<T>, force: Boolean = false) = showResourceEmpty(resource, force)

fun <T> MultipleStatusLayout.showEmptyStatus(resource: Resource<T>, force: Boolean = false) = showResourceEmpty(resource, force)

fun <T> MultipleStatusLayout.showEmptyPage(resource: Resource<T>, force: Boolean = false) = showResourceEmpty(resource, force)

fun <T> MultipleStatusLayout.showEmptyLayout(resource: Resource<T>, force: Boolean = false) = showResourceEmpty(resource, force)

fun <T> MultipleStatusLayout.showEmptyData(resource: Resource<T>, force: Boolean = false) = showResourceEmpty(resource, force)

fun <T> MultipleStatusLayout.showEmptyView(resource: Resource<T>, force: Boolean = false) = showResourceEmpty(resource, force)

fun <T> MultipleStatusLayout.handleSuccess(resource: Resource<T>, force: Boolean = false) = showResourceEmpty(resource, force)

/**
 * The plain-function forms are renamed for the JVM because each would otherwise share the
 * signature of the extension with the same name; Java calls this one as showEmptyOf(layout,
 * resource, force).
 */
@JvmName("showEmptyOf")
fun <T> showEmpty(layout: MultipleStatusLayout, resource: Resource<T>, force: Boolean = false) = layout.showResourceEmpty(resource, force)

// 按请求结果显示失败布局
fun <T> MultipleStatusLayout.showFailure(resource: Resource<T>, force: Boolean = false) = showResourceError(resource, force)

fun <T> MultipleStatusLayout.showError(resource: Resource<T>, force: Boolean = false) = showResourceError(resource, force)

fun <T> MultipleStatusLayout.showErrorState(resource: Resource<T>, force: Boolean = false) = showResourceError(resource, force)

fun <T> MultipleStatusLayout.showErrorStatus(resource: Resource<T>, force: Boolean = false) = showResourceError(resource, force)

fun <T> MultipleStatusLayout.showErrorPage(resource: Resource<T>, force: Boolean = false) = showResourceError(resource, force)

fun <T> MultipleStatusLayout.showFailureLayout(resource: Resource<T>, force: Boolean = false) = showResourceError(resource, force)

fun <T> MultipleStatusLayout.showErrorView(resource: Resource<T>, force: Boolean = false) = showResourceError(resource, force)

fun <T> MultipleStatusLayout.showResourceFailure(resource: Resource<T>, force: Boolean = false) = showResourceError(resource, force)

fun <T> MultipleStatusLayout.handleFailure(resource: Resource<T>, force: Boolean = false) = showResourceError(resource, force)

@JvmName("showFailureOf")
fun <T> showFailure(layout: MultipleStatusLayout, resource: Resource<T>, force: Boolean = false) = layout.showResourceError(resource, force)

@JvmName("showErrorOf")
fun <T> showError(layout: MultipleStatusLayout, resource: Resource<T>, force: Boolean = false) = layout.showResourceError(resource, force)

@JvmName("showErrorStatusOf")
fun <T> showErrorStatus(layout: MultipleStatusLayout, resource: Resource<T>, force: Boolean = false) = layout.showResourceError(resource, force)

@JvmName("showResourceFailureOf")
fun <T> showResourceFailure(layout: MultipleStatusLayout, resource: Resource<T>, force: Boolean = false) = layout.showResourceError(resource, force)

// 按请求结果显示无网络布局
fun <T> MultipleStatusLayout.showNetError(resource: Resource<T>, force: Boolean = false) = showResourceNoNetwork(resource, force)

fun <T> MultipleStatusLayout.showNetErrorState(resource: Resource<T>, force: Boolean = false) = showResourceNoNetwork(resource, force)

fun <T> MultipleStatusLayout.showNetErrorStatus(resource: Resource<T>, force: Boolean = false) = showResourceNoNetwork(resource, force)

fun <T> MultipleStatusLayout.showNetErrorPage(resource: Resource<T>, force: Boolean = false) = showResourceNoNetwork(resource, force)

fun <T> MultipleStatusLayout.showNetErrorLayout(resource: Resource<T>, force: Boolean = false) = showResourceNoNetwork(resource, force)

fun <T> MultipleStatusLayout.showNetErrorView(resource: Resource<T>, force: Boolean = false) = showResourceNoNetwork(resource, force)

fun <T> MultipleStatusLayout.showResourceNetError(resource: Resource<T>, force: Boolean = false) = showResourceNoNetwork(resource, force)

fun <T> MultipleStatusLayout.showNoNetwork(resource: Resource<T>, force: Boolean = false) = showResourceNoNetwork(resource, force)

fun <T> MultipleStatusLayout.handleNetError(resource: Resource<T>, force: Boolean = false) = showResourceNoNetwork(resource, force)

@JvmName("showNetErrorOf")
fun <T> showNetError(layout: MultipleStatusLayout, resource: Resource<T>, force: Boolean = false) = layout.showResourceNoNetwork(resource, force)

@JvmName("showNetErrorStatusOf")
fun <T> showNetErrorStatus(layout: MultipleStatusLayout, resource: Resource<T>, force: Boolean = false) = layout.showResourceNoNetwork(resource, force)

/**
 * 按请求结果显示失败、无网络或空布局
 */
@JvmName("showResourceOf")
fun <T> showResource(layout: MultipleStatusLayout, resource: Resource<T>) {
    // The three checks are independent. A failure that is also a net error gets only the
    // no-network layout, because of the netError guard.
    if (resource.failure && !resource.netError) layout.showResourceError(resource)
    if (resource.netError) layout.showResourceNoNetwork(resource)
    // Only null data counts as empty. A successful ListResponse with no items, any other non-null
    // success, and a resource that is neither success nor failure all leave the layout untouched
    // here.
    if (resource.success && resource.data == null) layout.showResourceEmpty(resource)
}

/**
 * 状态布局（空、失败、无网络）的标题栏和重试按钮
 */
fun applyMultipleStatus(
    layout: MultipleStatusLayout,
    type: Int,
    view: View,
    activity: FragmentActivity?,
    @ColorRes bgColor: Int? = null,
    currentTitle: () -> String = { if (type == 0) "" else "提示" },
) = layout.initOtherTitleBar(type, view, activity, bgColor, currentTitle)

/**
 * 全局的状态布局初始化：只处理重试按钮和加载条，不改标题栏和状态栏
 */
fun initStatusView(layout: MultipleStatusLayout, type: Int, view: View) =
    layout.initOtherTitleBar(type, view, null)

/**
 * The same call as applyMultipleStatus but without bgColor or currentTitle, so initOtherTitleBar's
 * own defaults apply to both.
 */
fun MultipleStatusLayout.showStatusView(type: Int, view: View, activity: FragmentActivity?) =
    initOtherTitleBar(type, view, activity)

/**
 * initRefresh and bindRefresh are identical forwards to init; a callback left out is passed on as
 * null.
 */
fun SmartRefreshLayout.initRefresh(
    context: Context,
    refresh: (() -> Unit)? = null,
    loadMore: (() -> Unit)? = null
) = init(context, refresh, loadMore)

fun SmartRefreshLayout.bindRefresh(
    context: Context,
    refresh: (() -> Unit)? = null,
    loadMore: (() -> Unit)? = null
) = init(context, refresh, loadMore)

/**
 * 分页加载列表并按结果切换状态布局
 * @param showStatusLayout 为 false 时失败、无网络、空数据不切换状态布局
 * @param enableLoadMore 是否允许上拉加载
 * @param scrolledY 刷新时滚动到顶部的偏移
 * @param showFooterView 是否显示列表的底部视图
 * @param emptyRetry 空布局的重试操作（由空布局自身处理，这里不使用）
 * @param onError 失败时的处理，替代默认的失败布局
 * @param onResult 每次请求结束的结果
 * 请求可由 [loadAction]、[loadRequest]、[retryAction] 或尾随的 [load] 给出
 */
suspend fun <T> MultipleStatusLayout.loadWithStatus(
    isRefresh: Boolean,
    adapter: MyBaseAdapter<T>,
    showStatusLayout: Boolean = true,
    enableLoadMore: Boolean = true,
    scrolledY: Int = 0,
    showFooterView: Boolean = true,
    emptyRetry: (() -> Unit)? = null,
    onError: ((Resource<ListResponse<T>>) -> Unit)? = null,
    onResult: ((Resource<ListResponse<T>>) -> Unit)? = null,
    retryAction: PageLoader<T>? = null,
    loadAction: PageLoader<T>? = null,
    loadRequest: PageLoader<T>? = null,
    load: PageLoader<T>? = null,
): Resource<ListResponse<T>> {
    // The first non-null loader wins, in the order loadAction, loadRequest, retryAction, load;
    // with none given, error throws IllegalStateException before anything changes.
    val loader = loadAction ?: loadRequest ?: retryAction ?: load ?: error("loadWithStatus: no page loader")
    // The footer flag is set before loading, whatever the request's outcome.
    adapter.setShowFooterView(showFooterView)
    val resource = if (showStatusLayout) {
        // onError is passed as it is; when it is null, loadList's own failure handling stays in
        // effect.
        this.loadList(
            isRefresh, adapter,
            scrollToTopOffset = scrolledY,
            loadFiled = onError,
            loadData = loader
        )
    } else {
        // Here loadList gets empty lambdas for no-network and empty data, plus a failure wrapper
        // that is non-null even when onError is null. These take the place of its default status
        // switching, and on failure onError is still called if given.
        this.loadList(
            isRefresh, adapter,
            scrollToTopOffset = scrolledY,
            loadNoNetwork = {},
            loadFiled = { onError?.invoke(it) },
            loadEmpty = {},
            loadData = loader
        )
    }
    // This only ever disables load more, after the request, on the SmartRefreshLayout found in
    // curContentView. enableLoadMore = true leaves the current setting alone, and nothing happens
    // if no such layout is found.
    if (!enableLoadMore) curContentView.findChild<SmartRefreshLayout>()?.setEnableLoadMore(false)
    // Called after loadList returns, with the same resource that this function returns.
    onResult?.invoke(resource)
    return resource
}

/**
 * 分页加载列表并按结果切换状态布局
 * @param showAllLoadedView 是否显示全部加载完成
 * @param refreshExistsData 为 true 时只刷新已显示的数据
 * @param errorListener 失败时的处理，替代默认的失败布局
 * @param loadResult 每次请求结束的结果
 * 请求可由 [reqData]、[pageRequest] 或尾随的 [loadData] 给出
 */
suspend fun <T> MultipleStatusLayout.loadListData(
    isRefresh: Boolean,
    adapter: MyBaseAdapter<T>,
    showAllLoadedView: Boolean = true,
    refreshExistsData: Boolean = false,
    errorListener: ((Resource<ListResponse<T>>) -> Unit)? = null,
    loadResult: ((Resource<ListResponse<T>>) -> Unit)? = null,
    reqData: PageLoader<T>? = null,
    pageRequest: PageLoader<T>? = null,
    loadData: PageLoader<T>? = null,
): Resource<ListResponse<T>> {
    // Precedence is reqData, then pageRequest, then loadData; with none of them, it throws
    // IllegalStateException.
    val loader = reqData ?: pageRequest ?: loadData ?: error("loadListData: no page loader")
    val resource = this.loadList(
        isRefresh, adapter,
        refreshExistsData = refreshExistsData,
        loadFiled = errorListener,
        loadData = loader
    )
    // When false, the footer is hidden after loading. True does not turn it back on, so an earlier
    // setShowFooterView(false) stays in force.
    if (!showAllLoadedView) adapter.setShowFooterView(false)
    loadResult?.invoke(resource)
    return resource
}

/**
 * loadList takes precedence over load; with neither, error throws.
 */
suspend fun <T> MultipleStatusLayout.loadPageList(
    isRefresh: Boolean,
    adapter: MyBaseAdapter<T>,
    loadList: PageLoader<T>? = null,
    load: PageLoader<T>? = null,
): Resource<ListResponse<T>> =
    this.loadList(isRefresh, adapter, loadData = loadList ?: load ?: error("loadPageList: no page loader"))

/**
 * @param hasExists 为 true 时只刷新已显示的数据，条数由 [currentSize] 给出
 * @param showLoading 是否先显示加载中
 */
suspend fun <T> MultipleStatusLayout.loadStatus(
    refresh: Boolean,
    adapter: MyBaseAdapter<T>,
    showLoading: Boolean = false,
    hasExists: Boolean = false,
    currentSize: (() -> Int)? = null,
    fetch: PageLoader<T>? = null,
    pageListener: PageLoader<T>? = null,
): Resource<ListResponse<T>> {
    if (showLoading) showLoading()
    val loader = fetch ?: pageListener ?: error("loadStatus: no page loader")
    // currentSize is passed only when given, so loadList's own default for refreshExistsDataSize
    // applies otherwise.
    return if (currentSize != null) {
        this.loadList(refresh, adapter, refreshExistsData = hasExists, refreshExistsDataSize = currentSize, loadData = loader)
    } else {
        this.loadList(refresh, adapter, refreshExistsData = hasExists, loadData = loader)
    }
}

/**
 * loadStatusList, loadListWithStatus, loadPage and requestList are plain aliases of loadList that
 * supply only the page loader.
 */
suspend fun <T> MultipleStatusLayout.loadStatusList(
    isRefresh: Boolean,
    adapter: MyBaseAdapter<T>,
    loadData: PageLoader<T>,
): Resource<ListResponse<T>> = this.loadList(isRefresh, adapter, loadData = loadData)

suspend fun <T> MultipleStatusLayout.loadListWithStatus(
    isRefresh: Boolean,
    adapter: MyBaseAdapter<T>,
    loadData: PageLoader<T>,
): Resource<ListResponse<T>> = this.loadList(isRefresh, adapter, loadData = loadData)

/**
 * Renamed for the JVM because it would share the signature of the loadListWithStatus extension
 * above.
 */
@JvmName("loadListWithStatusOf")
suspend fun <T> loadListWithStatus(
    layout: MultipleStatusLayout,
    isRefresh: Boolean,
    adapter: MyBaseAdapter<T>,
    loadData: PageLoader<T>,
): Resource<ListResponse<T>> = layout.loadList(isRefresh, adapter, loadData = loadData)

suspend fun <T> MultipleStatusLayout.loadPage(
    refresh: Boolean,
    adapter: MyBaseAdapter<T>,
    loadData: PageLoader<T>,
): Resource<ListResponse<T>> = this.loadList(refresh, adapter, loadData = loadData)

suspend fun <T> MultipleStatusLayout.requestList(
    refresh: Boolean,
    adapter: MyBaseAdapter<T>,
    loadData: PageLoader<T>,
): Resource<ListResponse<T>> = this.loadList(refresh, adapter, loadData = loadData)

/**
 * @param executeEmpty 数据为空时的处理，替代默认的空布局
 */
suspend fun <T> MultipleStatusLayout.loadMultipleStatus(
    isRefresh: Boolean,
    adapter: MyBaseAdapter<T>,
    executeEmpty: (() -> Unit)? = null,
    callRequest: PageLoader<T>,
): Resource<ListResponse<T>> = this.loadList(
    isRefresh, adapter,
    loadEmpty = executeEmpty?.let { empty -> { empty() } },
    loadData = callRequest
)
