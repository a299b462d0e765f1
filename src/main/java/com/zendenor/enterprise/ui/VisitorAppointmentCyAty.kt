/*
 * Runs the same appointment layout as VisitorAppointmentAty, with its own field names and one
 * visit time field. The text inputs write into mRequest through bindText. Taps on the company,
 * address, time and reason fields go to handlerCoroutine together with this activity. The public
 * helpers keep each view and its mRequest field in step. submitAppointment checks the fields in a
 * fixed order, shows the first problem as a toast and, on a successful response carrying data,
 * opens VisitorAppointmentResultAty.
 */
package com.zendenor.enterprise.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.AllCompanyInfo
import com.zendenor.enterprise.entity.AppointmentBean
import com.zendenor.enterprise.entity.VisitorBody
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.launch

/**
 * <des> 访客预约（唱阅）：与 [VisitorAppointmentAty] 相同的表单，点击处理见 [handlerCoroutine] </des>
 */
@Route(path = "/enterprise/VisitorAppointmentCyAty")
class VisitorAppointmentCyAty : BaseActivity(), View.OnClickListener {

    /** 再次预约时带入的记录 */
    val appointmentDetail: AppointmentBean? by lazy(LazyThreadSafetyMode.NONE) {
        // Uses the same key string that VisitorAppointmentAty.start writes; null when the extra is
        // absent or of another type.
        intent?.getSerializableExtra("appointment_key") as? AppointmentBean
    }

    /**
     * A single request shared by the listeners, the helpers and submitAppointment; it is never
     * replaced.
     */
    val mRequest: VisitorBody = VisitorBody()

    val mViewModel: EnterpriseViewModel by viewModels()

    /** 枚举（来访事由等） */
    val commonViewModel: CommonViewModel by viewModels()

    val singleChooseDialog: DefaultSingleChooseDialog by lazy(LazyThreadSafetyMode.NONE) { DefaultSingleChooseDialog() }

    private var searchDialog: CompanySearchView? = null

    /** 公司搜索框，未显示时新建 */
    val companySearchDialog: CompanySearchView
        get() = searchDialog?.takeIf { it.isShowingNow } ?: CompanySearchView().also { searchDialog = it }

    val et_visit_com_name: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvVisitComNameValue) }
    val et_visit_com_address: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvVisitComAddressValue) }
    val et_visit_time: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.etVisitTime) }
    val et_visit_reason: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.etVisitReason) }

    /** 标题栏右侧的“预约记录” */
    val titleView: View by lazy(LazyThreadSafetyMode.NONE) {
        // Built once on first access and reused after that.
        TextView(this).apply {
            setText(R.string.text_record)
            setPadding(32, 16, 32, 16)
            setOnClickListener(SafeClickListener3(this))
        }
    }

    override fun bindLayout(): Int = R.layout.enterprise_activity_visitor_appointment

    /**
     * The window's decor view, which sits above the content layout.
     */
    fun getRootLayout(): View = window.decorView

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(R.string.enterprise_visitor_appointment)
            rightView(TitleBarViewProvider(this@VisitorAppointmentCyAty))
        }
        // These four fields handle taps through onClick instead of typing.
        listOf(et_visit_com_name, et_visit_com_address, et_visit_time, et_visit_reason).forEach { it.setOnClickListener(this) }
        // Each of these writes the trimmed text into mRequest on every change.
        bindText(R.id.etVisitorName) { mRequest.visitorName = it }
        bindText(R.id.etVisitorPhone) { mRequest.visitorMobile = it }
        bindText(R.id.etReceptName) { mRequest.receptName = it }
        bindText(R.id.etReceptMobile) { mRequest.receptMobile = it }
        // A blank plate is stored as null rather than an empty string.
        bindText(R.id.etCarNo) { mRequest.carNo = it.ifBlank { null } }
        findViewById<TextView>(R.id.tvSubmit).apply {
            setTriggerDelay(600L)
            // setTriggerDelay(600L) is applied before the submit listener is attached.
            setOnClickListener(ViewClickListener(this, this@VisitorAppointmentCyAty))
        }
    }

    private fun bindText(id: Int, set: (String) -> Unit) {
        findViewById<EditText>(id).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                set(s?.toString()?.trim().orEmpty())
            }
        })
    }

    override fun onClick(v: View?) {
        // Each tap starts its own coroutine; handlerCoroutine receives the tapped view and this
        // activity.
        lifecycleScope.launch { handlerCoroutine(v, this@VisitorAppointmentCyAty) }
    }

    fun onNoCompanyAddress() {
        ToastUtils2.showToast(R.string.enterprise_no_floor_information)
    }

    /** 选定公司，清空已选的地址 */
    fun clearCompanySelect(info: AllCompanyInfo?) {
        // Resets the chosen address in the view and in mRequest. A null info gives companyId 0 and
        // a null name in the field.
        et_visit_com_name.text = info?.companyName
        mRequest.companyId = info?.companyId ?: 0
        et_visit_com_address.text = ""
        mRequest.companyAddressId = ""
    }

    fun updateVisitTime(time: String?) {
        et_visit_time.text = time
        // Null is stored as "", which the submit check reports as an unset time.
        mRequest.visitTime = time.orEmpty()
    }

    fun submitAppointment() {
        // The first matching check wins, in the same order as VisitorAppointmentAty's missing().
        // Company, address, time and reason report their fields' hints.
        val tip = when {
            mRequest.visitorName.isBlank() -> getString(R.string.enterprise_input_visitor_name)
            !StringUtils2.isMobile(mRequest.visitorMobile) -> getString(R.string.error_regex_mobile)
            mRequest.isValidCompanyId -> et_visit_com_name.hint.toString()
            mRequest.isValidCompanyAddressId -> et_visit_com_address.hint.toString()
            mRequest.visitTime.isBlank() -> et_visit_time.hint.toString()
            mRequest.visitReason <= 0 -> et_visit_reason.hint.toString()
            else -> null
        }
        if (tip != null) {
            ToastUtils2.showToast(tip)
            return
        }
        lifecycleScope.launch {
            // Only a success carrying data opens the result page with status and visitId;
            // otherwise the form stays open.
            val res = mViewModel.visitorAppointment(mRequest)
            val data = res.data
            if (res.success && data != null) {
                VisitorAppointmentResultAty.launch(this@VisitorAppointmentCyAty, data.status, data.visitId)
            }
        }
    }
}
