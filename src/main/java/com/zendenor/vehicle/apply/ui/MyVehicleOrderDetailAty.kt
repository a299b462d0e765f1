/*
 * Shows the details of one vehicle order, whose id comes from the launching intent. loadData asks
 * VehicleApplyVm for that order and maps each result state onto the root view's loading, error,
 * empty, network-error or content display. On content it fills the status, car info and
 * application detail. It shows the apply bar only for ongoing orders and the mileage panel only
 * for completed ones. The apply button opens a web page for mileage upload, and onStart calls
 * refresh on the root view each time the screen starts.
 */
package com.zendenor.vehicle.apply.ui

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.bindTitleBar
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showError
import com.zendenor.base.utils.showNetError
import com.zendenor.net.config.INetHelper
import com.zendenor.order.base.widget.CarInfoView
import com.zendenor.order.base.widget.MileageInfoView
import com.zendenor.order.base.widget.MyVehicleOrderDetailInfoView
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.vehicle.apply.R
import com.zendenor.vehicle.apply.vm.VehicleApplyVm

/**
 * 类描述: 车辆订单详情
 */
@Route(path = "/vehicle_apply/MyVehicleOrderDetailAty")
class MyVehicleOrderDetailAty : MultipleStatusBaseAty() {

    companion object {

        /**
         * Opens this screen through RouterJump with the order id instead of building an intent
         * here.
         */
        fun launch(context: Context, id: Long) {
            RouterJump.jumpVehicleOrderDetailsDriver(context, id)
        }
    }

    private val orderId by lazy {
        // Falls back to -1 when there is no intent or no "key_order_id" extra, and that -1 is then
        // used for loading and the web URL.
        intent?.getLongExtra("key_order_id", -1L) ?: -1L
    }

    /**
     * Scoped to this activity by the viewModels delegate, so it survives configuration changes.
     */
    private val vehicleVm by viewModels<VehicleApplyVm>()

    override fun getLayoutRes(): Int = R.layout.vehicle_apply_activity_my_vehicle_order_detail

    override fun initView() {
        val titleBarConfig = initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            initStatusColor(R.color.transparent)
        }
        findViewById<NestedScrollView>(R.id.scrollView).bindTitleBar(
            titleBarConfig,
            dp2px(100),
            getString(R.string.vehicle_apply_order_detail)
        )
        findViewById<AlphaTextView>(R.id.tvApply).setOnClickListener {
            openMileageUpload()
        }
    }

    override suspend fun loadData() {
        // The id is passed as text, so a missing id is requested as "-1".
        vehicleVm.instance(orderId.toString()).observe {
            with(rootView) {
                // These are separate ifs, not else-ifs, so a state with several flags triggers
                // several display calls in this order.
                if (it.loading) showLoading()
                if (it.failure && !it.netError) showError(it)
                // A success without data shows the empty state, and the let below does nothing.
                if (it.success && it.data == null) showEmpty(it)
                if (it.netError) showNetError(it)
                if (it.success) it.data?.let { data ->
                    showContent()
                    this@MyVehicleOrderDetailAty.findViewById<TextView>(R.id.tvStatus).text = data.orderStatusDesc
                    this@MyVehicleOrderDetailAty.findViewById<CarInfoView>(R.id.viewCi).bind(data.carInfoShowEntity)//基本信息
                    this@MyVehicleOrderDetailAty.findViewById<MyVehicleOrderDetailInfoView>(R.id.viewDetailInfo).bind(data.orderDetailEntity)//申请详情
                    // The apply bar, and with it the mileage upload button, is visible only while
                    // the order is ongoing.
                    this@MyVehicleOrderDetailAty.findViewById<RelativeLayout>(R.id.rlApply).setVisibility(if (data.isGoing) View.VISIBLE else View.GONE)//申请按钮
                    // The mileage panel is shown and bound only for completed orders and hidden
                    // otherwise, so a later non-complete result also hides it.
                    if (data.isComplete) {//已完成
                        this@MyVehicleOrderDetailAty.findViewById<MileageInfoView>(R.id.viewMi).setVisibility(View.VISIBLE)
                        this@MyVehicleOrderDetailAty.findViewById<MileageInfoView>(R.id.viewMi).bind(data.mileageInfoShowEntity)
                    } else {
                        this@MyVehicleOrderDetailAty.findViewById<MileageInfoView>(R.id.viewMi).setVisibility(View.GONE)
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on the first start and again on every return to the front, such as coming back from
        // the web page opened below.
        rootView.refresh()
    }

    private fun openMileageUpload() {
        val webHead = INetHelper.getWebBaseUrl()
        // Built from the web base URL plus the order id and fixed url and uiparams query values.
        val webUrl = "${webHead}h5/vehicle-manage/#/upload-mileage?id=${orderId}&url=FHCarOrderDetail&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
        RouterJump.jumpWeb(mContext, webUrl)
        LogUtils.e("weburl", "${webHead} h5/vehicle-manage/#/upload-mileage?id=${orderId}&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D")
    }

}
