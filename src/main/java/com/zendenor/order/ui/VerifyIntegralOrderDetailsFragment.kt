/*
 * Shows the details of an integral order found by a QR scan and lets the user write it off. The
 * scan host calls refreshContent, which stores the scan's rand and force-reloads the status
 * layout. loadData then requests the detail by that rand, fills the list adapter and sets the
 * write-off button from the order's state. A successful load caches the order in bean, and the
 * write-off button sends that order's orderNo. After a successful write-off the layout reloads, so
 * the button is set again from the fresh detail.
 */
package com.zendenor.order.ui

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zenbevel.round.view.widget.ClaRoundTextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.QrcodeBean
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.ui.fragment.ScanFragmentInf
import com.zendenor.base.ui.getDefaultAtyBackgroundColorRes
import com.zendenor.base.utils.bindScrollTitle
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.order.R
import com.zendenor.order.adapter.OrderDetailAdapter
import com.zendenor.order.bean.IntegralOrderDetailsEntity
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.getResString
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setStatusBarColor
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 预览扫码得到的积分订单
 */
@Route(path = "/order/VerifyIntegralOrderDetailsFragment")
class VerifyIntegralOrderDetailsFragment : LateInitFragment(), ScanFragmentInf {
    /**
     * Holds the order from the last successful load and is null before that; while it is null,
     * write-off sends an empty order number.
     */
    private var bean: IntegralOrderDetailsEntity? = null
    /**
     * Holds the scan token set by refreshContent, or an empty string when the scan carried none.
     */
    private var rand: String = ""

    private val orderVm: OrderViewModel by viewModels()
    private val adapter: OrderDetailAdapter by lazy {
        OrderDetailAdapter(requireActivity(), getDefaultAtyBackgroundColorRes())
    }

    override fun MultipleStatusLayout.customStatusLayout() {
        setBackgroundResource(getDefaultAtyBackgroundColorRes())
    }

    override fun getLayoutId(): Int = R.layout.order_activity_integral_order_details2

    override fun MultipleStatusLayout.initContentView() {
        val titleBar = requireView().findViewById<CustomTitleBar>(R.id.titleBar)
        val statusBarConfig = initTitleBar(titleBar) {
            setBackgroundRes(R.color.transparent)
            setOnBackClick { _, _ ->
                onBack()
            }
        }
        val tvWriteOff = requireView().findViewById<ClaRoundTextView>(R.id.tvWriteOff)
        tvWriteOff.setTriggerDelay(600)
        tvWriteOff.setOnClickListener {
            if (tvWriteOff.clickEnable()) {
                lifeLaunch {
                    // Runs the write-off inside lifeLaunch and only tries it when clickEnable
                    // allows the tap.
                    if (orderVm.verifyIntegralOrder(bean?.orderNo ?: "")) {
                        // Forces a reload so the new detail decides the button's text and enabled
                        // state.
                        this@initContentView.reload(true)
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvData).bindScrollTitle(statusBarConfig, dpToPx(100), getString(R.string.order_details))
        requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapter
    }

    override suspend fun loadData() {
        orderVm.loadIntegralOrderDetail2(rand).observe {
            val result = showScanResult(statusLayout, it) {
                adapter.refreshData(second)
            }
            // Updates the button only while content is shown. A finished order wins over waitUse,
            // and if neither flag is true the button keeps its previous state.
            if ((result.success || result.failure) && statusLayout.contentViewShowed) {
                if (result.data?.first?.finish == true) {
                    requireView().findViewById<ClaRoundTextView>(R.id.tvWriteOff).apply {
                        isEnabled = false
                        text = getString(R.string.order_written_off)
                    }
                } else if (result.data?.first?.waitUse == true) {
                    requireView().findViewById<ClaRoundTextView>(R.id.tvWriteOff).apply {
                        isEnabled = true
                        text = getResString(R.string.order_activity_confirm_write_off)
                    }
                }
            }
            // Updates bean only on success, so after a failed reload write-off still targets the
            // previously cached order.
            if (result.success) {
                result.data?.let { data ->
                    bean = data.first
                }
            }
        }

    }


    override fun onBack(): Boolean = super.onBack()

    /**
     * Has an empty body, so calls to this method do nothing; reloading goes through
     * statusLayout.reload in refreshContent instead.
     */
    override fun reLoadData(forceLoad: Boolean, forceShowLoading: Boolean, delayToLoadData: Long) {}

    override fun refreshContent(bean: QrcodeBean) {
        this.rand = bean.rand ?: ""
        setStatusBarColor(R.color.transparent, true, false)
        // Reloads the layout with both flags true, so a new scan replaces the content shown
        // before.
        statusLayout.reload(true, true)
    }

}
