/*
 * Shows a parking order's fee breakdown and lets the user pay it by WeChat or Alipay. launch
 * passes the order and plate number as extras. setup renders those extras through initPayInfo,
 * which also stores targetAmount and payAmount. The pay button first reloads the order and leaves
 * if payAmount has changed, then hands startPay a block that creates the server-side payment and
 * records outTradeNo in orderNos. For WeChat the block also sets isPaying, so the next onResume
 * checks the order status once after two seconds and opens PayResultAty.
 */
package com.zendenor.parking.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.getColorTextPrice
import com.zendenor.base.utils.toPrice
import com.zendenor.base.widget.PayMethod
import com.zendenor.base.widget.PayMethodView
import com.zendenor.parking.R
import com.zendenor.parking.bean.OrderDetailsBean
import com.zendenor.parking.vm.ParkingViewModel
import com.zendenor.pay.PayEntity
import com.zendenor.pay.PayType
import com.zendenor.pay.startPay
import com.zendenor.pay.entity.WxPayStatus
import com.zendenor.pay.entity.getWxPayStatus
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaButton
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * This path must match the string built in launch, or navigation finds no target.
 */
@Route(path = "/parking/ParkingPayAtyCy")
class ParkingPayAtyCy : BaseActivity() {
    companion object {
        private const val KEY_ORDER_DETAILS_INFO = "key_pay_info"
        private const val KEY_PLATE_NUM = "key_plate_num"
        private const val DELAY_DURATION = 2000L // 延迟时长（2秒）
        /**
         * Both login flags are sent as false. If ARouterUtil returns no router, the safe calls
         * skip navigation and nothing opens.
         */
        fun launch(context: Context, plateNum: String, data: OrderDetailsBean) {
            val callback = ARouterUtil.getCallback()
            ARouterUtil.getRouter()?.build("/parking/ParkingPayAtyCy")?.apply {
                withBoolean("is_login", false)
                withBoolean("login_back_to_current_page", false)
                withSerializable(KEY_ORDER_DETAILS_INFO, data)
                withString(KEY_PLATE_NUM, plateNum)

            }?.navigation(context, callback)
        }
    }

    /**
     * Both amounts are set only by initPayInfo. payAmount is compared on the pay click and passed
     * to the result screen.
     */
    private var targetAmount = 0f
    private var payAmount = 0f
    override fun bindLayout(): Int = R.layout.activity_parking_cy_pay

    /**
     * This is null when the extra is missing or of another type; initPayInfo then shows zeros and
     * empty rows.
     */
    private val mOrderDetail by lazy {
        intent?.getSerializableExtra(KEY_ORDER_DETAILS_INFO) as? OrderDetailsBean
    }
    /**
     * This falls back to an empty string, which is still sent to every view-model request.
     */
    private val mPlantNum by lazy {
        intent?.getStringExtra(KEY_PLATE_NUM) ?: ""
    }

    private val parkingVm: ParkingViewModel by viewModels()

     override fun initClickListener() {
        findViewById<AlphaButton>(R.id.btnPay).apply {
            setTriggerDelay(600L)
            setOnClickListener {
                // When clickEnable reports false, a repeated tap within the throttle window is
                // ignored.
                if (!clickEnable()) return@setOnClickListener
                this@ParkingPayAtyCy.lifeLaunch {
                    // The order is reloaded so the price shown can be checked against the server.
                    // Only a successful response with data is compared, so a failed reload goes on
                    // to payment. The comparison is exact float inequality.
                    val orderDetails2 =
                        parkingVm.getOrderDetails2(this@ParkingPayAtyCy, mPlantNum)
                    if (orderDetails2.success) {
                        orderDetails2.data?.let {
                            if (it.payAmount != payAmount) {
                                ToastUtils.showShort("折扣金额已经变更")
                                finish()
                                return@lifeLaunch
                            }
                        }
                    }
                // Only the two methods bound in setup start a payment; any other selection does
                // nothing.
                when (this@ParkingPayAtyCy.findViewById<PayMethodView>(R.id.consPay).selectPayMethod) {
                    PayMethod.WECHAT -> {
                        val orderNo = mOrderDetail?.orderNo.toString()
                        startPay(
                            this@ParkingPayAtyCy, PayEntity(
                                payType = PayType.WE_CHAT
                            )
                        ) {
                            // This block's result is returned to startPay. isPaying is set only in
                            // the WeChat branch, so onResume polls status only after WeChat
                            // payments.
                            val wxPay = parkingVm.wxPaylIN(
                                this@ParkingPayAtyCy, orderNo, PayType.WE_CHAT.payCode, mPlantNum
                            )
                            if (wxPay.success) {
                                wxPay.data?.let {
                                    orderNos = it.outTradeNo
                                    isPaying = true
                                }
                            }
                            // On failure the order details are reloaded; a successful result
                            // reaches the orderDetails observer and re-renders the page.
                            if (wxPay.failure) {
                                parkingVm.getOrderDetails(mPlantNum, true)
                            }
                            wxPay
                        }
                    }
                    PayMethod.ALIPAY -> {
                        val orderNo = mOrderDetail?.orderNo.toString()
                        // For Alipay, the payResult callback closes the page on success. isPaying
                        // stays false, so no status check follows.
                        startPay(this@ParkingPayAtyCy, PayEntity(payType = PayType.A_LI, payResult = {
                            if (it.success) {
                                finish()
                            }
                        })) {
                            val wxPay = parkingVm.wxPaylIN(
                                this@ParkingPayAtyCy, orderNo, PayType.A_LI.payCode, mPlantNum
                            )
                            if (wxPay.success) {
                                wxPay.data?.let {
                                    orderNos = it.outTradeNo
                                }
                            }
                            if (wxPay.failure) {
                                parkingVm.getOrderDetails(mPlantNum, true)
                            }
                            wxPay
                        }
                    }
                    else -> {}
                }
                }
            }
        }

    }

    /**
     * Created on first access in initPayInfo, which also attaches it and a vertical layout manager
     * to recList.
     */
    private val mPayInfoAdapter by lazy {
        PayInfoAdapter2(this).apply {
            findViewById<RecyclerView>(R.id.recList).layoutManager = LinearLayoutManager(
                this@ParkingPayAtyCy
            )
            findViewById<RecyclerView>(R.id.recList).adapter = this
        }
    }
    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            setTitle(R.string.parking_payment)
        }
        findViewById<PayMethodView>(R.id.consPay).bind(
            applyTypes = listOf(PayMethod.WECHAT, PayMethod.ALIPAY)
        )
        // Re-renders whenever the view model publishes a successful result with data, such as
        // after a failed payment request.
        parkingVm.orderDetails.observe(this) {
            if (it.success) {
                it.data?.let { data ->
                    initPayInfo(data)
                }
            }
        }
        // Renders the intent extras immediately, before any reload result arrives.
        initPayInfo(mOrderDetail)
    }

    /**
     * Shared between the click handler, which sets them, and getOrderStatus, which reads them on
     * resume.
     */
    private var isPaying = false
    private var orderNos: String? = null

    // 保存 LoadingDialog 的引用
    private var loadingDialog: ProcessDialog? = null

    @SuppressLint("SetTextI18n")
    private fun initPayInfo(data: OrderDetailsBean?) {
        // A null order yields 0f for both amounts.
        targetAmount = data?.targetAmount ?: 0f
        payAmount = data?.payAmount ?: 0f
        findViewById<TextView>(R.id.ShifuPrice).text =
            data?.payAmount.toPrice().getColorTextPrice(this, 20, 20)

        // Label/value rows for the adapter; values may be null.
        val list = mutableListOf<Pair<String, String?>>()
        list.add(Pair("停车场", data?.parkName))
        list.add(Pair("车牌号", data?.plate))
        list.add(Pair("进场时间", with(DateUtils) { data?.enterTime.format() }))
        list.add(Pair("停车时长", data?.parkingTimeDesc))
        list.add(Pair("车牌类型", data?.cardTypeDesc))

        findViewById<TextView>(R.id.textViewYouhuiPrice).text =
            data?.consumeDiscount.toPrice().getColorTextPrice(this, 16, 16)
        findViewById<TextView>(R.id.textViewQiyeZkPrice).text =
            data?.companyDiscount.toPrice().getColorTextPrice(this, 16, 16)

        findViewById<TextView>(R.id.textViewYiYh).text =
            "已优惠${
                data?.discountAmount.toPrice().getColorTextPrice(this, 16, 16)
            }"

        // With a null order the comparison is null against 0f, which is false, so the rows stay
        // visible. Only an exact 0f hides them.
        if (0f == data?.consumeDiscount) {
            findViewById<TextView>(R.id.textViewYouhui).isVisible = false
            findViewById<TextView>(R.id.textViewYouhuiPrice).isVisible = false
        } else {
            findViewById<TextView>(R.id.textViewYouhui).isVisible = true
            findViewById<TextView>(R.id.textViewYouhuiPrice).isVisible = true
        }

        if (0f == data?.companyDiscount) {
            findViewById<TextView>(R.id.textViewQiyeZK).isVisible = false
            findViewById<TextView>(R.id.textViewQiyeZkPrice).isVisible = false
        } else {
            findViewById<TextView>(R.id.textViewQiyeZK).isVisible = true
            findViewById<TextView>(R.id.textViewQiyeZkPrice).isVisible = true
        }

        // This is plain toString text, unlike the other prices, which are formatted through
        // toPrice.
        findViewById<TextView>(R.id.needPrice).text = data?.targetAmount.toString()

        if (0f == data?.discountAmount) {
            findViewById<View>(R.id.viewPriceLine).isVisible = false
            findViewById<TextView>(R.id.textViewYiYh).isVisible = false
        } else {
            findViewById<View>(R.id.viewPriceLine).isVisible = true
            findViewById<TextView>(R.id.textViewYiYh).isVisible = true
        }
        mPayInfoAdapter.refreshData(list)

        // When the fee is exactly 0f, the toast is shown and the payment controls are hidden.
        if (0f == data?.targetAmount) {
            "临时停车,暂未产生费用".showToast()
            findViewById<PayMethodView>(R.id.consPay).isVisible = false
            findViewById<AlphaButton>(R.id.btnPay).isVisible = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the payment app; it does nothing unless
        // isPaying is set.
        getOrderStatus()
    }

    private fun getOrderStatus() {
        val orderNo = orderNos
        if (isPaying) {
            // This is cleared first, so later resumes do not check again for the same payment.
            isPaying = false
            val loadingDialogTag = ProcessDialog::class.java.simpleName
            // Any dialog left under the same tag is removed. remove is only committed, so the
            // found dialog may still report isAdded. In that case no new dialog is shown and the
            // field is cleared.
            val loadingDialog = supportFragmentManager
                .findFragmentByTag(loadingDialogTag) as? ProcessDialog
            // 如果存在就移除
            if (loadingDialog != null) {
                supportFragmentManager.beginTransaction().remove(loadingDialog).commit()
            }
            // 显示新的对话框
            if (!isFinishing && (loadingDialog == null || !loadingDialog.isAdded)) {
                hideKeyboard(this)
                this.loadingDialog = ProcessDialog().apply {
                    isCancelable = false
                    show(
                        supportFragmentManager,
                        loadingDialogTag,
                        "正在检查支付状态，请稍等..."
                    )
                }
            } else {
                this.loadingDialog = null
            }
            lifecycleScope.launch {
                // Waits two seconds before querying. The coroutine belongs to lifecycleScope, so
                // it is cancelled if the activity is destroyed.
                delay(DELAY_DURATION)
                // A missing trade number is sent as an empty string.
                val orderStatus = parkingVm.getOrderStatus(this@ParkingPayAtyCy, orderNo ?: "")
                // The dialog is dismissed after either a success or a failure result. Statuses
                // other than SUCCESS, PAYERROR and CLOSED dismiss it without navigating.
                if (orderStatus.success || orderStatus.failure) {
                    this@ParkingPayAtyCy.loadingDialog?.dismissAllowingStateLoss()
                    when (orderStatus.data.getWxPayStatus()) {
                        WxPayStatus.SUCCESS -> {
                            PayResultAty.launch(
                                this@ParkingPayAtyCy, payAmount, true, orderStatus.data
                            )
                        }
                        WxPayStatus.PAYERROR, WxPayStatus.CLOSED -> {
                            PayResultAty.launch(
                                this@ParkingPayAtyCy, payAmount, false, orderStatus.data
                            )
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
