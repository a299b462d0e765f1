/*
 * Shows a paged list inside a status layout, with an optional title bar on top, and gets its pages
 * from a caller-supplied suspend loader. The status layout drives the flow: its init callback
 * attaches the adapter and refresh layout to the list, and its load callback fetches the first
 * page. The adapter's load-more callback and pull-to-refresh also go through load, which runs on
 * the context's lifecycle scope. The title bar is set up only once the view is attached and has a
 * non-zero width.
 */
package com.zendenor.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.net.entity.Resource
import com.zendenor.base.R
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadListData
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.app.findLifecycleScope
import com.zendenor.utils.ui.TitleBarBuilder
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class CommonEmptyListView<T>(
    context: Context,
    private val adapter: MyBaseAdapter<T>,
    private val loadData: suspend (page: Int, pageSize: Int) -> Resource<ListResponse<T>>,
    private val viewBuilder: (RecyclerView) -> Unit = {},
    private val titleBuilder: (TitleBarBuilder.() -> Unit)? = null
) : LinearLayout(context, null) {
    // These lookups are only valid once the layout has been inflated in init, so the lazy
    // delegates delay them until first use.
    private val titleBarLazy by lazy { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val rvDataLazy by lazy { findViewById<RecyclerView>(R.id.rvData) }
    private val refreshLayoutLazy by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    init {
        orientation = VERTICAL
        inflate(context, R.layout.base_common_layout_empty_list, this)

        // Load-more passes false so the next page is appended rather than replacing the list.
        adapter.setOnLoadMoreListener {
            load(false)
        }

        // Set up the title bar once the view is attached and has been laid out
        val layoutListenerKey = com.zendenor.utils.R.id.global_layout_listener
        (getTag(layoutListenerKey) as? ViewTreeObserver.OnGlobalLayoutListener)?.let {
            viewTreeObserver.removeOnGlobalLayoutListener(it)
            setTag(layoutListenerKey, null)
        }
        var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
        globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Returning keeps the listener registered, so the check runs again on later layout
                // passes until the view is attached and measured.
                if (parent == null || width <= 0) return
                // The listener removes itself so the title bar is set up only once.
                viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                setTag(layoutListenerKey, null)

                (context as? BaseActivity)?.initTitleBar(titleBarLazy) {
                    titleBuilder?.invoke(this)
                }
            }
        }
        // The listener is kept in a tag under a shared id so it can be found and removed later.
        setTag(layoutListenerKey, globalLayoutListener)
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // Dispatching runs the check at once, so a view that is already laid out is handled
        // without waiting for the next layout pass.
        viewTreeObserver.dispatchOnGlobalLayout()

        findViewById<MultipleStatusLayout>(R.id.statusLayout).let { statusLayout ->
            statusLayout.setLoadData { load(true) }
            statusLayout.setInitView {
                setupContent()
            }
        }

    }

    private fun setupContent() {
        rvDataLazy.adapter = adapter
        rvDataLazy.layoutManager = LinearLayoutManager(context)
        viewBuilder(rvDataLazy)

        // Pull-to-refresh reloads from the first page.
        refreshLayoutLazy.init(context, { load(true) })
    }

    private fun load(isRefresh: Boolean) {
        // With no lifecycle scope on the context, no request is made.
        context.findLifecycleScope()?.launch {
            findViewById<MultipleStatusLayout>(R.id.statusLayout).loadListData(
                isRefresh = isRefresh,
                adapter = adapter,
                reqData = { pageNum, pageSize ->
                    loadData(pageNum, pageSize)
                }
            )
        }
    }

    fun loadData() {
        findViewById<MultipleStatusLayout>(R.id.statusLayout).startLoading(true)
    }

}
