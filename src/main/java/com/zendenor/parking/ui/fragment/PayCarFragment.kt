/*
 * Shows a paged list of parking payment records for one selected month, reloading it on
 * pull-to-refresh, scroll-to-end, a month pick or a bus event. Every trigger goes through
 * loadData(Boolean), which launches load in a lifecycle coroutine. load resets or advances
 * pageNum, queries the view model for billCycle, then drives the status layout, refresh layout and
 * adapter from the result. pageNum and billCycle are shared by overlapping loads, and a reply
 * whose month changed while in flight is discarded.
 */
package com.zendenor.parking.ui.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.dialog.selectStartTime3
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.LifecycleLauncher.lifeLaunch
import com.zendenor.base.utils.init
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.parking.R
import com.zendenor.parking.ui.PaymentRecordAdapter
import com.zendenor.parking.vm.ParkingViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.fragment_pay_car.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PayCarFragment : LateInitFragment() {

    /**
     * 当前页数
     */
    private var pageNum = 1

    /**
     * 当前一页的数量
     */
    private var pageSize = 10

    /**
     * 当前的账单周期
     */
    private var billCycle = ""

    /**
     * 是否已订阅刷新事件
     */
    private var refreshObserved = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_pay_car
    }


    override fun initView() {

    }

    private val parkingVm by viewModels<ParkingViewModel>()

    private val refreshLayout by lazy { statusLayout.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazy { statusLayout.findViewById<RecyclerView>(R.id.rvData) }

    private val mAdapter by lazy {
        PaymentRecordAdapter(requireActivity()).apply {
            setOnLoadMoreListener {
                loadData(true)
            }
        }
    }

    companion object {
        fun newInstance(): PayCarFragment {
            return PayCarFragment()
        }
    }

    override fun MultipleStatusLayout.initContentView() {

        //年月
        val instance = Calendar.getInstance()
        // Starts on the current month in the same yyyy-MM form that the date picker writes, so the
        // request always gets one format.
        billCycle = SimpleDateFormat("yyyy-MM",    Locale.getDefault()).format(instance.time)
        refreshLayout.init(requireActivity(), {
            //刷新
            loadData(false)
        })
        rvData.adapter = mAdapter
        loadData(false)

        //选择时间
        textViewRiqi.selectStartTime3(requireActivity(), textViewRiqi, "请选择日期", 5) { date ->
            billCycle = DateUtils.formatDate(date, "yyyy-MM")
            LogUtils.e("billCycle", billCycle)
            //刷新
            loadData(false)
        }
    }

    /**
     * The base class's load hook always fetches page one.
     */
    override suspend fun loadData() {
        load(false)
    }


    override fun onResume() {
        super.onResume()
        if (!refreshObserved) {
            refreshObserved = true
            // The flag keeps this to a single observer, because onResume runs again each time the
            // fragment returns; each event reloads page one.
            LiveEventBus.get<Boolean>("EVENT_BUS_REFRESH_ORDER").observe(this) {
                //刷新
                loadData(false)
            }
        }
    }

    /**
     * 刷新
     *
     * @param isLoadMore
     */
    fun loadData(isLoadMore: Boolean) {
        lifeLaunch {
            load(isLoadMore)
        }
    }

    /**
     * 加载服务器数据
     *
     * @param isLoadMore
     */
    private suspend fun load(isLoadMore: Boolean) {
        if (isLoadMore) {
            // The page is advanced before the request: a failed load-more from page 2 moves
            // pageNum to 3, then back to 2 below, so a retry asks for 3 again.
            pageNum++
        } else {
            pageNum = 1
        }
        // Captured before the suspending call so a month picked meanwhile can be detected
        // afterwards.
        val cycle = billCycle
        val res = parkingVm.getPaymentPageV2(this, pageNum, pageSize, 1, cycle)
        // A reply for a month that is no longer selected is dropped.
        if (cycle != billCycle) return
        if (isLoadMore && !res.success) {
            pageNum--
        }
        if (res.success) {
            res.data?.apply {
                statusLayout.showContent()
                textViewRiqi.text = billCycle
                // With pageNum 3 and pages 3 this is true, which stops further load-more requests.
                val noMore = pageNum >= this.pages
                refreshLayout?.setNoMoreData(noMore)
                if (!isLoadMore) {
                    list?.let { this@PayCarFragment.mAdapter.refreshData(it) }
                } else {
                    list?.let { this@PayCarFragment.mAdapter.addData(it) }
                }
                if (noMore) {
                    this@PayCarFragment.mAdapter.noMoreData()
                }
            }
        }
        // The empty state is shown only for a successful reply with null data, and showEmpty is
        // told whether the adapter already holds rows.
        if (res.success && res.data == null) {
            statusLayout.showEmpty(res, mAdapter.dataList.isEmpty())
        }
        if (res.netError) {
            statusLayout.showNetError(res)
        }
        if (res.failure) {
            statusLayout.showFailure(res)
        }


        // A network error leaves the refresh or load-more indicator running; only success or
        // failure end it, and only once the view exists.
        if ((res.success || res.failure) && isViewCreated) {
            refreshLayout?.apply {
                if (!isLoadMore) {
                    finishRefresh()
                } else {
                    finishLoadMore(res.success)
                }
            }
            if (res.failure) {
                mAdapter.loadFailed()
            }
        }

    }

    override fun initData() {
    }
}
