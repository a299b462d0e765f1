/*
 * Handles one approval task, identified by flowSn and taskId from the intent. Agree and refuse
 * buttons are added at once. An overrule button is added when the operationButton result allows
 * it. The buttons act as a single choice held in selected. Submitting checks the choice and the
 * comment rule, calls operationHandle, and on success posts a list-refresh event and closes the
 * screen.
 */
package com.zendenor.approval.aty

import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zendenor.approval.R
import com.zendenor.approval.config.ApprovalConfig
import com.zendenor.approval.entity.isShowOverrule
import com.zendenor.approval.vm.ApprovalVm
import com.zendenor.base.ui.BaseActivity
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.launch

/**
 * <des> 审批处理：选择同意/拒绝（后台允许时还有驳回），填写意见后提交 </des>
 */
@Route(path = "/approval/ApprovalHandleAty")
class ApprovalHandleAty : BaseActivity() {
    private val approvalVm: ApprovalVm by viewModels()

    /**
     * Missing extras become empty strings.
     */
    private val flowSn by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra(FLOW_SN_KEY) ?: "" }
    private val taskId by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra(TASK_ID_KEY) ?: "" }

    /**
     * Stays null until a button is tapped, and submit refuses to send while it is null.
     */
    private var selected: HandleType? = null
    private val buttons = mutableListOf<HandleButton>()

    override fun bindLayout(): Int = R.layout.approval_activity_approval_handle

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(R.string.approval_approval_handle)
        }
        addButton(HandleType.AGREE)
        addButton(HandleType.REFUSE)
        // The observer is active only from STARTED on.
        approvalVm.operationButton(flowSn).observe(this, androidx.lifecycle.Lifecycle.State.STARTED) {
            // The none check stops a second emission from adding a duplicate overrule button.
            if (it.success && it.data.isShowOverrule && buttons.none { b -> b.type == HandleType.OVERRULE }) {
                addButton(HandleType.OVERRULE)
            }
        }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener { submit() }
    }

    private fun addButton(type: HandleType) {
        val button = HandleButton(this)
        button.bind(type)
        button.setOnClickListener {
            selected = type
            // Only the tapped type's button is marked selected, so the buttons behave like radio
            // buttons.
            buttons.forEach { b -> b.isSelected = b.type == type }
        }
        buttons += button
        // Buttons share the row equally by weight; the margins are in raw pixels.
        findViewById<LinearLayout>(R.id.llButtons).addView(
            button, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
                marginStart = 10; marginEnd = 10
            }
        )
    }

    private fun submit() {
        val type = selected
        if (type == null) {
            ToastUtils2.showToast(R.string.approval_choose_handle_type)
            return
        }
        // The comment is trimmed, and it is null when the field has no text.
        val comments = findViewById<EditText>(R.id.etComment).text?.toString()?.trim()
        // 拒绝和驳回须写明意见
        if (type != HandleType.AGREE && comments.isNullOrEmpty()) {
            ToastUtils2.showToast(R.string.approval_input_comments)
            return
        }
        lifecycleScope.launch {
            // The handle type's operate code (1, 2 or 3) is sent with an empty list as the last
            // argument.
            val ok = approvalVm.operationHandle(flowSn, taskId, comments, type.operate, emptyList())
            if (ok) {
                // Posts the refresh event and closes only on success; on failure the screen stays
                // open.
                LiveEventBus.get<Boolean>(ApprovalConfig.NEED_REFRESH_LIST).post(true)
                finish()
            }
        }
    }

    companion object {
        private const val FLOW_SN_KEY = "flow_sn_key"
        private const val TASK_ID_KEY = "task_id_key"

        /**
         * Builds the ARouter navigation with both boolean extras set to false and the two ids
         * under this class's keys.
         */
        fun launch(context: Context, flowSn: String, taskId: String) {
            val callback = ARouterUtil.navigationCallback()
            ARouterUtil.router()?.build("/approval/ApprovalHandleAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString(FLOW_SN_KEY, flowSn)
                ?.withString(TASK_ID_KEY, taskId)
                ?.navigation(context, callback)
        }
    }
}
