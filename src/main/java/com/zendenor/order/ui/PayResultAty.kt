/*
 * Shows a waiting screen for an order, starts a WeChat payment and then shows success or failure.
 * Each resume calls checkStatus2Pay. While the wait view is visible and toPay is set, it starts
 * the payment. Otherwise it asks the server for the order's pay status after a two-second delay.
 * Both the pay app's callback and a server status of success or failure end in jumpResult, which
 * swaps to the result view, posts the outcome on the event bus and binds the result view. The
 * result view's repay choice resets toPay and the wait view, so the next check pays again.
 */
package com.zendenor.order.ui

import android.content.Context
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.PayInfoBean
import com.zendenor.base.bean.PayParameters
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.showErrorStatus
import com.zendenor.base.utils.showNetErrorStatus
import com.zendenor.order.R
import com.zendenor.order.utils.OrderEx
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.order.widget.MyPayResultView
import com.zendenor.order.widget.WaitPayView
import com.zendenor.pay.PayEntity
import com.zendenor.pay.PayType
import com.zendenor.pay.entity.WxPayStatus
import com.zendenor.pay.entity.getWxPayStatus
import com.zendenor.pay.entity.isPayFail
import com.zendenor.pay.entity.isPaySuccess
import com.zendenor.pay.startPay
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.net.entity.Resource
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 支付结果界面，用于展示等待支付，成功，失败。
 */
@Route(path = "/order/PayResultAty")
class PayResultAty : MultipleStatusBaseAty() {

    companion object {
        fun launch(context: Context, payParameters: PayParameters, payResultBean: PayInfoBean) {
            RouterJump.instance.launchPayResult(context, payParameters, payResultBean)
        }
    }

    /**
     * Null when the extra is missing or is not a PayInfoBean, so callers reach it through safe
     * calls.
     */
    private val mPayInfoBean by lazy {
        intent.getSerializableExtra("key_pay_info_bean") as? PayInfoBean
    }

    /**
     * Handed back as the pay parameters from toPay's request block; it may be null.
     */
    private val mPayParameters by lazy {
        intent.getSerializableExtra("pay_parameters") as? PayParameters
    }

    private val mViewModel by lazy {
        ViewModelProvider(this).get(
            OrderViewModel::class.java
        )
    }

    /**
     * True until a payment has been started; while it is true and the wait view is visible, a
     * resume starts a payment instead of querying the status.
     */
    private var toPay = true

    /**
     * Gates checkPayStatus. toPay's request block sets it, and the pay callback clears it when the
     * pay app returns parameters.
     */
    private var isCheckPayStatus = true

    /**
     * Dialog shown during a status query and dismissed when the query returns; it is null when no
     * dialog was created.
     */
    private var loadingDialog: ProcessDialog? = null

    // 切换等待支付视图与支付结果视图
    private var showWaitPayView = true
        set(value) {
            // Before the content state is shown, assignments are dropped: neither the field nor
            // the views change. setup shows the content first and then sets true.
            if (getRootView().isContentShowing()) {
                field = value
                if (value) {
                    findViewById<WaitPayView>(R.id.waitPayView).setVisibility(View.VISIBLE)
                    findViewById<MyPayResultView>(R.id.myPayResultView).setVisibility(View.GONE)
                } else {
                    findViewById<WaitPayView>(R.id.waitPayView).setVisibility(View.GONE)
                    findViewById<MyPayResultView>(R.id.myPayResultView).setVisibility(View.VISIBLE)
                }
            }
        }

    override fun getLayoutRes(): Int {
        return R.layout.activity_payresult
    }

    override fun currentTitle(): String {
        return getString(R.string.order_pay)
    }

    override suspend fun loadData() {

    }

    override fun initView() {
        initTitleBar(this@PayResultAty, findViewById<CustomTitleBar>(R.id.titleBar)) {
            setTitle(currentTitle())
            addLeftListener { _, _ -> onBackPressed() }
        }

        findViewById<WaitPayView>(R.id.waitPayView).bind(mPayInfoBean)
        // Receives true to leave the page. Anything else means pay again: the wait view comes back
        // and toPay is reset, so checkStatus2Pay takes the payment path.
        findViewById<MyPayResultView>(R.id.myPayResultView).repayAndFinishPayListener = {
            if (it == true) {
                onBackPressed()
            } else {
                showWaitPayView = true
                toPay = true
                checkStatus2Pay()
            }
        }
    }

    /**
     * Hands the order id, as text, to OrderEx before the normal back handling.
     */
    override fun onBackPressed() {
        OrderEx.onBackPressed(this@PayResultAty, mPayInfoBean?.orderId.toString(), true)
        super.onBackPressed()
    }

    /**
     * Runs on first show and again after returning from the pay app, so a check follows each
     * return.
     */
    override fun onResume() {
        super.onResume()
        checkStatus2Pay()
    }


    override fun setup() {
        getRootView().showContent()
        showWaitPayView = true
    }

    private fun checkPayStatus() {
        // Cleared once the pay app's callback has shown a result, so later resumes do not query
        // again.
        if (!isCheckPayStatus) return

        // Removes any dialog left under the same tag. When that dialog was still added, or the
        // activity is finishing, no new dialog is made and loadingDialog becomes null, so the
        // later dismiss does nothing.
        if (getRootView().isContentShowing()) {
            val tag = ProcessDialog::class.java.simpleName
            val dialog = supportFragmentManager.findFragmentByTag(tag) as? ProcessDialog

            if (dialog != null) {
                supportFragmentManager
                    .beginTransaction()
                    .remove(dialog)
                    .commit()
            }
            loadingDialog = if (isFinishing || dialog != null && dialog.isAdded) null else {
                hideKeyboard(this@PayResultAty)
                ProcessDialog(false, "正在检查支付状态，请稍等...").also {
                    it.show(
                        supportFragmentManager,
                        tag
                    )
                }
            }
        }


        lifecycleScope.launch {
            // The query runs two seconds after the dialog appears, and the dialog stays up during
            // the wait.
            delay(2000)
            // Queries with the order number (or an empty string when the bean is missing) and the
            // WeChat pay code.
            val result =
                mViewModel.payResult(this@PayResultAty, mPayInfoBean?.orderNo ?: "", PayType.WE_CHAT.payCode.toString())
            loadingDialog?.dismissAllowingStateLoss()
            // The status page's retry action runs checkStatus2Pay again.
            getRootView().setLoadData { checkStatus2Pay() }
            if (result.loading) {
                getRootView().showLoading()
            }

            // Errors other than network errors, and a success without data, show the error status;
            // network errors show the network status.
            if (result.failure && !result.netError) {
                showErrorStatus<String>(getRootView(), result, true)
            }

            if (result.success && result.data == null) {
                showErrorStatus<String>(getRootView(), result, true)
            }

            if (result.netError) {
                showNetErrorStatus<String>(getRootView(), result, true)
            }

            if (result.success) {
                result.data?.let { data ->
                    getRootView().showContent()
                    getRootView().showContent()
                    // Only success or failure statuses change the screen; any other status leaves
                    // the wait view in place.
                    val status = data.getWxPayStatus()
                    when {
                        status.isPaySuccess() -> jumpResult(true, status)
                        status.isPayFail() -> jumpResult(false, status)
                    }
                }
            }
        }
    }

    /**
     * The payment path needs both the visible wait view and toPay. After a payment starts, toPay
     * stays false until the repay action, so later resumes only query.
     */
    private fun checkStatus2Pay() {
        if (isWaitPay() && toPay) {
            toPay()
        } else {
            checkPayStatus()
        }

    }


    private fun jumpResult(success: Boolean, payStatus: WxPayStatus) {
        showWaitPayView = false
        // Posts the order id as an Int (0 if it is missing or not numeric), the order number
        // (empty if missing) and the outcome.
        LiveEventBus.get<Triple<Int, String, Boolean>>("EVENT_BUS_PAY_RESULT")
            .post(
                Triple(
                    mPayInfoBean?.orderId?.toIntOrNull() ?: 0,
                    mPayInfoBean?.orderNo ?: "",
                    success
                )
            )
        // The last argument is two lines of text: the booked time range, then the meeting name.
        findViewById<MyPayResultView>(R.id.myPayResultView).bind(
            mPayInfoBean,
            success,
            payStatus,
            "已预定${mPayInfoBean?.timeRange}\n${mPayInfoBean?.meetingName}"
        )
    }


    /**
     * The trailing block supplies the pay request. It turns status checks back on and marks the
     * payment as started, then returns the stored parameters as a successful Resource with code
     * 200.
     */
    private fun toPay() {
        startPay(
            this@PayResultAty,
            PayEntity(
                PayType.WE_CHAT,
                { payResult ->
                    // A result from the pay app ends the status checks; when the pay app never got
                    // the order (not installed: no parameters), resumes still ask the order's state.
                    isCheckPayStatus = payResult.parameters == null
                    // The pay app reports only success or not, so a failure is shown as not paid.
                    val status = if (payResult.success) WxPayStatus.SUCCESS else WxPayStatus.NOTPAY
                    jumpResult(payResult.success, status)
                }
            )
        ) {
            isCheckPayStatus = true
            toPay = false
            Resource.success(mPayParameters, 200)
        }
    }

    /**
     * Reads the view's actual visibility rather than the showWaitPayView field.
     */
    private fun isWaitPay() = findViewById<WaitPayView>(R.id.waitPayView).visibility == View.VISIBLE


}
