/*
 * Adapts AfterListBean entries for a RecyclerView on top of MyBaseAdapter, with two lazily built
 * delegates that receive the lifecycle owner and view model through supplier lambdas. A
 * TimeCounter ticking every 1000 ms is started when the first view holder is created and cancelled
 * by clear(). Item refreshes are dropped outside a window around the visible rows, and removals
 * notify removeDataListener.
 */
package com.zendenor.order.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendenor.order.bean.AfterListBean
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.TimeCounter

class AfterSalesAdapter(
    context: Context,
    private val owner: () -> LifecycleOwner,
    private val orderVm: () -> OrderViewModel,
    private val layoutManager: LinearLayoutManager,
    private val queryOrderStatus: () -> String
) : MyBaseAdapter<AfterListBean>(context) {
    /**
     * Called after every removeData, once the base adapter has removed the item.
     */
    var removeDataListener: (() -> Unit)? = null

    private val afterActivitySalesDelegate by lazy(LazyThreadSafetyMode.NONE) {
        AfterActivitySalesDelegate(owner, orderVm)
    }
    private val afterSalesDelegate by lazy(LazyThreadSafetyMode.NONE) {
        AfterSalesDelegate(owner, orderVm)
    }

    override fun addDelegate(): MutableList<MultiAdapterDelegateAbs<AfterListBean>> {
        return mutableListOf(afterActivitySalesDelegate, afterSalesDelegate)
    }

    // Kept as a Lazy so that clear() and onCreateViewHolder() can check whether it was started
    private val timeCounter = lazy {
        TimeCounter(
            Long.MAX_VALUE,
            1000L,
            {
                dataList.forEachIndexed { _, _ ->
                }
            },
            {}
        )
    }

    fun clear() {
        // Checking first avoids building a counter only to cancel it.
        if (timeCounter.isInitialized()) {
            timeCounter.value.cancel()
        }
    }

    override fun refreshItem(pos: Int, payload: String?) {
        // With visible rows 10 to 20, only positions 6 to 24 are refreshed; any others are
        // skipped.
        if (pos < layoutManager.findFirstVisibleItemPosition() - 4) {
            return
        }
        if (pos > layoutManager.findLastVisibleItemPosition() + 4) {
            return
        }
        super.refreshItem(pos, payload)
    }

    override fun removeData(pos: Int) {
        super.removeData(pos)
        removeDataListener?.invoke()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyBaseViewHolder<AfterListBean> {
        return super.onCreateViewHolder(parent, viewType).apply {
            // Only the first holder starts the counter; after clear() it stays initialized, so it
            // is not restarted.
            if (!timeCounter.isInitialized()) {
                timeCounter.value.start()
            }
        }
    }

    companion object {
        const val REFRESH_KEY = "refresh_key"
    }
}
