/*
 * Shows one visitor message and, for a visitor message whose auditStatus is 0, lets the user agree
 * or refuse. The intent's type chooses between the gate and visitor detail queries. load observes
 * the returned LiveData, and bind fills the views and wires both buttons. Each button loads a
 * dictionary through CommonViewModel, shows its keys in a single-choice dialog and posts an
 * AuditBody. On success the message is loaded again so that the status shown is current.
 */
package com.zendenor.enterprise.ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.AuditBody
import com.zendenor.enterprise.entity.VisitorMessageBean
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.launch

/**
 * <des> 访客消息详情：一条访客预约（或门岗）消息；待审核的预约可在此同意（选通行限制）或拒绝（选原因） </des>
 */
@Route(path = "/enterprise/VisitorMessageDetailsActivity")
class EnterpriseMessageDetailsActivity : BaseActivity() {

    private val enterpriseVm by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[EnterpriseViewModel::class.java] }

    private val commonVm by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[CommonViewModel::class.java] }

    private val singleChooseDialog by lazy(LazyThreadSafetyMode.NONE) { DefaultSingleChooseDialog() }

    /** 消息（预约）id */
    val messageId: String by lazy(LazyThreadSafetyMode.NONE) { intent?.getLongExtra(MESSAGE_ID_KEY, 0L)?.toString() ?: "0" }

    /**
     * Falls back to TYPE_VISIT_AUDIT, so only an explicit TYPE_GATE_MESSAGE switches to the gate
     * query and hides auditing.
     */
    private val type: Int by lazy(LazyThreadSafetyMode.NONE) { intent?.getIntExtra(TYPE_KEY, TYPE_VISIT_AUDIT) ?: TYPE_VISIT_AUDIT }

    /** 审核提交后：重新加载这条消息 */
    val onAuditFinished: (String) -> Unit = { load() }

    override fun bindLayout(): Int = R.layout.enterprise_activity_message_details

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(intent?.getStringExtra(TITLE_KEY) ?: getString(R.string.enterprise_visitor_message))
        }
        load()
    }

    private fun load() {
        val live: LiveData<Resource<VisitorMessageBean>> =
            if (type == TYPE_GATE_MESSAGE) enterpriseVm.getGateMessageDetails(messageId) else enterpriseVm.getVisitorMessageDetails(messageId)
        live.observe(this) { res ->
            if (!res.success) return@observe
            res.data?.let { bind(it) }
        }
    }

    private fun bind(bean: VisitorMessageBean) {
        findViewById<TextView>(R.id.tvName).text = bean.visitorName
        findViewById<TextView>(R.id.tvPhone).text = bean.visitorMobile
        findViewById<TextView>(R.id.tvTime).text = DateUtils.formatTime(bean.visitTime)
        findViewById<TextView>(R.id.tvReason).text = bean.visitReasonDesc
        findViewById<TextView>(R.id.tvAddress).text = bean.companyAddressDesc
        findViewById<TextView>(R.id.tvStatus).text = bean.auditStatusDesc
        // The audit row appears only for non-gate messages with auditStatus 0. A gate message is
        // hidden even at status 0, and a visitor message at any other status is hidden too.
        val canAudit = type != TYPE_GATE_MESSAGE && bean.auditStatus == 0
        findViewById<View>(R.id.llAudit).visibility = if (canAudit) View.VISIBLE else View.GONE
        // Listeners are set again on each bind, so they capture the visitId of the latest bean.
        findViewById<View>(R.id.tvRefuse).setOnClickListener {
            // Refuse builds AuditBody with 2, the visit id and the chosen auditMsg key; the
            // dictionary value is dropped.
            chooseDict("auditMsg") { key, _ -> sendAudit(AuditBody(2, bean.visitId, key)) { onAuditFinished(messageId) } }
        }
        findViewById<View>(R.id.tvAgree).setOnClickListener {
            // Agree builds AuditBody with 1 and the visit id, and puts the chosen passingLimit
            // value, not its key, into passingLimit.
            chooseDict("passingLimit") { _, value -> sendAudit(AuditBody(1, bean.visitId, passingLimit = value)) { onAuditFinished(messageId) } }
        }
    }

    /** 从字典 [dictKey] 中选一项，回调其 key 与 value */
    private fun chooseDict(dictKey: String, onSelected: (String, String) -> Unit) {
        lifecycleScope.launch {
            val res = commonVm.getNewEnumList()
            // Stops without any message if the dictionary list has no entry for dictKey.
            val dict = res.data?.get(dictKey) ?: return@launch
            val keys = dict.dictKeyList.orEmpty()
            val values = dict.dictValueList.orEmpty()
            // The dialog lists the keys, and the same index is used in both lists. If values is
            // shorter than keys, the value falls back to "".
            singleChooseDialog.showDialog(this@EnterpriseMessageDetailsActivity, keys) { _, index ->
                onSelected(keys.getOrNull(index) ?: "", values.getOrNull(index) ?: "")
            }
        }
    }

    /** 提交审核，结果（成功与否）交给 [onResult] */
    fun sendAudit(body: AuditBody, onResult: (Boolean?) -> Unit) {
        lifecycleScope.launch {
            val res = enterpriseVm.audit(body)
            // On failure neither the toast nor onResult runs, so the page does not reload.
            if (res.success) {
                res.data?.describe?.let { ToastUtils2.showToast(it) }
                // Shows the server's describe text when present, then passes data.type, which may
                // be null, to the caller.
                onResult(res.data?.type)
            }
        }
    }

    companion object {
        private const val MESSAGE_ID_KEY = "message_id_key"
        private const val TYPE_KEY = "type_key"
        private const val TITLE_KEY = "title_key"
        private const val TYPE_VISIT_AUDIT = 911
        private const val TYPE_GATE_MESSAGE = 913
    }
}
