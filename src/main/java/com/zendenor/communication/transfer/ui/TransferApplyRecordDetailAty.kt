/*
 * Shows one transfer application record, loaded by the order id from the launching intent, with
 * one action button whose effect depends on the record's state. loadData observes the view model's
 * resource and switches the root view among loading, failure, empty, network-error and content
 * states. A successful load stores the entity that the button's click handler later reads. The
 * button either receives the order through the view model or opens the completion screen. Progress
 * is hidden when a receive succeeds or when a completion event arrives on the event bus.
 */
package com.zendenor.communication.transfer.ui

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.communication.transfer.R
import com.zendenor.communication.transfer.adapter.ApplyRecordDetailAdapter
import com.zendenor.communication.transfer.vm.TransferVm
import com.zendenor.order.base.entity.MoveMobileApplyRecordDetailShowEntity
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

/**
 * Description：转运申请记录详情
 */
@Route(path = "/communication_transfer/TransferApplyRecordDetailAty")
class TransferApplyRecordDetailAty : MultipleStatusBaseAty() {
    /**
     * Falls back to an empty string when the intent or the extra is missing; the same id feeds the
     * load, receive and completion calls.
     */
    private val orderId by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra("key_order_id").orEmpty() }

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvData) }
    private val rlBtn by lazy(LazyThreadSafetyMode.NONE) { findViewById<RelativeLayout>(R.id.rlBtn) }
    private val tvSubmit by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvSubmit) }

    private val adapter by lazy(LazyThreadSafetyMode.NONE) { ApplyRecordDetailAdapter(this, getColor(R.color.c8)) }
    /**
     * Set only by a successful load with data, so taps before that do nothing.
     */
    private var showEntity: MoveMobileApplyRecordDetailShowEntity? = null

    private val transferVm by viewModels<TransferVm>()

    override fun getLayoutRes() = R.layout.communication_transfer_activity_apply_record_detail

    override suspend fun loadData() {
        transferVm.loadApplyRecordDetail(orderId).observe(this) { resource ->
            with(rootView) {
                if (resource.loading) {
                    showLoading()
                }
                // A network error also counts as a failure, so it is excluded here; failure plus
                // netError shows only the network-error view below.
                if (resource.failure && !resource.netError) {
                    showFailure(resource)
                }
                // Success with null data shows the empty view, while success with data falls
                // through to the content branch.
                if (resource.success && resource.data == null) {
                    showEmpty(resource)
                }
                if (resource.netError) {
                    showNetError(resource)
                }
                if (resource.success) {
                    resource.data?.let { data ->
                        showContent()

                        showEntity = data
                        adapter.refreshData(data.list)

                        tvSubmit.text = data.btnText
                        // A blank button text such as "  " hides the whole button row, not just
                        // the text.
                        rlBtn.visibility = if (data.btnText.isBlank()) View.GONE else View.VISIBLE
                    }
                }
            }
        }
    }

    override fun initView() {
        initTitleBar(titleBar) {
            titleText(currentTitle())
        }

        with(tvSubmit) {
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) {
                    showEntity?.let { showEntity ->
                        when {
                            showEntity.isWaitForReceive -> receive()
                            showEntity.isGoing -> {
                                TransferCompleteAty.launch(
                                    this@TransferApplyRecordDetailAty, orderId
                                )
                            }
                            else -> null
                        }
                    }
                }
            }
        }
        // Inside with(rvData) a bare adapter would be the RecyclerView's own property, so the
        // activity's adapter is named explicitly.
        with(rvData) {
            layoutManager = LinearLayoutManager(this@TransferApplyRecordDetailAty)
            adapter = this@TransferApplyRecordDetailAty.adapter
        }
    }

    private fun receive() {
        // lifeLaunch is an extension declared inside LifecycleLauncher's companion
        with(LifecycleLauncher) {
            lifeLaunch {
                // Progress is hidden only when receiveOrder returns true, but the receive event is
                // posted with true either way.
                if (transferVm.receiveOrder(orderId)) {
                    rootView.hideProgress(delay = 0L)
                }
                receiveOrderEvent.post(true)
            }
        }
    }

    override fun setup() {
        // Any event on this key hides the progress view, whatever value was posted.
        completeEvent.observe(this) {
            rootView.hideProgress(delay = 0L)
        }
    }

    override fun currentTitle() =
        getString(R.string.communication_transfer_apply_detail)

    /**
     * The bus channel is looked up by its string key on each access, and that key is the only link
     * between poster and observer.
     */
    private val completeEvent: Observable<Boolean>
        get() = LiveEventBus.get("apply_complete_key")
    private val receiveOrderEvent: Observable<Boolean>
        get() = LiveEventBus.get("receive_order_key")

    companion object {

        fun launch(context: Context, id: String) {
            RouterJump.launchMoveMobileApplyDetails(context, id)
        }
    }

}
