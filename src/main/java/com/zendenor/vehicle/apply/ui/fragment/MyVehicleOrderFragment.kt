/*
 * Shows a paged list of the user's vehicle orders, filtered by an optional integer type carried in
 * the fragment arguments. The factory stores the type in a Bundle, and the lazy `type` property
 * reads it back. Pull-to-refresh, the initial `loadData` call and `refresh` all call `load(true)`,
 * while the adapter's load-more listener calls `load(false)`. `load` launches a coroutine in which
 * `loadPage` asks the view model for each page.
 */
package com.zendenor.vehicle.apply.ui.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadPage
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.zendenor.vehicle.apply.R
import com.zendenor.vehicle.apply.adapter.MyVehicleOrderAdapter
import com.zendenor.vehicle.apply.vm.VehicleApplyVm
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.LazyThreadSafetyMode

class MyVehicleOrderFragment :
    LateInitFragment() {

    companion object {
        private const val KEY_TYPE = "key_type"

        /**
         * A null type is stored as well, and reads back as null, meaning no filter value is passed
         * to the query.
         */
        fun newInstance(type: Int?) = MyVehicleOrderFragment().apply {
            arguments = Bundle().apply { putSerializable(KEY_TYPE, type) }
        }
    }

    /**
     * Read once; a missing argument yields null.
     */
    private val type by lazy { arguments?.getSerializable(KEY_TYPE) as Int? }

    private val vehicleVm by viewModels<VehicleApplyVm>()
    override fun getLayoutId(): Int = R.layout.base_layout_smart_refresh_layout_for_viewpage2


    /**
     * NONE skips synchronization; this property needs `statusLayout` to exist, so touch it only
     * after the layout is inflated.
     */
    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE) {
        statusLayout.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    private val rvData by lazy(LazyThreadSafetyMode.NONE) {
        statusLayout.findViewById<RecyclerView>(R.id.rvData)
    }

    override fun MultipleStatusLayout.initContentView() {
        refreshLayout.init(ctx, { load(true) })
        rvData.run {
            layoutManager = LinearLayoutManager(ctx)
            addItemDecoration(SpaceItemDecoration3(12, 12, 12))
            // The qualifier is needed because, inside `run`, a bare `adapter` would resolve to the
            // RecyclerView's own property.
            adapter = this@MyVehicleOrderFragment.adapter
        }
    }


    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        MyVehicleOrderAdapter(ctx).apply {
            // Passes false so the next page is requested.
            setOnLoadMoreListener { load(false) }
        }
    }

    override suspend fun loadData() {
        load(true)
    }

    override fun refresh() {
        load(true)
    }

    private fun load(refresh: Boolean) {
        lifeLaunch {
            // Pages the orders into the adapter, showing state on the status layout
            statusLayout.loadPage(refresh, adapter) { pageNum, pageSize ->
                vehicleVm.queryMyVehicleOrders(pageNum, pageSize, type)
            }
        }
    }
}
