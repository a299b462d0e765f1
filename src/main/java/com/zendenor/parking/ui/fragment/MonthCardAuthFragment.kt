/*
 * Shows a paged list of month card audit records for the status given to the constructor, inside a
 * status layout with pull-to-refresh. Initial load, pull-to-refresh and the adapter's load-more
 * callback all go through load, which passes isRefresh and the page request to loadMultipleStatus.
 * A Boolean posted on REFRESH_DATA calls refresh.
 */
package com.zendenor.parking.ui.fragment

import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.LifecycleLauncherHelper.Companion.lifeLaunch
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadMultipleStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.parking.R
import com.zendenor.parking.adapter.MonthCardAuthAdapter
import com.zendenor.parking.vm.ParkingViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * mStatus is sent with each page request to ParkingViewModel.getCardAuditList.
 */
class MonthCardAuthFragment(private val mStatus: Int) : LateInitFragment() {

    companion object {

        private const val LOAD_DATA = "load_data"

        /**
         * Public event key; the posted Boolean value is ignored, and any post leads to refresh.
         */
        const val REFRESH_DATA = "refresh_data"

    }

    private val parkingVm by viewModels<ParkingViewModel>()

    private val refreshLayout by lazy { statusLayout().findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    private val rvData by lazy { statusLayout().findViewById<RecyclerView>(R.id.rvData) }

    private val mAdapter by lazy {
        // Load-more passes false, so loadMultipleStatus fetches a further page instead of starting
        // from the first.
        MonthCardAuthAdapter(requireContext()).apply { setOnLoadMoreListener { load(false) } }
    }

    private fun load(isRefresh: Boolean) {
        // Refresh and load-more calls both use the LOAD_DATA key.
        lifeLaunch(key = LOAD_DATA) {
            statusLayout().loadMultipleStatus(
                isRefresh,
                mAdapter,
                callRequest = { pageNum, pageSize ->
                    parkingVm.getCardAuditList(requireActivity(), pageNum, pageSize, mStatus)
                },
                executeEmpty = { statusLayout().notifyLoaded(true) }
            )
        }
    }

    override fun initData() {
        super.initData()
        // The observer is bound to this fragment's lifecycle.
        LiveEventBus.get<Boolean>(REFRESH_DATA).observe(this) { refresh() }
    }

    override fun getLayoutId() = R.layout.layout_refresh_list

    override fun MultipleStatusLayout.initContentView() {
        // Pull-to-refresh reloads with isRefresh set to true.
        refreshLayout.init(requireContext()) { load(true) }
        rvData.layoutManager = LinearLayoutManager(requireContext())
        rvData.adapter = mAdapter
    }

    override suspend fun loadData() {
        load(true)
    }

    // Only re-request while the empty state is shown
    override fun refresh() {
        if (statusLayout().isShowingEmpty()) {
            // Scheduled with a 200 ms delay and forcedRefresh false.
            scheduleRefresh(true, forcedRefresh = false, delayTime = 200L)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
