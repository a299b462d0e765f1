/*
 * Shows one month's payment records as a paged list with pull-to-refresh, load-more and a month
 * picker. billCycle starts as the current month, and the picker replaces it and reloads. Refresh,
 * scroll and picker events all go through loadData(Boolean) into load. load moves pageNum, asks
 * ParkingViewModel for that page of billCycle, and then updates the adapter, the status layout and
 * the refresh indicators.
 */
package com.zendenor.parking.ui.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.dialog.selectStartTime3
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.init
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.parking.R
import com.zendenor.parking.vm.ParkingViewModel
import com.zendenor.parking.ui.PaymentRecordAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.fragment_pay_card.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PayCardFragment : LateInitFragment() {
    private val parkingVm: ParkingViewModel by viewModels()
    /**
     * One-based page cursor: a refresh resets it to 1, load-more raises it, and a failed load-more
     * lowers it again.
     */
    private var pageNum = 1
    private var pageSize = 10
    /**
     * Holds the month as "yyyy-MM"; load compares it with its own snapshot to detect a changed
     * selection.
     */
    private var billCycle = ""

    private val refreshLayout by lazy { statusLayout.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazy { statusLayout.findViewById<RecyclerView>(R.id.rvData) }

    /**
     * When the adapter asks for more rows, the next page is fetched and appended through
     * loadData(true).
     */
    private val mAdapter by lazy {
        PaymentRecordAdapter(requireActivity()).apply {
            setOnLoadMoreListener { loadData(true) }
        }
    }

    companion object {
        fun newInstance(): PayCardFragment {
            return PayCardFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pay_card
    }

    override fun initView() {
    }

    override fun initData() {

    }

    override fun MultipleStatusLayout.initContentView() {
        val time = Calendar.getInstance().time
        // Set before the first loadData below, so the first request is for the current month.
        billCycle = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(time)
        refreshLayout.init(requireActivity(), {
            loadData(false)
        })
        rvData.adapter = mAdapter

        loadData(false)

        textViewRiqi.selectStartTime3(
            requireActivity(), textViewRiqi, "请选择日期", yearNum = 5
        ) {
            billCycle = DateUtils.format(it, "yyyy-MM")
            LogUtils.e("billCycle", billCycle)
            loadData(false)
        }

    }

    override suspend fun loadData() {
        load(false)
    }

    /**
     * Non-suspending entry used by refresh, load-more and the picker; it starts load through
     * LifecycleLauncher with this fragment.
     */
    fun loadData(isLoadMore: Boolean) {
        LifecycleLauncher.lifeLaunch(this) {
            load(isLoadMore)
        }
    }

    private suspend fun load(isLoadMore: Boolean) {
        if (isLoadMore) {
            pageNum++
        } else {
            pageNum = 1
        }
        // The month is captured before the request so the reply can be checked against the
        // selection afterwards.
        val cycle = billCycle
        val result = parkingVm.getPaymentPageV2(this, pageNum, pageSize, 2, cycle)
        // A reply for a month that is no longer selected is dropped.
        if (cycle != billCycle) return
        // Undoing the increment makes the next load-more ask for the same page; for example, if
        // page 3 fails, pageNum returns to 2 and the next scroll requests 3 again.
        if (isLoadMore && (result.failure || result.netError)) {
            pageNum--
        }
        if (result.success) {
            result.data?.apply {

                statusLayout.showContent()
                textViewRiqi.text = billCycle

                // 处理分页
                val hasMore = pageNum < pages
                refreshLayout?.setNoMoreData(!hasMore)
                // 处理列表数据
                if (!isLoadMore) {
                    list?.let { mAdapter.refreshData(it) }
                } else {
                    list?.let { mAdapter.addData(it) }
                }
                if (!hasMore) {
                    mAdapter.noMoreData()
                }
            }
        }

        // A success without data shows the empty state, and the adapter's emptiness is passed
        // along with it.
        if (result.success && result.data  == null) {
            statusLayout.showEmpty(result, mAdapter.dataList.isEmpty())
        }

        if (result.netError) {
            statusLayout.showNetError(result)
        }

        if (result.failure) {
            statusLayout.showFailure(result)
        }

        // 结束刷新
        if (result.success || result.failure) {
            if (isActive()) {
                refreshLayout?.let { if (!isLoadMore) it.finishRefresh() else it.finishLoadMore(result.success) }
                if (result.failure) {
                    mAdapter.loadFailed()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
