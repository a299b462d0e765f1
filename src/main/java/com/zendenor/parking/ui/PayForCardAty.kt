/*
 * Shows a monthly card's details and its charge options, lets the user pick one charge and a pay
 * method, then pays for it. loadData fetches the card info into entity, and showPayInfo builds one
 * selectable item view per charge. pay() takes the first selected charge, creates an order through
 * parkingVm and stores its outTradeNo in orderNo; only the WeChat branch also sets isPaying.
 * onResume then calls checkPayStatus, which waits, queries the order and opens the result screen,
 * while Alipay reports its result through the PayEntity callback. entity, orderNo and isPaying are
 * the state shared by these paths.
 */
package com.zendenor.parking.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.LifecycleLauncher.lifeLaunch
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showError
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.PayMethod
import com.zendenor.base.widget.PayMethodView
import com.zendenor.parking.R
import com.zendenor.parking.bean.CardPayInfoEntity
import com.zendenor.parking.bean.ChargeInfo
import com.zendenor.parking.utils.ParkingUtils
import com.zendenor.parking.utils.convertPlate
import com.zendenor.parking.vm.ParkingViewModel
import com.zendenor.parking.vm.widget.PayChargeItemView
import com.zendenor.pay.PayEntity
import com.zendenor.pay.PayType
import com.zendenor.pay.entity.WxPayStatus
import com.zendenor.pay.entity.getWxPayStatus
import com.zendenor.pay.startPay
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.keyboardSimpleClear
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import com.google.android.flexbox.FlexboxLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * 月卡支付
 */
@Route(path = "/parking/PayForCardAty")
class PayForCardAty : MultipleStatusBaseAty() {

    /**
     * Written by launch under the same key; -1 when the intent or the extra is missing.
     */
    private val cardId by lazy { intent?.getIntExtra("card_id_key", -1) ?: -1 }
    private val parkingVm by viewModels<ParkingViewModel>()
    /**
     * Pool of item views reused across reloads; showPayInfo adds views but never removes them, and
     * only hides the surplus ones.
     */
    private val viewList by lazy { mutableListOf<PayChargeItemView>() }
    /**
     * Set after a WeChat order is created and cleared once a status query returns data; it gates
     * checkPayStatus and the back-press redirect.
     */
    private var isPaying = false //是否正在支付
    /**
     * The outTradeNo of the last created order, passed to cardPayStatus.
     */
    private var orderNo: String? = null //用于查询支付状态的订单号n
    private var loadingDialog: ProcessDialog? = null
    /**
     * Last loaded card pay info; pay and checkPayStatus return early while it is null.
     */
    private var entity: CardPayInfoEntity? = null

    companion object {
        /**
         * Milliseconds checkPayStatus waits before querying the order status.
         */
        private const val DELAY_DURATION = 2000L
        private val TAG = PayForCardAty::class.java.simpleName
        private const val SHOW_CHARGE_INFO_KEY = "show_charge_info_key"

        /**
         * The router may return null, in which case the whole chain is skipped and nothing opens.
         */
        fun launch(context: Context, monthlyCardId: Int) {
            val callback = ARouterUtil.navigationCallback()
            ARouterUtil.router()
                ?.build("/parking/PayForCardAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withInt("card_id_key", monthlyCardId)
                ?.navigation(context, callback)
        }
    }

    /**
     * Called on every onResume and on retry, but does nothing unless a charge is selected,
     * isPaying is true and orderNo is non-blank.
     */
    private fun checkPayStatus() {
        val payInfo = entity ?: return
        val selected = payInfo.chargeInfoList?.firstOrNull { it.select } ?: return
        val payNo = orderNo
        if (isPaying && !payNo.isNullOrBlank()) {
            // A progress dialog is shown only while the root view reports isShowingStatus.
            if (getRootView().isShowingStatus()) {
                //先移除已存在的进度框再重新显示
                val oldDialog =
                    supportFragmentManager.findFragmentByTag(ProcessDialog::class.java.simpleName) as? ProcessDialog
                // commitNow removes any old dialog synchronously. A new one is created only if the
                // activity isn't finishing and there was no old dialog or it is no longer added;
                // otherwise loadingDialog becomes null.
                if (oldDialog != null) supportFragmentManager.beginTransaction().remove(oldDialog).commitNow()
                loadingDialog =
                    if (!isFinishing && (oldDialog == null || !oldDialog.isAdded)) {
                        keyboardSimpleClear(this)
                        ProcessDialog(false, "正在检查支付状态，请稍等...").also {
                            it.show(
                                supportFragmentManager,
                                ProcessDialog::class.java.simpleName
                            )
                        }
                    } else null
            }
            // Runs in the activity's lifecycle scope, so the delayed query is cancelled if the
            // activity is destroyed.
            lifecycleScope.launch {
                delay(DELAY_DURATION)
                val res = parkingVm.cardPayStatus(this@PayForCardAty, payNo, 2)
                loadingDialog?.dismissAllowingStateLoss()
                // Retry re-runs checkPayStatus, which again needs isPaying, so a retry after a
                // completed query does nothing.
                getRootView().setLoadData {
                    checkPayStatus()
                }
                // The checks are independent, so a failure with netError set skips the first error
                // branch and shows only the network error.
                with(res) {
                    if (loading) getRootView().showLoading()
                    if (failure && !netError) getRootView().showError(res, true)
                    if (success && data == null) getRootView().showError(res, true)
                    if (netError) getRootView().showNetError(res, true)
                    // Only a successful response with data clears isPaying, which stops later
                    // resumes from polling. Any status other than WxPayStatus.SUCCESS opens the
                    // result screen as a failure.
                    if (success) data?.let {
                        getRootView().showContent()
                        isPaying = false
                        getRootView().showContent()
                        jumpResult(WxPayStatus.SUCCESS == data.getWxPayStatus(), selected)
                    }
                }
            }
        } else {
            LogUtils.e("isNoGo", "sanhkasfbui1")
            LogUtils.e("isNoGo", "nos=${payNo}")
        }
    }

    /**
     * A null amount is passed on as 0.0.
     */
    private fun jumpResult(success: Boolean, info: ChargeInfo) {
        CardPayResultAty.launch(this,success,info.amount?:0.0)
    }

    @SuppressLint("SetTextI18n")
    override suspend fun loadData() {
        // Observes the view model's result, so each emission updates the status view, and a
        // success with data fills the screen again.
        parkingVm.loadCardPayInfo(cardId).observe(this) {
            with(it) {
                if (loading) getRootView().showLoading()
                if (failure && !netError) getRootView().showError(it)
                if (success && data == null) getRootView().showEmpty(it)
                if (netError) getRootView().showNetError(it)
                if (success) data?.let { data ->
                    getRootView().showContent()
                    entity = data
                    findViewById<PayMethodView>(R.id.consPay).bind()
                    findViewById<TextView>(R.id.tvPlate).text = data.plate.convertPlate()
                    findViewById<TextView>(R.id.tvParkingName).text = data.parkName
                    findViewById<TextView>(R.id.tvCardType).text = data.cardType
                    findViewById<TextView>(R.id.tvDueDate).text = DateUtils.format(
                        data.expiryEndDate,
                        "yyyy-MM-dd"
                    )
                    findViewById<TextView>(R.id.tvDays).text = "${data.surplusDay}天"
                    // For example, a card with an end date but a null surplusDay hides both the
                    // due-date row and the days row.
                    val visibility =
                        if ((null != data.expiryEndDate) && (null != data.surplusDay)) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.tvDueDate).visibility = visibility
                    findViewById<TextView>(R.id.tvDueDateTitle).visibility = visibility
                    findViewById<TextView>(R.id.tvDays).visibility = visibility
                    findViewById<TextView>(R.id.tvDaysTitle).visibility = visibility
                    // A null overdueStatus counts as not overdue and shows the remaining-days
                    // title.
                    if (data.overdueStatus == true) {
                        findViewById<TextView>(R.id.tvDaysTitle).setText(R.string.overdue_days)
                    } else {
                        findViewById<TextView>(R.id.tvDaysTitle).setText(R.string.remaining_days)
                    }
                    showPayInfo(data.chargeInfoList)
                }
            }
        }
    }

    /**
     * Reuses pooled views. With 5 views and 3 charges, diff is -2, so the views at indices 4 and 3
     * are hidden and 0 to 2 are bound. With 2 views and 4 charges, two new views are created.
     */
    private fun showPayInfo(chargeList: List<ChargeInfo>?) {
        lifeLaunch(key = SHOW_CHARGE_INFO_KEY) {
            val charges = chargeList.orEmpty()
            // Views are created and bound on the main thread; an empty or null list yields an
            // empty list and leaves pooled views unchanged.
            val list = withContext(Dispatchers.Main.immediate) {
                val list = mutableListOf<PayChargeItemView>()
                if (charges.isNotEmpty()) {
                    val diff = charges.size - viewList.size
                    if (diff > 0) for (i in 0 until diff) PayChargeItemView(this@PayForCardAty).apply {
                        // The listener clears the flags of the currently loaded charge list, then
                        // selects the tapped item. pay() and checkPayStatus take the
                        // first selected item.
                        clickListener =
                            {
                                entity?.chargeInfoList?.forEach { charge -> charge.select = false }
                                viewList.forEach { view -> view.isSelected = false }
                                it.select = true
                                this.isSelected = true
                            }
                    }.also { viewList.add(it) }
                    // Hides views from the end of the pool, one for each charge fewer than the
                    // pool size.
                    if (diff < 0) for (i in 0 until abs(diff)) {
                        viewList.getOrNull(viewList.size - 1 - i)?.visibility = View.GONE
                    }
                    // Binding and showing the first charges.size views; only these go into the
                    // list handed to the layout.
                    for (i in charges.indices) {
                        viewList[i].bind(charges[i])
                        viewList[i].visibility = View.VISIBLE
                        list.add(viewList[i])
                    }
                }
                return@withContext list
            }
            // Lays the current item views out in the flex layout at three per row.
            findViewById<FlexboxLayout>(R.id.flPay).addItemView {
                this.columnNum = 3F
                this.viewList = list
            }
        }
    }

    /**
     * Both branches return silently when no card info is loaded or no charge is selected. Other
     * pay methods do nothing.
     */
    private fun pay() {
        when (findViewById<PayMethodView>(R.id.consPay).selectPayMethod) {
            PayMethod.WECHAT -> {
                val payInfo = entity ?: return
                val selected = payInfo.chargeInfoList?.firstOrNull { it.select } ?: return
                val entity = PayEntity(
                    PayType.WE_CHAT
                )
                // startPay receives the block that creates the order through the view model.
                startPay(entity) {
                    parkingVm.cardPayAwait(this@PayForCardAty, payInfo, selected, PayType.WE_CHAT.payCode).also {
                        // Records the order number and marks the payment as pending, so the next
                        // onResume polls its status.
                        if (it.success) it.data?.apply { LogUtils.e("zhikl", "执行了微信2");isPaying = true; this@PayForCardAty.orderNo = outTradeNo }
                        // On failure, retry reloads the card info under a fixed lifeLaunch key,
                        // and the loading state is hidden.
                        if (it.failure) {
                            getRootView().setLoadData {
                                this@PayForCardAty.lifeLaunch(key = "refresh_data_key") {
                                    loadData()
                                }
                            }
                            getRootView().hideLoading()
                        }
                    }
                }
            }
            // Alipay reports its result through the PayEntity callback, which opens the result
            // screen directly. isPaying is never set here, so checkPayStatus does not poll for
            // this order.
            PayMethod.ALIPAY -> {
                val payInfo = entity ?: return
                val selected = payInfo.chargeInfoList?.firstOrNull { it.select } ?: return
                val entity = PayEntity(
                    PayType.A_LI, { result ->
                        LogUtils.e("zhikl", "执行了支付宝")
                        isPaying = false
                        jumpResult(result.success,selected)
                    })
                startPay(entity) {
                    parkingVm.cardPayAwait(this@PayForCardAty, payInfo, selected, PayType.A_LI.payCode).also {
                        if (it.success) it.data?.apply { this@PayForCardAty.orderNo = outTradeNo }
                        if (it.failure) {
                            getRootView().setLoadData {
                                this@PayForCardAty.lifeLaunch(key = "refresh_data_key") {
                                    loadData()
                                }
                            }
                            getRootView().hideLoading()
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutRes() = R.layout.activity_pay_for_card

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(currentTitle())
        }
        findViewById<AlphaTextView>(R.id.tvPay).apply {
            // The 600 ms trigger delay together with clickEnable limits repeated taps that would
            // start several payments.
            setTriggerDelay(600L)
            setOnClickListener { if (clickEnable()) pay() }
        }
    }

    override fun currentTitle() = "月卡充值"

    /**
     * While a payment is pending and no status view is shown, back goes to the parking screen
     * instead of closing this one.
     */
    override fun onBackPressed() { //支付中点击返回键时跳转
        if (isPaying && !getRootView().isShowingStatus()) ParkingUtils.toParkingAty(
            this
        )
        else super.onBackPressed()
    }

    /**
     * Returning from the payment app resumes this activity, which starts the status check for a
     * pending WeChat order.
     */
    override fun onResume() { //用于在主动查询支付状态
        super.onResume()
        checkPayStatus()
    }
}
