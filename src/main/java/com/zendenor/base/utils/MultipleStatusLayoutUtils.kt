/*
 * Extensions on MultipleStatusLayout that turn Resource results into loading, content, empty,
 * error and no-network views, and drive SmartRefreshLayout paging for lists. Paging state, a Job
 * and the RecyclerView and SmartRefreshLayout found inside the layout are kept in the layout's own
 * view tags, so they last as long as the layout and are shared by every call made on it. loadList
 * and loadDefaultList switch to the main dispatcher, run the caller's suspend loader, finish the
 * refresh or load-more, update the adapter and then pick a status view. show and showDataList
 * apply the same status rules to a result already in hand. The showResource helpers may raise the
 * resource's error toast before switching views.
 */
package com.zendenor.base.utils

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.core.view.children
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.R
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.net.entity.Resource
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.app.getAppString
import com.zendenor.utils.ui.findChild
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setStatusBarColor
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlin.math.max

private const val TAG = "MultipleStatusLayoutUti"

// The views below are looked up once and then cached in view tags.
private fun MultipleStatusLayout.getRecyclerView(rvId: Int?): RecyclerView? {
    // An explicit id is looked up on every call and is never stored in the tag.
    if (rvId != null) return findViewById(rvId)
    // When no RecyclerView is found, null is stored, so the cast fails on the next call and the
    // search runs again.
    return getTag(R.id.recycler_view_key) as? RecyclerView
        ?: getSmartLayout().findChild<RecyclerView>().also { setTag(R.id.recycler_view_key, it) }
}

/**
 * The search runs inside curContentView. Once a layout is cached, it stays cached even if
 * curContentView changes later.
 */
private fun MultipleStatusLayout.getSmartLayout(): SmartRefreshLayout? =
    getTag(R.id.smart_refresh_layout_key) as? SmartRefreshLayout
        ?: curContentView.findChild<SmartRefreshLayout>().also { setTag(R.id.smart_refresh_layout_key, it) }

/**
 * Any tag value that is not a Job gives null.
 */
private fun MultipleStatusLayout.getJob(): Job? = getTag(R.id.job) as? Job

private fun MultipleStatusLayout.setJob(job: Job) {
    setTag(R.id.job, job)
}

/**
 * Defaults to page 1 when nothing is stored yet. loadList resets it to 1 on every refresh.
 */
private fun MultipleStatusLayout.getPageNum(): Int = getTag(R.id.page_num) as? Int ?: 1

private fun MultipleStatusLayout.setPageNum(num: Int) {
    setTag(R.id.page_num, num)
}

private fun MultipleStatusLayout.getPageSize(): Int = getTag(R.id.page_size) as? Int ?: 10

private fun MultipleStatusLayout.setPageSize(num: Int) {
    setTag(R.id.page_size, num)
}

/**
 * Does nothing when no Job is stored.
 */
private fun MultipleStatusLayout.destroy() {
    getJob()?.cancel()
}

/**
 * Sets up the given status view: it styles its progress bars, makes its retry text reload the
 * layout, and sets up a title bar or a transparent status bar.
 */
fun MultipleStatusLayout.initOtherTitleBar(
    type: Int,
    view: View,
    activity: FragmentActivity?,
    @ColorRes bgColor: Int? = null,
    currentTitle: () -> String = { if (type == 0) "" else "提示" },
) {
    (view as? ViewGroup)?.run {
        // Only direct children are checked, so progress bars nested deeper keep their style.
        for (child in children) {
            if (child is ContentLoadingProgressBar) {
                child.initStyle(this@initOtherTitleBar.context)
            }
        }
        val tvRefresh = findViewById<View>(R.id.tvRefresh) as? TextView
        if (tvRefresh != null) {
            tvRefresh.setOnClickListener {
                // Reloads the whole status layout, not the child view, showing loading after a 500
                // ms delay.
                this@initOtherTitleBar.reload(showLoading = true, delay = 500L)
            }
        }
        // The color resource is used as the background only for type 0.
        if (type == 0 && bgColor != null) {
            setBackgroundResource(bgColor)
        }
        // Returns from initOtherTitleBar itself, because run is inline, so nothing touches the
        // title bar or status bar without an activity.
        if (activity == null) return

        // Without a title bar (or a color for it) the status bar is made transparent instead
        val titleBar = children.firstOrNull { it is CustomTitleBar } as? CustomTitleBar
        titleBar?.let { bar ->
            bgColor?.let { color ->
                initTitleBar(activity, bar) {
                    // currentTitle is called only here, so it is read when the bar is built. For
                    // type 0 its default is an empty title.
                    setTitle(currentTitle())
                    setShowBack(false)
                    setBgColor(color)
                }
            }
        } ?: setStatusBarColor(activity, R.color.transparent, true, false)
    }
}

/**
 * Loads a whole list without paging. The loader starts on the main thread and must switch threads
 * itself if needed.
 */
suspend fun <T> MultipleStatusLayout.loadDefaultList(
    isRefresh: Boolean,
    adapter: MyBaseAdapter<T>,
    loadData: suspend () -> Resource<List<T>>,
): Resource<List<T>> = withContext(Dispatchers.Main.immediate) {
    val resource = loadData()
    val smartLayout = getSmartLayout()
    // Finishing here only happens while content is on screen. Otherwise a status view is up and
    // there is no refresh gesture to end.
    if ((resource.success || resource.failure) && contentViewShowed) {
        if (isRefresh) smartLayout?.finishRefresh() else
            smartLayout?.finishLoadMore(resource.success)
        if (resource.failure) adapter.loadFailed()
    }
    if (resource.success) {
        resource.data?.run {
            // The adapter is still refreshed with an empty list, so refreshing with no rows clears
            // old rows behind the empty view.
            if (isEmpty()) showResourceEmpty(resource)
            else showContent()
            if (isRefresh) adapter.refreshData(this)
            else adapter.addData(this)

            // Runs after showContent, so the refresh or load-more also ends when content was not
            // on screen before this load.
            if (isRefresh) smartLayout?.finishRefresh() else
                smartLayout?.finishLoadMore(resource.success)
        }
    }
    // A network failure is excluded so that only the no-network view is shown for it, not the
    // error view too.
    if (resource.failure && !resource.netError) {
        showResourceError(resource)
    }
    if (resource.netError) {
        showResourceNoNetwork(resource)
    }
    resource
}

/**
 * Each check runs on its own, in order: loading, failure, null data, network error, then data. A
 * resource with several flags set can trigger several callbacks.
 */
inline fun <T> MultipleStatusLayout.showDataList(
    resource: Resource<List<T>>,
    failure: (Resource<List<T>>) -> Unit = { showResourceError(resource) },
    dataEmpty: (Resource<List<T>>) -> Unit = { showResourceEmpty(resource, true) },
    noNetwork: (Resource<List<T>>) -> Unit = { showResourceNoNetwork(resource) },
    loading: () -> Unit = { showLoading() },
    block: List<T>.() -> Unit
): Resource<List<T>> {
    if (resource.loading) loading()
    if (resource.failure && !resource.netError) failure(resource)
    // Null data counts as empty. The default callback forces the empty view.
    if (resource.success && resource.data == null) dataEmpty(resource)
    if (resource.netError) noNetwork(resource)
    if (resource.success) {
        resource.data?.let {
            if (it.isNotEmpty()) {
                showContent()
                block(it)
            } else {
                // An empty list is handled the same way as null data.
                dataEmpty(resource)
            }
        }
    }
    return resource
}

/**
 * Unlike showDataList, any non-null data shows content, even an empty collection.
 */
inline fun <T> MultipleStatusLayout.show(
    resource: Resource<T>,
    failure: (Resource<T>) -> Unit = { showResourceError(it) },
    dataEmpty: (Resource<T>) -> Unit = { showResourceEmpty(it) },
    noNetwork: (Resource<T>) -> Unit = { showResourceNoNetwork(it) },
    loading: () -> Unit = { showLoading() },
    content: () -> Unit = { showContent() },
    block: T.() -> Unit
): Resource<T> {
    if (resource.loading) loading()
    if (resource.failure && !resource.netError) failure(resource)
    if (resource.success && resource.data == null) dataEmpty(resource)
    if (resource.netError) noNetwork(resource)
    if (resource.success) {
        resource.data?.let {
            content()
            block(it)
        }
    }
    return resource
}

fun <T> MultipleStatusLayout.showResourceEmpty(resource: Resource<T>, force: Boolean = false) {
    // No toast is shown when the message equals either of the two fixed strings, so an empty
    // result that carries that message stays quiet.
    if (isErrorToastEnabled() && resource.message != "操作成功" && resource.message != "success") {
        resource.errorToastWithTag?.invoke(TAG)
    }
    showEmpty(force)
}

fun <T> MultipleStatusLayout.showResourceError(resource: Resource<T>, force: Boolean = false) {
    if (isErrorToastEnabled()) {
        resource.errorToastWithTag?.invoke(TAG)
    }
    showError(force)
    // Falls back to the app string when the resource has no message. The text is set only if the
    // error view has a tvLoadFailure.
    val message =
        resource.message ?: getAppString(R.string.the_server_is_down_please_click_retry)
    errorShowView?.findViewById<TextView>(R.id.tvLoadFailure)?.text = message
}

fun <T> MultipleStatusLayout.showResourceNoNetwork(resource: Resource<T>, force: Boolean = false) {
    if (isErrorToastEnabled()) {
        resource.errorToastWithTag?.invoke(TAG)
    }
    showNoNetwork(force)
}

/**
 * Loads one page and advances the page number stored in the tags. Each status can be overridden by
 * a callback, and each callback replaces the default view for that status.
 */
suspend fun <T> MultipleStatusLayout.loadList(
    isRefresh: Boolean,
    adapter: MyBaseAdapter<T>,
    pageSize: Int = 10,
    @IdRes rvId: Int? = null,
    start: (() -> Unit)? = null,
    doRefresh: (() -> Unit)? = {},
    scrollToTop: Boolean = true,
    scrollToTopIncludeHeader: Boolean = true,
    scrollToTopOffset: Int = 0,
    refreshExistsData: Boolean = false,
    refreshExistsDataSize: () -> Int = { max(1, getPageNum() - 1) * pageSize },
    covertResponse: ((ListResponse<T>) -> ListResponse<T>)? = null,
    loadNoNetwork: ((Resource<ListResponse<T>>) -> Unit)? = null,
    loadFiled: ((Resource<ListResponse<T>>) -> Unit)? = null,
    loadSuccess: ((Int) -> Unit)? = null,
    loadComplete: ((Resource<ListResponse<T>>) -> Unit)? = null,
    loadEmpty: ((Resource<ListResponse<T>>) -> Unit)? = null,
    showContentView: () -> Unit = { showContent() },
    loadData: suspend (pageNum: Int, pageSize: Int) -> Resource<ListResponse<T>>,
): Resource<ListResponse<T>> = withContext(Dispatchers.Main.immediate) {
    start?.invoke()
    if (isRefresh) {
        setPageNum(1)
        // Scrolling to the top is only done when no refresh action is given
        doRefresh?.invoke() ?: run {
            if (scrollToTop && scrollToTopIncludeHeader) {
                getRecyclerView(rvId)?.scrollToPosition(0)
            }
        }
    }
    // Fetches all rows loaded so far as page 1 and replaces them in place. It returns early, with
    // no paging change, no finishRefresh and no status view. For example, after pages 1 and 2 the
    // page number is 3, so the default size is (3-1)*10 = 20. On a fresh layout it is max(1, 0)*10
    // = 10.
    if (refreshExistsData) {
        val resource = loadData(1, refreshExistsDataSize())
        val data = resource.data
        if (resource.success && data != null && data.list?.isNotEmpty() == true) {
            data.list?.let { adapter.replaceItems(0, it) }
        }
        return@withContext resource
    }
    // Reads the page number after the refresh reset above, so a refresh always loads page 1.
    val resource = loadData(getPageNum(), pageSize)

    if (resource.success || resource.failure) {
        if (contentViewShowed) {
            val smartLayout = getSmartLayout()
            if (smartLayout != null) {
                if (isRefresh) smartLayout.finishRefresh() else smartLayout.finishLoadMore(resource.success)
            }
            if (resource.failure) adapter.loadFailed()
        }
        // Runs only when success or failure is set.
        loadComplete?.invoke(resource)
    }

    if (resource.success) {
        resource.data?.run {
            if (list?.isNotEmpty() == true) {
                var pageBean: ListResponse<T> = this
                // Paging and the rows shown come from the converted response, so a converter can
                // change pages, pageNum and the list.
                pageBean = covertResponse?.invoke(pageBean) ?: pageBean
                showContentView()
                var loadCompleted = false
                // The page advances past each loaded page. For example, with pages = 3, loading
                // page 3 marks the list complete and sets the page number to 4.
                if (this@loadList.getPageNum() < pageBean.pages) {
                    this@loadList.setPageNum(pageBean.pageNum + 1)
                } else {
                    this@loadList.setPageNum(pageBean.pageNum + 1)
                    loadCompleted = true
                }
                // Passing false also turns load-more back on after a refresh that follows a
                // finished list.
                this@loadList.getSmartLayout()?.setNoMoreData(loadCompleted)

                // The scroll options are passed on only for a refresh. Appending never scrolls.
                if (isRefresh) {
                    adapter.refreshData(
                        pageBean.list.orEmpty(),
                        scrollToTop,
                        scrollToTopIncludeHeader,
                        scrollToTopOffset
                    )
                } else {
                    adapter.addData(pageBean.list.orEmpty())
                }
                // Called after the rows are added, so the no-more footer follows the last page.
                if (loadCompleted) adapter.noMoreData()
                // loadSuccess receives the adapter's total row count. Without it, the content view
                // is shown again.
                loadSuccess?.invoke(adapter.dataSize)
                    ?: showContentView()
            }
        }
    }

    // Checks the raw list, not the converted one, so a converter that empties the list does not
    // lead here.
    if (resource.success && resource.data?.list.isNullOrEmpty()) {
        if (isRefresh && contentViewShowed) {
            // A refresh that returns no rows clears the adapter only while content is on screen.
            adapter.refreshData((listOf()))
        }
        // The empty view is forced only when the adapter holds no rows at all.
        loadEmpty?.invoke(resource) ?: showResourceEmpty(resource, adapter.dataList.isEmpty())
    }

    if (resource.failure && !resource.netError) {
        // invoke returns Unit for a given callback, so the default view is used only when the
        // callback is null.
        loadFiled?.invoke(resource) ?: showResourceError(resource)
    }

    if (resource.netError) {
        loadNoNetwork?.invoke(resource) ?: showResourceNoNetwork(resource)
    }

    resource
}
