/*
 * Shows the details of a visit record found by a scanned code, and lets the user push a notice to
 * the visitor. refreshContent stores the scanned rand code and reloads the status layout. loadData
 * passes that code to the view model, keeps the returned record in visitRecord, sets the notify
 * button and fills the list. The notify button later sends the fields of that stored record. The
 * welcome-speech flag from IEnterpriseProviderHelper changes the permission check, the button
 * labels and what happens after a successful push.
 */
package com.zendenor.enterprise.ui.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.bean.QrcodeBean
import com.zendenor.base.ui.defaultAtyBackgroundColorRes
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.ui.fragment.ScanFragmentInf
import com.zendenor.base.widget.ClaRecyclerView
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.enterprise.R
import com.zendenor.enterprise.adapter.VisitorDetailsAdapter
import com.zendenor.enterprise.config.IEnterpriseProviderHelper
import com.zendenor.enterprise.entity.VisitRecordBean
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.app.ctxString
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getLifecycleScope
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.android.synthetic.main.enterprise_fragment_visitor_details.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/enterprise/VISITORS_DETAILS_FRAGMENT")
class VisitorDetailsFragment : LateInitFragment(), ScanFragmentInf {
    private val viewModel by viewModels<EnterpriseViewModel>()
    private val detailsAdapter by lazy {
        VisitorDetailsAdapter(aty)
    }
    /**
     * Stays empty until refreshContent sets it, and loadData passes it to getVisitorDetails as it
     * is.
     */
    private var randCode = ""
    /**
     * Filled only by loadData after a permitted result, and read by the notify click handler.
     */
    private var visitRecord: VisitRecordBean? = null

    override fun MultipleStatusLayout.customStatusLayout() {
        setBackgroundResource(defaultAtyBackgroundColorRes)
    }

    override fun getLayoutId() = R.layout.enterprise_fragment_visitor_details

    override fun MultipleStatusLayout.initContentView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            setTitle(R.string.enterprise_visitor_info)
            setOnBackClick { _, _ ->
                onBack()
            }
        }
        findViewById<ClaRecyclerView>(R.id.recList).apply {
            layoutManager = LinearLayoutManager(aty)
            adapter = detailsAdapter
        }
        val notifyView = findViewById<ClaRoundTextView>(R.id.tvNotify)
        // The click only acts when clickEnable() allows it, together with the 600 ms trigger delay
        // set here.
        notifyView.setTriggerDelay(600)
        notifyView.setOnClickListener {
            if (notifyView.clickEnable()) {
                (it as ClaRoundTextView).apply {
                    this@initContentView.getLifecycleScope()?.launch {
                        // The push runs in the lifecycle scope, and all three arguments come from
                        // the last loaded visitRecord.
                        viewModel.pushVisitorNotice(
                            visitRecord?.visitId.toString(),
                            visitRecord?.visitorName.toString(),
                            visitRecord?.visitorMobile.toString()
                        ).also {
                            if (it.success) {
                                it.data
                                // Without the welcome-speech flag, the details reload so that the
                                // button picks up its new state. With the flag, a success toast
                                // shows, the coroutine waits 1500 ms, and the hosting activity
                                // finishes.
                                if (!IEnterpriseProviderHelper.isVisitorApplyWelcomeSpeechShown()) {
                                    // Reload the details so the button state reflects the push
                                    statusLayout().reload(true, true)
                                } else {
                                    ToastUtils.showShort("推送成功")
                                    delay(1500)
                                    aty.finish()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override suspend fun loadData() {
        viewModel.getVisitorDetails(randCode).observe { resource ->
            showScanResult(statusLayout(), resource) {
                // Without the welcome-speech flag, a noPermission result only shows a toast. It
                // leaves visitRecord, the button and the list unchanged, and returns Unit when
                // scanInf is null.
                if (first.noPermission && !IEnterpriseProviderHelper.isVisitorApplyWelcomeSpeechShown()) {
                    return@showScanResult scanInf
                        ?.doToast(ctxString(com.zendenor.base.R.string.base_no_permission_to_operate)) ?: Unit
                }
                visitRecord = first.visitRecord
                tvNotify.apply {
                    // The button is enabled only while unPush is true, and the label chosen below
                    // depends on this enabled state.
                    isEnabled = first.unPush
                }
                // In welcome-speech mode, a disabled button uses unNoCome to choose between the
                // not-yet-time text and the expired text. Otherwise it simply shows the pushed
                // label.
                if (IEnterpriseProviderHelper.isVisitorApplyWelcomeSpeechShown()) {
                    if (tvNotify.isEnabled) {
                        tvNotify.text =
                            ctxString(R.string.enterprise_send_msg)
                    } else if (first.unNoCome) {
                        tvNotify.text = "未到来访时间,请稍等"
                    } else {
                        tvNotify.text = "已失效"
                    }
                } else {
                    tvNotify.text =
                        if (tvNotify.isEnabled)
                            ctxString(R.string.enterprise_send_msg) else getString(R.string.enterprise_pushed)
                }
                // The second element of the result holds the rows for the details list.
                detailsAdapter.refreshData(second)
            }
        }
    }

    override fun onBack(): Boolean {
        return super.onBack()
    }

    override fun refreshContent(bean: QrcodeBean) {
        // A null rand becomes an empty string before the reload.
        randCode = bean.rand ?: ""
        statusLayout().reload(true, true)
    }
}
