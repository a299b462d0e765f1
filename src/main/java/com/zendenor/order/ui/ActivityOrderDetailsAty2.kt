/*
 * Shows the details of an activity order's QR record and lets the user write it off. loadData asks
 * OrderViewModel for the QR info, using the order number, business type and rand code taken from
 * the intent extras. setup observes the activityQrInfo resource, maps it onto the status layout's
 * states, and on success binds the record through showActivityInfo. The sign button in initView
 * reads the same cached resource and calls signActivityAttendee only when that record is normal
 * and waiting for use.
 */
package com.zendenor.order.ui

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.order.R
import com.zendenor.order.bean.ActivityQrInfo2
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.order.widget.ActivityInfoView
import com.zendenor.order.widget.ActivityInfoViewBean
import com.zendenor.utils.app.getColorRes
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.TitleBarWrapper
import kotlinx.android.synthetic.main.activity_activity_order_details2.*
import kotlinx.coroutines.launch

@Route(path = "/order/ActivityOrderDetailsAty2")
class ActivityOrderDetailsAty2 : MultipleStatusBaseAty() {

    private var statusHelper: TitleBarWrapper? = null

    /**
     * Lazily scoped to this activity, so the observer in setup and the click handler in initView
     * see the same activityQrInfo LiveData.
     */
    private val orderViewModel: OrderViewModel by lazy {
        ViewModelProvider(this).get(OrderViewModel::class.java)
    }

    override fun getLayoutRes(): Int = R.layout.activity_activity_order_details2

    /**
     * Nothing is returned here; the result reaches the screen only through the activityQrInfo
     * observer in setup.
     */
    override suspend fun loadData() {
        orderViewModel.getActivityQrInfo(orderNo = getOrderNo(), businessType = getBusinessType(), rand = getRandCode())
    }

    override fun initView() {
        statusHelper = initTitleBar(titleBar) {
            title(currentTitle())
        }
        tvSign.setTriggerDelay(600L)
        tvSign.safeClick {
            lifecycleScope.launch {
                // personalInfo and qrData are the same ActivityQrInfo2 instance, taken from the
                // last loaded resource; if nothing is loaded yet, the tap does nothing.
                val personalInfo = orderViewModel.activityQrInfo.value?.data ?: return@launch
                val qrData = orderViewModel.activityQrInfo.value?.data ?: return@launch
                val activityOrder = qrData.activityOrder ?: return@launch
                // The write-off goes ahead only when the record is both normal() and isWaitUse();
                // otherwise the tap is silently ignored.
                if (!personalInfo.normal() || !personalInfo.isWaitUse()) {
                    return@launch
                }
                // This suspends inside lifecycleScope, so it is cancelled if the activity is
                // destroyed before the response arrives.
                val applyResult = orderViewModel.signActivityAttendee(
                    this@ActivityOrderDetailsAty2, activityOrder.activityId.toString(),
                    activityOrder.phone.toString()
                )
                // Only a successful call whose data has flag == true changes the screen; any other
                // outcome leaves the current view as it is.
                if (applyResult.success) {
                    if (applyResult.data?.flag == true) {
                        // 核销成功
                        rootView.showSuccess(true)
                    }
                }
            }
        }
    }

    override fun setup() {
        orderViewModel.activityQrInfo.observe(this) { resource ->
            if (!resource.success && !resource.failure) {
                return@observe
            }
            // The permission and no-data checks come before the generic branches, so they take
            // priority over the failure and success displays.
            if (resource.data?.noPermission() == true) {
                rootView.showNoPermission(true)
                return@observe
            }
            if (resource.data?.noData() == true) {
                rootView.showNoData(true)
                return@observe
            }
            val msView = rootView
            if (resource.loading) {
                msView.showLoading()
            }
            // Network errors are left out here and handled below, so a failure shows either the
            // failure view or the net-error view, never both.
            if (resource.failure && !resource.netError) {
                msView.showFailure(resource)
            }
            if (resource.success && resource.data == null) {
                msView.showEmpty(resource)
            }
            if (resource.netError) {
                msView.showNetError(resource)
            }
            // A success with null data was already shown as empty above; with data, the content
            // view is shown and filled.
            if (resource.success) {
                resource.data?.let {
                    msView.showContent()
                    showActivityInfo(it)
                }
            }
        }
    }


    override fun currentTitle(): String = getStringRes(R.string.order_details)

    override fun customStatusLayout(rootView: MultipleStatusLayout) {
        // For status type 2, the texts of tvLoadFailure and tvRefresh are replaced with the
        // QR-invalid and retry strings.
        rootView.configStatusView { type, _, view ->
            when (type) {
                2 -> {
                    val tip = getString(R.string.order_activity_qr_invalid)
                    val refre = getString(R.string.order_activity_qr_retry)
                    view.findViewById<TextView>(R.id.tvLoadFailure).text = tip
                    view.findViewById<TextView>(R.id.tvRefresh).text = refre
                }
            }
        }
    }

    private fun showActivityInfo(activityQrInfo: ActivityQrInfo2) {
        // Without an activityOrder nothing is bound and the views keep their previous contents.
        val activityOrder = activityQrInfo.activityOrder ?: return
        val activityInfoBean = ActivityInfoViewBean(
            id = activityOrder.activityId,
            cover = activityOrder.cover,
            activityName = activityOrder.activityName,
            scopeName = activityOrder.scopeName,
            sponsorName = activityOrder.sponsorName,
            startTime = activityOrder.startTime,
            endTime = activityOrder.endTime,
            address = activityOrder.address,
            sponsorTel = activityOrder.sponsorTel,
            latLon = activityOrder.coordinate
        )
        findViewById<ActivityInfoView>(R.id.activityInfo).bind(activityInfoBean)
        // Both branches set the same text color; only the label and background differ, and the
        // server's validStatusDesc is shown when the record is not waiting for use.
        if (activityQrInfo.isWaitUse()) {
            tvSign.text = getString(R.string.order_activity_confirm_write_off)
            tvSign.setTextColor(getColorRes(R.color.c11))
            tvSign.setBackgroundResource(R.drawable.bg_c1_8dp)
        } else {
            tvSign.text = activityQrInfo.validStatusDesc
            tvSign.setTextColor(getColorRes(R.color.c11))
            tvSign.setBackgroundResource(R.drawable.bg_cdddddd_8dp)
        }
        tvName.text = activityOrder.name
        tvApplyPhoneDetails.text = activityOrder.phone
        tvApplyStatusDetails.text = activityOrder.activityAttendeeStatusDesc
    }

    /**
     * A missing extra becomes an empty string, which is still passed to the request in loadData.
     */
    private fun getOrderNo(): String = intent.getStringExtra(KEY_ORDER_NO).orEmpty()

    private fun getBusinessType(): String = intent.getStringExtra(KEY_TYPE_BUSINESS).orEmpty()

    private fun getRandCode(): String = intent.getStringExtra(KEY_TYPE_RAND).orEmpty()

    companion object {
        private const val KEY_ORDER_NO = "key_order_no"
        private const val KEY_TYPE_BUSINESS = "key_type_business"
        private const val KEY_TYPE_RAND = "key_type_rand"
    }
}
