/*
 * Shows the details of one activity order, identified by the "key_order_id" intent extra. loadData
 * asks OrderViewModel to fetch the order, and setup observes activityOrderDetails so that each
 * Resource goes to handleOrderState. handleOrderState switches the multi-status root view and, on
 * success with data, fills the status, time, delete, QR, activity-info and applicant views. The
 * screen also closes whenever a delete-order event is posted on LiveEventBus.
 */
package com.zendenor.order.ui

import android.content.Context
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.linkTitleBar
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showError
import com.zendenor.base.utils.showNetError
import com.zendenor.net.entity.Resource
import com.zendenor.order.R
import com.zendenor.order.bean.ActivityQrInfo
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.order.widget.ActivityInfoView
import com.zendenor.order.widget.ActivityInfoViewBean
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.resColor
import com.zendenor.utils.app.resFormatString
import com.zendenor.utils.app.resString
import com.zendenor.utils.app.withPrefixOrDefault
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.TitleBarWrapper
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.aty_activity_order_details.*

@Route(path = "/order/activityOrderDetails")
class ActivityOrderDetailsAty : MultipleStatusBaseAty() {

    private val viewModel by lazy {
        ViewModelProvider(this).get(OrderViewModel::class.java)
    }

    private val orderId by lazy {
        // A missing extra becomes an empty string, and that empty id is still passed to
        // getActivityOrderDetails.
        intent.getStringExtra("key_order_id") ?: ""
    }

    private var titleBarWrapper: TitleBarWrapper? = null


    companion object {
        fun launch(context: Context, orderId: String) {
            RouterJump.launchActivityOrderDetails(context, orderId)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.aty_activity_order_details
    }

    override suspend fun loadData() {
        viewModel.getActivityOrderDetails(orderId)
    }

    override fun initView() {
        titleBarWrapper = initTitleBar(titleBar) {
            bgColor(R.color.transparent)
        }
        // The !! depends on initTitleBar having assigned titleBarWrapper on the line just above.
        this.scrollView.linkTitleBar(
            titleBarWrapper!!,
            dp2px(100),
            currentTitle()
        )
    }

    override fun setup() {
        // The event's payload is ignored, so any posted deletion closes this screen, not only one
        // for this order.
        LiveEventBus.get<String>("EVENT_BUS_DELETE_ORDER").observe(this) {
            finish()
        }
        viewModel.activityOrderDetails.observe(this) {
            handleOrderState(it)
        }
    }

    override fun currentTitle(): String {
        return resString(R.string.order_details)
    }

    // The checks are separate ifs rather than else-if. The failure branch excludes netError, so a
    // network failure shows only the net-error state and not the generic error.
    private fun handleOrderState(resource: Resource<Any>) {
        val rootView = rootView
        if (resource.loading) {
            rootView.showLoading()
        }
        if (resource.failure && !resource.netError) {
            rootView.showError(resource)
        }
        if (resource.success && resource.data == null) {
            rootView.showEmpty(resource)
        }
        if (resource.netError) {
            rootView.showNetError(resource)
        }
        if (resource.success && resource.data != null) {
            rootView.showContent()
            // Successful data must be an ActivityQrInfo, because any other type makes this cast
            // throw ClassCastException.
            val data = (resource.data as ActivityQrInfo)

            tvStatus.text = data.orderStatusDesc

            // A null start or end time is replaced with 0 before the range is formatted.
            val validTime = DateUtils.formatDateRange(data.startTime ?: 0, data.endTime ?: 0)
            tvTime.text = resFormatString(R.string.order_valid_time, validTime)
            // A null isCancel counts as not cancelled, so the QR view is shown.
            if (data.isCancel == true){
                tvDelete.setVisibility(View.VISIBLE)
                tvDelete.bind(data.orderNo ?: "")
                tvDelete.setTextColor(resColor(R.color.color_ff6c6c))
                // For a cancelled order, this replaces the validity text set above with text built
                // by withPrefixOrDefault from the reason, the default hint and the "取消原因: "
                // prefix.
                tvTime.text = data.reason.withPrefixOrDefault(
                    getString(R.string.order_hint_cancel_order),
                    "取消原因: ")
                qrView.setVisibility(View.GONE)
            }else{
                tvDelete.setVisibility(View.GONE)
                qrView.setVisibility(View.VISIBLE)
                qrView.bind(data)
            }

            findViewById<ActivityInfoView>(R.id.activityInfo).bind(
                ActivityInfoViewBean(
                    data.activityId,
                    data.cover,
                    data.activityName,
                    data.scopeName,
                    data.sponsorName,
                    data.startTime,
                    data.endTime,
                    data.address,
                    data.sponsorTel,
                    latLon = data.coordinate
                )
            )
            tvName.text = data.name
            tvApplyPhoneDetails.text = data.phone
            tvApplyStatusDetails.text = DateUtils.formatDate(data.createdAt, "yyyy-MM-dd HH:mm:ss")
            // The order number shown here is read from the nested activityQrcode, not from
            // data.orderNo, which is bound to the delete view. If activityQrcode is null, the text
            // is set to null.
            tvOrderNoDetails.text = data.activityQrcode?.orderNo
        }
    }
}
