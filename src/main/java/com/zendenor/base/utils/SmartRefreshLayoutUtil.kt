/*
 * Sets up a SmartRefreshLayout for paged lists and feeds each page into a MyBaseAdapter. init
 * installs the header, footer and listeners. loadList runs on the main thread and fetches the page
 * number kept in the layout's tag. It then stops the refresh or load-more animation and updates
 * the adapter. The tag resets to 1 on refresh and moves forward only after a successful page that
 * is not the last.
 */
package com.zendenor.base.utils

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.R
import com.zendenor.base.bean.ListResponse
import com.zendenor.net.entity.Resource
import com.zendenor.utils.adapter.MyBaseAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The current page number is kept in the layout's tag, starting at 1
private fun SmartRefreshLayout.getPageNum(): Int = getTag(R.id.page_num) as? Int ?: 1

/**
 * Stores the next page to fetch; getPageNum returns 1 when this tag is unset or not an Int.
 */
private fun SmartRefreshLayout.setPageNum(num: Int) {
    setTag(R.id.page_num, num)
}

fun SmartRefreshLayout.init(
    context: Context,
    refresh: (() -> Unit)? = null,
    loadMore: (() -> Unit)? = null
) {
    // Errors from header and footer setup are swallowed, so the listeners below are still
    // installed.
    try {
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了"
        setRefreshHeader(ClassicsHeader(context))
        setRefreshFooter(ClassicsFooter(context))
    } catch (e: Exception) {
    }
    refresh?.let { onRefresh ->
        setOnRefreshListener { onRefresh.invoke() }
    }
    loadMore?.let { onLoadMore ->
        setOnLoadMoreListener { onLoadMore.invoke() }
    }
    setEnableLoadMore(loadMore != null)
}

suspend fun <T> SmartRefreshLayout.loadList(
    recyclerView: RecyclerView,
    isRefresh: Boolean,
    adapter: MyBaseAdapter<T>,
    pageSize: Int = 10,
    start: (() -> Unit)? = null,
    doRefresh: (() -> Unit)? = null,
    covertResponse: ((ListResponse<T>) -> ListResponse<T>)? = null,
    loadNoNetwork: ((Resource<ListResponse<T>>) -> Unit)? = null,
    loadFiled: ((Resource<ListResponse<T>>) -> Unit)? = null,
    loadSuccess: ((total: Int) -> Unit)? = null,
    loadComplete: (() -> Unit)? = null,
    loadEmpty: ((total: Int) -> Unit)? = null,
    loadData: suspend (pageNum: Int, pageSize: Int) -> Resource<ListResponse<T>>
): Resource<ListResponse<T>> = withContext(Dispatchers.Main.immediate) {
    start?.invoke()
    // A refresh restarts at page 1 and scrolls to the top unless doRefresh is given.
    if (isRefresh) {
        setPageNum(1)
        if (doRefresh != null)
            doRefresh()
        else
            recyclerView.scrollToPosition(0)
    }
    val resource = loadData(getPageNum(), pageSize)
    // The animation stops only for success or failure results; finishLoadMore(false) marks the
    // load as failed.
    if (resource.success || resource.failure) {
        if (isRefresh) finishRefresh() else finishLoadMore(resource.success)
        if (resource.failure)
            adapter.loadFailed()
        loadComplete?.invoke()
    }
    if (resource.success) {
        resource.data?.let { response ->
            val res = covertResponse?.invoke(response) ?: response
            // With pageNum 2 and pages 3, the tag becomes 3 and the list continues; once the
            // current page reaches pages, no more data is shown.
            val isEnd = if (getPageNum() < res.pages) {
                setPageNum(res.pageNum + 1)
                false
            } else
                true
            setNoMoreData(isEnd)
            if (isRefresh) {
                adapter.refreshData(res.list.orEmpty())
            } else {
                adapter.addData(res.list.orEmpty())
            }
            if (isEnd && adapter.dataSize != 0) {
                adapter.noMoreData()
            }
            loadSuccess?.invoke(adapter.dataSize)
        }
    }
    // A success with no data or an empty list counts as empty, and reports the adapter's total,
    // which can be nonzero after earlier pages.
    if (resource.success && (resource.data?.list.isNullOrEmpty()))
        loadEmpty?.invoke(adapter.dataSize)
    if (resource.failure && !resource.netError) {
        if (loadFiled != null)
            loadFiled(resource)
        else
            adapter.loadFailed()
    }
    if (resource.netError) {
        if (loadNoNetwork != null)
            loadNoNetwork(resource)
        else
            adapter.loadFailed()
    }
    return@withContext resource
}
