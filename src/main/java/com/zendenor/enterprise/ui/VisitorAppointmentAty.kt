/*
 * Collects a visitor appointment into one shared VisitorBody and submits it through
 * EnterpriseViewModel, opening the result page on success. The EditTexts write into body on every
 * change through bindText. The company, address, time and reason fields are clickable, and their
 * taps are handled in onClickCoroutine. The public helpers below keep each view and its body field
 * in step. A previous appointment passed in the intent pre-fills body and the views in setup, and
 * submit checks the fields in a fixed order and shows only the first problem.
 */
package com.zendenor.enterprise.ui

import android.content.Context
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
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.AllCompanyInfo
import com.zendenor.enterprise.entity.AppointmentBean
import com.zendenor.enterprise.entity.VisitorBody
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.launch

/**
 * <des> 访客预约：填写来访信息，选择拜访公司、地址、时间与事由后提交，结果见预约结果页 </des>
 */
@Route(path = "/enterprise/VisitorAppointmentAty")
class VisitorAppointmentAty : BaseActivity(), View.OnClickListener {

    /** 再次预约时带入的记录 */
    private val appointment: AppointmentBean? by lazy(LazyThreadSafetyMode.NONE) {
        // Null when the extra is absent or of another type; as? avoids a cast exception.
        intent?.getSerializableExtra(APPOINTMENT_KEY) as? AppointmentBean
    }

    /**
     * One mutable request is filled by every listener and helper and sent by submit; it is never
     * replaced.
     */
    val body: VisitorBody = VisitorBody()

    /**
     * viewModels() scopes both view models to this activity.
     */
    val enterpriseViewModel: EnterpriseViewModel by viewModels()

    val commonViewModel: CommonViewModel by viewModels()

    /**
     * Holds the last dialog created by companySearch, so it can be reused while it is still
     * showing.
     */
    private var searchDialog: CompanySearchView? = null

    /** 公司搜索框，未显示时新建并显示 */
    val companySearch: CompanySearchView
        get() = searchDialog?.takeIf { it.isShowingNow } ?: CompanySearchView().also {
            searchDialog = it
            it.show(this)
        }

    val singleChooseDialog: DefaultSingleChooseDialog by lazy(LazyThreadSafetyMode.NONE) { DefaultSingleChooseDialog() }

    /** 拜访公司 */
    val addressInput: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvVisitComNameValue) }

    /** 拜访地址 */
    val addressView: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvVisitComAddressValue) }

    val startTimeView: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.etVisitTime) }

    val endTimeView: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.etVisitTime21) }

    val reasonView: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.etVisitReason) }

    /**
     * Reads the company field's text on each access; after onCompanyPicked it is the picked name.
     */
    val companyKeyword: String get() = addressInput.text.toString()

    /**
     * Written by createTitleBarView, each call replacing the previous view.
     */
    var titleBarView: View? = null
        private set

    override fun bindLayout(): Int = R.layout.enterprise_activity_visitor_appointment

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(R.string.enterprise_visitor_appointment)
            rightView(TitleBarViewProvider)
        }
        // These five fields react to taps through onClick instead of typing.
        listOf(addressInput, addressView, startTimeView, endTimeView, reasonView).forEach { it.setOnClickListener(this) }
        // Each of these writes the trimmed text into body on every change.
        bindText(R.id.etVisitorName) { body.visitorName = it }
        bindText(R.id.etVisitorPhone) { body.visitorMobile = it }
        bindText(R.id.etReceptName) { body.receptName = it }
        bindText(R.id.etReceptMobile) { body.receptMobile = it }
        // A blank plate is stored as null rather than an empty string.
        bindText(R.id.etCarNo) { body.carNo = it.ifBlank { null } }
        findViewById<TextView>(R.id.tvSubmit).apply {
            setTriggerDelay(600L)
            // setTriggerDelay(600L) is applied before the submit listener is attached.
            setOnClickListener(SafeClickListener2(this, this@VisitorAppointmentAty))
        }
        // Must run after the bindText calls: the setText calls on the receiver and plate fields go
        // through those watchers into body. Visitor name and phone are not copied, so they must be
        // entered again.
        appointment?.let { again ->
            body.companyId = again.visitCompany
            addressInput.text = again.visitCompanyDesc
            // A null address id becomes "".
            body.companyAddressId = again.companyAddress.orEmpty()
            addressView.text = again.companyAddressDesc
            body.visitReason = again.visitReason
            reasonView.text = again.visitReasonDesc
            findViewById<EditText>(R.id.etReceptName).setText(again.receptName)
            findViewById<EditText>(R.id.etReceptMobile).setText(again.receptMobile)
            findViewById<EditText>(R.id.etCarNo).setText(again.carNo)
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

    /** 标题栏右侧的“预约记录” */
    fun createTitleBarView(): View = TextView(this).apply {
        setText(R.string.text_record)
        setPadding(32, 16, 32, 16)
        setOnClickListener(SafeClickListener3(this))
    }.also { titleBarView = it }

    override fun onClick(v: View?) {
        // Each tap starts its own coroutine in lifecycleScope; the per-field handling is in
        // onClickCoroutine.
        lifecycleScope.launch { onClickCoroutine(v) }
    }

    fun showNoAddressTip() {
        ToastUtils2.showToast(R.string.enterprise_no_floor_information)
    }

    fun onCompanyPicked(info: AllCompanyInfo?) {
        // A new company resets the chosen address in both the view and body. A null info gives
        // companyId 0 and a null name in the field.
        addressInput.text = info?.companyName
        body.companyId = info?.companyId ?: 0
        addressView.text = ""
        body.companyAddressId = ""
    }

    fun setStartTime(time: String?) {
        startTimeView.text = time
        // Null is stored as "", which missing() then reports as an unset start time.
        body.visitTime = time.orEmpty()
    }

    fun setEndTime(time: String?) {
        endTimeView.text = time
        // Stored as given, null included; missing() does not check it.
        body.visitTime2 = time
    }

    /** 第一项未填写的提示，都填写了为 null */
    private fun missing(): String? = when {
        body.visitorName.isBlank() -> getString(R.string.enterprise_input_visitor_name)
        !StringUtils2.isMobile(body.visitorMobile) -> getString(R.string.error_regex_mobile)
        body.isValidCompanyId -> addressInput.hint.toString()
        body.isValidCompanyAddressId -> addressView.hint.toString()
        body.visitTime.isBlank() -> startTimeView.hint.toString()
        body.visitReason <= 0 -> reasonView.hint.toString()
        else -> null
    }

    fun submit() {
        missing()?.let {
            ToastUtils2.showToast(it)
            return
        }
        // 使用新地址的宿主从 companyAddressId2 读取拜访地址（见 VisitorAppointmentCall）
        body.companyAddressId2 = body.companyAddressId
        lifecycleScope.launch {
            // Only a success carrying data opens the result page with status and visitId;
            // otherwise the form stays open with no message from this code.
            val res = enterpriseViewModel.visitorAppointment(body)
            val data = res.data
            if (res.success && data != null) {
                VisitorAppointmentResultAty.launch(this@VisitorAppointmentAty, data.status, data.visitId)
            }
        }
    }

    companion object {
        private const val APPOINTMENT_KEY = "appointment_key"

        fun start(context: Context, bean: AppointmentBean? = null) {
            // is_login is true here. A null bean is put as a null extra, which appointment reads
            // back as null.
            ARouterUtil.router()?.build("/enterprise/VisitorAppointmentAty")
                ?.withBoolean("is_login", true)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withSerializable(APPOINTMENT_KEY, bean)
                ?.navigation(context, ARouterUtil.navigationCallback())
        }
    }
}
