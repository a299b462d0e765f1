/*
 * A status-switching layout that lists work order types in a three-column grid. On construction it
 * creates a RecyclerView as its content, applies custom or default styling and registers
 * loadWorkOrderTypes as its load action. It then shows the loading state without fetching
 * anything. Calling showData reloads, which observes the shared view model's work order types and
 * maps each result to loading, failure, network error, empty or content.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.adapter.TicketTypeAdapter
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.entity.covert
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.base.work.order.R
import com.zendenor.utils.app.getResColor
import kotlin.LazyThreadSafetyMode

class ReportLayout constructor(
        context: Context,
        attr: AttributeSet? = null) : MultipleStatusLayout(context, attr) {
    private val commonVm by lazy {
        // The view model is scoped to the hosting context; if that context is not a
        // ViewModelStoreOwner, commonVm is null and loadWorkOrderTypes does nothing.
        ViewModelProvider(this.context as? ViewModelStoreOwner ?: return@lazy null)
                .get(CommonViewModel::class.java)
    }
    private val viewReport by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<RecyclerView>(R.id.recycler_view_key)
    }
    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // Creating the adapter also attaches it and a three-span grid to the RecyclerView, so the
        // first refreshData call is what wires up the list.
        TicketTypeAdapter(context)
                .apply {
                    viewReport.adapter = this
                    viewReport.layoutManager = GridLayoutManager(context, 3)
                }
    }

    init {
        initContent {
            RecyclerView(context).apply {
                // This id is how viewReport later finds the RecyclerView through findViewById.
                id = R.id.recycler_view_key
            }
        }
        if (IBaseHelper.isCustomStyle()) {
            setCustomStyle(
                    context,
                    true,
                    context.getResColor(R.color.transparent))
        } else {
            setDefaultStyle(
                    context,
                    true,
                    context.getResColor(R.color.transparent))
        }
        setLoadData {
            loadWorkOrderTypes()
        }
        // With loadData = false the loading state appears without the load action running, so data
        // is requested only through showData.
        showLoading(loadData = false)
    }

    private fun loadWorkOrderTypes() {
        commonVm?.workOrderTypes?.observe {
            if (it.loading) {
                showLoading()
            }
            // A network error that also counts as a failure skips showFailure and is handled by
            // the showNetError branch below.
            if (it.failure && !it.netError) {
                showFailure(it)
            }
            if (it.success && it.data == null) {
                showEmpty(it, true)
            }
            if (it.netError) {
                showNetError(it)
            }
            if (it.success) {
                val data = it.data
                if (data != null) {
                    if (data.isNotEmpty()) {
                        showContent()
                        mAdapter.refreshData(data.covert())
                    } else {
                        // A successful but empty list shows the same empty state as null data.
                        showEmpty(it, true)
                    }
                }
            }
        }
    }

    fun showData() {
        // This is the public way to start loading, since init only displays the loading state.
        reload(true)
    }

}
