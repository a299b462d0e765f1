/*
 * Shows the supply order behind a scanned QR code and lets the user confirm it. A scan delivers a
 * QrcodeBean to refreshContent, which stores its rand and asks the status layout to reload.
 * loadData then fetches the detail for that rand through SuppliesVm, keeps the order id and hands
 * the rows to the adapter. The confirm button in a row calls verify, which verifies the stored
 * order id and asks the layout to reload on success, or asks the scan host to go back when no
 * order id has been loaded.
 */
package com.zendenor.supplies.apply.ui.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.QrcodeBean
import com.zendenor.base.ui.defaultAtyBackgroundColorRes
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.ui.fragment.ScanFragmentInf
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.supplies.apply.R
import com.zendenor.supplies.apply.adapter.VerifySuppliesCodeAdapter
import com.zendenor.supplies.apply.entity.SuppliesQrAdapterInf
import com.zendenor.supplies.apply.vm.SuppliesVm
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration2
import com.zendenor.utils.ui.feStatusNavigationBar
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/supplies_apply/VerifySuppliesCodeFragment")
class VerifySuppliesCodeFragment : LateInitFragment(), ScanFragmentInf {

    private val suppliesVm by viewModels<SuppliesVm>()

    /**
     * Stays null until a detail load succeeds; verify treats null as nothing to verify.
     */
    private var orderId: Long? = null

    private val titleBar by lazy { multipleStatusLayout.findViewById<CustomTitleBar>(R.id.titleBar) }
    private val rvData by lazy { multipleStatusLayout.findViewById<RecyclerView>(R.id.rvData) }
    private val adapter by lazy { VerifySuppliesCodeAdapter(requireContext()) }
    private val dataList: MutableList<SuppliesQrAdapterInf>
        get() = adapter.dataList
    /**
     * Set from the scanned bean in refreshContent; a bean whose rand is null leaves it empty.
     */
    private var rand = ""

    override fun MultipleStatusLayout.customStatusLayout() {
        setBackgroundResource(defaultAtyBackgroundColorRes)
    }

    override fun getLayoutId() = R.layout.supplies_apply_fragment_verify_supplies_code

    override fun MultipleStatusLayout.initContentView() {
        initTitleBar(titleBar) {
            setBackgroundRes(R.color.transparent)
            setTitle(R.string.base_order_detail)
            onLeftClick { _, _ -> onBack() }
        }
        adapter.setItemChildClickListener { v, _, _ ->
            if (v.id == R.id.base_btn_confirm) verify()
        }
        rvData.layoutManager = LinearLayoutManager(requireContext())
        rvData.addItemDecoration(SpaceItemDecoration2(12))
        rvData.adapter = adapter
    }

    override suspend fun loadData() {
        suppliesVm.loadQrCodeDetail(rand).onResult { resource ->
            showScanResult(multipleStatusLayout, resource) {
                // The success block's receiver carries the order id as first and the rows as
                // second.
                orderId = first
                adapter.refreshData(second)
            }
        }
    }

    override fun refreshContent(bean: QrcodeBean) {
        rand = bean.rand ?: ""
        feStatusNavigationBar(R.color.transparent, true, false)
        multipleStatusLayout.reLoadData(true, true)
    }

    // Loading is started from refreshContent once a code has been scanned.
    override fun reLoadData(forceLoad: Boolean, forceShowLoading: Boolean, delayToLoadData: Long) {}

    private fun verify() {
        lifeLaunch {
            if (orderId == null) {
                scanInf?.requestBackListener()
                return@lifeLaunch
            }
            // The reload runs only when verifyQrCode returns true; a false result leaves the shown
            // rows unchanged.
            if (suppliesVm.verifyQrCode(orderId!!)) {
                multipleStatusLayout.reLoadData(delayToLoadData = 0L)
            }

        }
    }

    /**
     * Picks the ScanFragmentInf implementation of onBack, which the title bar's left button also
     * calls.
     */
    override fun onBack(): Boolean = super<ScanFragmentInf>.onBack()

}
