/*
 * Shows a parking order's details and pays it by WeChat or Alipay. The order and plate number come
 * from the intent, and initPayInfo renders them. It renders again whenever the view model's
 * orderDetails emits a successful result. A pay click first re-fetches the order and closes the
 * screen if the pay amount has changed. Otherwise it requests payment parameters through wxPaylIN
 * and hands them to startPay. A successful WeChat request sets isPaying, and the next onResume
 * then shows a blocking dialog, waits two seconds, queries the order status and opens
 * PayResultAty.
 */
package com.zendenor.parking.ui

import android.content.Context
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.utils.getColorTextPrice
import com.zendenor.base.utils.toPrice
import com.zendenor.base.widget.PayMethod
import com.zendenor.net.entity.Resource
import com.zendenor.parking.R
import com.zendenor.parking.bean.OrderDetailsBean
import com.zendenor.parking.vm.ParkingViewModel
import com.zendenor.pay.PayEntity
import com.zendenor.pay.PayType
import com.zendenor.pay.startPay
import com.zendenor.pay.entity.WxPayStatus
import com.zendenor.pay.entity.getWxPayStatus
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.prepareForDialog
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaButton
import kotlinx.android.synthetic.main.activity_parking_pay.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/parking/ParkingPayAty")
class ParkingPayAty : BaseActivity() {
    /**
     * Null when the extra is missing or is not an OrderDetailsBean. It is used for the first
     * render and as the order number for payment requests.
     */
    private val mOrderDetail by lazy { intent?.getSerializableExtra(KEY_ORDER_DETAILS_INFO) as? OrderDetailsBean }
    /**
     * Defaults to an empty string when absent, and is passed to every view model request.
     */
    private val mPlantNum by lazy { intent?.getStringExtra(KEY_PLATE_NUM) ?: "" }

    private val parkingVm by viewModels<ParkingViewModel>()

    /**
     * Holds outTradeNo from the last successful payment-parameter request of either method.
     * getOrderStatus reads it.
     */
    private var orderNos: String? = null

    /**
     * Set only on the WeChat success path and cleared in getOrderStatus, so each WeChat attempt
     * triggers a single status check on the following resume.
     */
    private var isPaying = false

    private var loadingDialog: ProcessDialog? = null

    /**
     * The first access, which happens in initPayInfo, also attaches a layout manager and this
     * adapter to recList.
     */
    private val mPayInfoAdapter by lazy {
        PayInfoAdapter(this).also {
            recList.layoutManager = LinearLayoutManager(this)
            recList.adapter = it
        }
    }

    /**
     * mPrice holds targetAmount. mPrice2 holds payAmount, which is compared before paying and
     * passed to the result screen; both are 0 for a null bean.
     */
    private var mPrice = 0f
    private var mPrice2 = 0f


    override fun bindLayout(): Int = R.layout.activity_parking_pay

    override fun initClickListener() {
        val mBtnPay: AlphaButton = btnPay
        // Together with clickEnable below, this gates repeated taps on the pay button, using a 600
        // ms delay.
        mBtnPay.setTriggerDelay(600L)
        mBtnPay.setOnClickListener {
            if (mBtnPay.clickEnable()) {
                // If the fresh payAmount differs from mPrice2, for example 4.5 against 5.0, the
                // activity finishes and the isFinishing check skips payment. If the fetch fails or
                // returns no data, payment goes ahead with the amount already shown.
                this.lifeLaunch(jump = {
                    parkingVm.getOrderDetails2(this@ParkingPayAty, mPlantNum).takeIf { it.success }?.data?.apply {
                        if (payAmount != mPrice2){
                            ToastUtils.showShort("折扣金额已经变更")
                            this@ParkingPayAty.finish()
                        }
                    }

                if (!this@ParkingPayAty.isFinishing) when (consPay.selectPayMethod) {
                    PayMethod.WECHAT -> {
                        val orderNo: String = mOrderDetail?.orderNo.toString()
                        val entity = PayEntity(PayType.WE_CHAT)
                        startPay(entity, getParam = {
                            parkingVm.wxPaylIN(this@ParkingPayAty, orderNo, PayType.WE_CHAT.payCode, mPlantNum).apply {
                                if (success) {
                                    data?.let {
                                        orderNos = it.outTradeNo
                                        // Marks a WeChat payment in progress so that returning to
                                        // this screen runs getOrderStatus.
                                        isPaying = true
                                    }
                                }
                                if (failure) {
                                    // Reloads the order with the flag set to true. The result
                                    // reaches handleOrderResource through the orderDetails
                                    // observer and redraws the screen.
                                    parkingVm.getOrderDetails(mPlantNum, true)
                                }
                            }
                        })
                    }

                    PayMethod.ALIPAY -> {
                        val orderNo: String = mOrderDetail?.orderNo.toString()
                        // Alipay reports through payResult and finishes the activity on success.
                        // isPaying is never set here, so onResume skips the status check.
                        val entity = PayEntity(PayType.A_LI, payResult = { if (it.success) this@ParkingPayAty.finish() })
                        startPay(entity, getParam = {
                            parkingVm.wxPaylIN(this@ParkingPayAty, orderNo, PayType.A_LI.payCode, mPlantNum).apply {
                                if (success) {
                                    data?.let {
                                        orderNos = it.outTradeNo
                                    }
                                }
                                if (failure) {
                                    parkingVm.getOrderDetails(mPlantNum, true)
                                }
                            }
                        })
                    }

                    else -> {}
                }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        getOrderStatus()
    }

    private fun getOrderStatus() {
        val orderNo = orderNos

        // Runs only after a WeChat parameter request succeeded. The flag is cleared first so later
        // resumes do nothing.
        if (isPaying) {
            isPaying = false
            val tag = ProcessDialog::class.java.simpleName
            // Removes any ProcessDialog left under the same tag. A new one is shown only if the
            // activity is not finishing and the old fragment is absent or no longer added;
            // otherwise loadingDialog is null.
            val fragment = supportFragmentManager.findFragmentByTag(tag) as? ProcessDialog
            if (null != fragment) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(fragment)
                transaction.commit()
            }
            loadingDialog = if (!isFinishing && (null == fragment || !fragment.isAdded)) {
                prepareForDialog(this)
                ProcessDialog().apply {
                    setCancelEnabled(false)
                    showLoading(supportFragmentManager, tag, "正在检查支付状态，请稍等...")
                }
            } else null

            // Launched in lifecycleScope, so the delayed check is cancelled if the activity is
            // destroyed.
            lifecycleScope.launch {
                // 延迟两秒，确认是否支付成功
                delay(DELAY_DURATION)
                // Uses the order number captured before the delay, or an empty string if none was
                // stored.
                parkingVm.getOrderStatus(this@ParkingPayAty, orderNo.orEmpty()).apply {
                    // The dialog is dismissed only once the request reports success or failure.
                    // Any other state leaves it showing.
                    if (success || failure) {
                        loadingDialog?.dismissAllowingStateLoss()
                        // Only SUCCESS, PAYERROR and CLOSED open the result screen. Any other
                        // status leaves the user here.
                        when (data.getWxPayStatus()) {
                            WxPayStatus.SUCCESS -> PayResultAty.launch(this@ParkingPayAty, mPrice2, true, data)
                            WxPayStatus.PAYERROR, WxPayStatus.CLOSED -> PayResultAty.launch(this@ParkingPayAty, mPrice2, false, data)
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    private fun initPayInfo(bean: OrderDetailsBean?) {
        mPrice = bean?.targetAmount ?: 0f
        mPrice2 = bean?.payAmount ?: 0f
        // IBaseHelper.usePayAmount decides whether the headline shows payAmount or targetAmount.
        if (IBaseHelper.usePayAmount()) {
            tvMoney.text =
                bean?.payAmount
                    .toPrice()
                    .getColorTextPrice(this, 18, 40)
        } else {
            tvMoney.text = bean?.targetAmount
                .toPrice()
                .getColorTextPrice(this, 18, 40)
        }
        val dataList = mutableListOf<Pair<String, String?>>().apply {
            add(Pair("停车场：", bean?.parkName))
            add(Pair("车牌号：", bean?.plate))
            add(Pair("进场时间：", with(DateUtils) { bean?.enterTime.formatDate() }))
            add(Pair("停车时长：", bean?.parkingTimeDesc))
            add(Pair("应付金额：", bean?.targetAmount.toPrice(false, afterPrice = "元")))
            add(Pair("优惠金额：", bean?.discountAmount.toPrice(false, afterPrice = "元")))
            add(Pair("车牌类型：", bean?.cardTypeDesc))

            // For a null bean, 0f != null is true, so the row is still added with a null value.
            // For a target amount of 0 it is left out.
            if (0f != bean?.targetAmount) {
                add(Pair("订单编号：", bean?.orderNo))
            }
        }

        mPayInfoAdapter.refreshData(dataList)
        // A target amount of exactly 0 hides both the method selector and the pay button. A null
        // bean does not hide them, because 0f == null is false.
        if (0f == bean?.targetAmount) {
            "临时停车,暂未产生费用".showToast()
            consPay.visibility = View.GONE
            btnPay.visibility = View.GONE
        }
    }

    /**
     * Failed results and null data are ignored, so the screen keeps its current content.
     */
    private fun handleOrderResource(resource: Resource<OrderDetailsBean?>) {
        if (resource.success) {
            resource.data?.let {
                initPayInfo(it)
            }
        }
    }

    override fun setup() {
        initTitleBar(titleBar) { title(R.string.parking_payment) }
        // Only these two methods are offered, and they match the branches in the click handler.
        consPay.bind(applyTypes = listOf(PayMethod.WECHAT, PayMethod.ALIPAY))
        // The observer is registered before the initial render from the intent, so later reloads
        // replace that data.
        parkingVm.orderDetails.observe(this) { this.handleOrderResource(it) }
        initPayInfo(mOrderDetail)
    }

    companion object {
        private const val KEY_ORDER_DETAILS_INFO = "key_pay_info"
        private const val KEY_PLATE_NUM = "key_plate_num"

        /**
         * The wait, in milliseconds, before querying the order status after returning from WeChat.
         */
        private const val DELAY_DURATION = 2000L
        /**
         * Opens this screen through the router with the plate and order bean as extras. If
         * ARouterUtil.router() returns null, nothing happens.
         */
        fun launch(context: Context, plateNum: String, data: OrderDetailsBean) {
            val callback = ARouterUtil.navigationCallback()
            val router = ARouterUtil.router()
            if (router != null) {
                router.build("/parking/ParkingPayAty")
                    .withBoolean("is_login", false)
                    .withBoolean("login_back_to_current_page", false)
                    .withSerializable(KEY_ORDER_DETAILS_INFO, data)
                    .withString(KEY_PLATE_NUM, plateNum)
                    .navigation(context, callback)
            }
        }
    }
}
