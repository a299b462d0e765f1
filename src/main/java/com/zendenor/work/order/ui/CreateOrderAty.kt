/*
 * Activity for filling in and submitting a work-order form. setup embeds a form fragment obtained
 * by routing and keyed by the form template id from the intent, then hands the submit button to
 * SafeClickListener. submit shows a progress dialog and runs SubmitCoroutine in lifecycleScope.
 * When that dialog closes in a completed state, the activity returns RESULT_OK and finishes. The
 * companion exposes private members as static accessors for code outside the class.
 */
package com.zendenor.work.order.ui

import android.app.Activity
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.form.FormOperation
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.work.order.R
import kotlinx.coroutines.launch

/**
 * 提交工单(报修): 按工单类型的表单模板填写后提交
 */
@Route(path = "/work_order/CreateOrderAty")
class CreateOrderAty : BaseActivity() {

    /**
     * Static accessors for private members, so that other classes and Java code can read this
     * activity's state and trigger submit.
     */
    companion object {
        @JvmStatic
        fun getCyTicketTypeId(aty: CreateOrderAty): String = aty.cyTicketTypeId

        @JvmStatic
        fun getOrderVm(aty: CreateOrderAty): OrderVm = aty.orderVm

        @JvmStatic
        fun getOrderTypeId(aty: CreateOrderAty): Int = aty.orderTypeId

        @JvmStatic
        fun getDialog(aty: CreateOrderAty): ProcessDialog? = aty.dialog

        @JvmStatic
        fun submit(aty: CreateOrderAty) = aty.submit()
    }

    /**
     * Scoped to this activity.
     */
    private val orderVm: OrderVm by viewModels()

    /** 表单模板 */
    private val formTemplateId by lazy(LazyThreadSafetyMode.NONE) { intent.getIntExtra("form_template_id_key", 0) }

    /** 工单类型 */
    private val orderTypeId by lazy(LazyThreadSafetyMode.NONE) { intent.getIntExtra("ticket_type_id_key", 0) }

    /**
     * Falls back to the numeric ticket type id as text. For example, with no string extra and
     * ticket_type_id_key 7 it gives "7"; with no extras at all it gives "0".
     */
    private val cyTicketTypeId by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("cy_ticket_type_id_key") ?: orderTypeId.toString()
    }

    private val titleText by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("title_key") }

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val tvSubmit by lazy(LazyThreadSafetyMode.NONE) { findViewById<AlphaTextView>(R.id.tvSubmit) }

    /**
     * Routed once, on first use. If the router is missing or the route yields no Fragment, nothing
     * is embedded and submit returns early.
     */
    private val formFragment by lazy(LazyThreadSafetyMode.NONE) {
        ARouterUtil.router()?.build("/form/FormFragment")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("template_code_key", formTemplateId.toString())
            ?.navigation(this) as? Fragment
    }

    private var dialog: ProcessDialog? = null

    override fun bindLayout(): Int = R.layout.work_order_activity_create_order

    override fun setup() {
        // A fixed title is used when title_key is missing.
        initTitleBar(titleBar) { title(titleText ?: "提交工单") }
        formFragment?.let {
            // commitNow attaches the form synchronously, before setup continues.
            supportFragmentManager.beginTransaction()
                .replace(R.id.flForm, it)
                .commitNow()
        }
        tvSubmit.setTriggerDelay(600L)
        // Click handling is delegated to SafeClickListener, which gets the button and this
        // activity; the 600 ms delay is set on the same button.
        tvSubmit.setOnClickListener(SafeClickListener(tvSubmit, this))
    }

    private fun submit() {
        // The form fragment must implement FormOperation. Otherwise no dialog is shown and nothing
        // is submitted.
        val operation = formFragment as? FormOperation ?: return
        // Kept in dialog so that getDialog can reach it while the submission runs.
        dialog = ProcessDialog(false, getString(R.string.base_wait_for_submit)).also { processDialog ->
            // 提交成功的提示关闭后回到上一页, 由上一页刷新
            processDialog.setOnDismissListener {
                // If the dialog is dismissed before it completes, the activity stays open on the
                // form.
                if (processDialog.isCompleted) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            processDialog.show(supportFragmentManager, ProcessDialog::class.java.simpleName)
        }
        // Submission runs in lifecycleScope, so it is cancelled if the activity is destroyed.
        lifecycleScope.launch { SubmitCoroutine(operation, this@CreateOrderAty).submit() }
    }
}
