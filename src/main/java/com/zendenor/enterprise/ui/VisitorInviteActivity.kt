/*
 * Sends a visitor invitation. The visitor's name and phone, company address, start time, reason
 * and passing limit are collected into viewModel.body and sent through EnterpriseViewModel.invite.
 * setup fetches the user's companies and selects the first, and a previous record from the intent
 * pre-fills the name, phone, reason and limit. Picking a start time also derives an end time 30
 * minutes later, shown in tvTimeInput200 and copied to body.visitTime2 through the visitTime
 * setter. submitInvite checks the fields in a fixed order, shows the first problem, and on
 * completion opens the result page with the returned flag.
 */
package com.zendenor.enterprise.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.EnumBean
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.DialogHelper
import com.zendenor.enterprise.R
import com.zendenor.enterprise.dialog.ChooseTimeDialogEnterpriseCompat
import com.zendenor.enterprise.entity.CompanyAppoins
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.enterprise.entity.getAddress
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * <des> 访客邀请：填写访客信息，选择公司地址、开始时间（结束时间为开始后 30 分钟）、事由与通行限制后发出邀请 </des>
 */
@Route(path = "/enterprise/VisitorInviteActivity")
open class VisitorInviteActivity : BaseActivity(), View.OnClickListener {

    /** 再次邀请时带入的记录 */
    protected val visitRecord: VisitBean? by lazy(LazyThreadSafetyMode.NONE) {
        // Null when the extra is absent or of another type.
        intent?.getSerializableExtra("visitor_recorder_key") as? VisitBean
    }

    /**
     * The JVM getter is named viewModelValue, while Kotlin callers still use viewModel.
     */
    @get:JvmName("viewModelValue")
    val viewModel: EnterpriseViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[EnterpriseViewModel::class.java] }

    protected val commonViewModel: CommonViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[CommonViewModel::class.java] }

    protected val singleChooseDialog by lazy(LazyThreadSafetyMode.NONE) { DefaultSingleChooseDialog() }

    /** 当前选择的公司 */
    protected var company: CompanyAppoins? = null

    /** 开始时间（毫秒），未选择时为 null */
    var startMillis: Long? = null
        /**
         * Only setCompanyTime writes this: null when the time is null or fails to parse.
         */
        private set

    /** 结束时间 yyyy-MM-dd HH:mm */
    var visitTime: String? = null
        set(value) {
            field = value
            // Mirrors every end time into body.visitTime2, so the invite request carries it.
            viewModel.body.visitTime2 = value
        }

    var customTitleView: View? = null
        /**
         * Set by createTitleView.
         */
        private set

    override fun bindLayout(): Int = R.layout.enterprise_activity_visitor_invite

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(R.string.enterprise_visitor_invite)
            // Reuses the title view once it exists, and the provider's two arguments are ignored.
            rightView { _, _ -> customTitleView ?: createTitleView() }
        }
        bindText(R.id.etName) { viewModel.body.visitorName = it }
        bindText(R.id.etPhone) { viewModel.body.visitorMobile = it }
        // These four fields are pickers handled in onClick.
        listOf(R.id.tvFloorInput, R.id.tvTimeInput, R.id.tvThingInput, R.id.tvThroughLimit).forEach {
            findViewById<View>(it).setOnClickListener(this)
        }
        findViewById<TextView>(R.id.tvBtn).apply {
            // setTriggerDelay(1500L) here, against 600L on the appointment pages.
            setTriggerDelay(1500L)
            setOnClickListener { submitInvite() }
        }
        // Runs after bindText, so setText on name and phone reaches body through the watchers.
        // Reason and limit live in TextViews and are written to body directly.
        visitRecord?.let { bean ->
            findViewById<EditText>(R.id.etName).setText(bean.visitorName)
            findViewById<EditText>(R.id.etPhone).setText(bean.visitorMobile)
            viewModel.body.visitReason = bean.visitReason
            findViewById<TextView>(R.id.tvThingInput).text = bean.visitReasonDesc
            viewModel.body.passingLimit = bean.passingLimit
            findViewById<TextView>(R.id.tvThroughLimit).text = bean.passingLimitDesc
        }
        lifecycleScope.launch {
            val res = viewModel.fetchCompanyAppoins(this@VisitorInviteActivity, false)
            // Selects the first company. An empty list passes null, which sets companyId to 0 and
            // clears the address, and a null or failed result changes nothing.
            if (res?.success == true) floorSelector(res.data?.firstOrNull())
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

    /** 标题栏右侧的“邀请记录” */
    fun createTitleView(): View = TextView(this).apply {
        setText(R.string.enterprise_visitor_recorder)
        setPadding(32, 16, 32, 16)
        setOnClickListener { VisitorRecorderActivityCompat.launch(this@VisitorInviteActivity) }
    }.also { customTitleView = it }

    /** 选定公司；只有一个地址时直接选中 */
    fun floorSelector(appoins: CompanyAppoins?) {
        company = appoins
        // A null company gives companyId 0.
        viewModel.body.companyId = appoins?.companyId ?: 0
        refreshFloorInfo()
    }

    /** 按当前公司刷新地址：只有一个地址时直接选中 */
    fun refreshFloorInfo() {
        val addresses = company?.locations?.getAddress().orEmpty()
        // singleOrNull is non-null only for exactly one address. With zero or several, both label
        // and id are cleared and the user must pick through tvFloorInput.
        val only = addresses.singleOrNull()
        // first is the label shown and second is the id sent.
        findViewById<TextView>(R.id.tvFloorInput).text = only?.first ?: ""
        viewModel.body.companyAddressId = only?.second ?: ""
    }

    /** 开始时间 yyyy-MM-dd HH:mm */
    fun setCompanyTime(time: String?) {
        findViewById<TextView>(R.id.tvTimeInput).text = time
        viewModel.body.visitTime = time.orEmpty()
        startMillis = time?.let {
            try {
                // Uses the default locale. An unparsable string such as "abc" leaves startMillis
                // null, while the text field and body.visitTime still hold it.
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(it)?.time
            } catch (e: Exception) {
                null
            }
        }
    }

    /** 只选了日期时，开始时间为当天 00:00 */
    fun setCompanyDate(date: String) {
        // Fills only when no start time is set yet: date d becomes "d 00:00", and an existing time
        // is kept.
        if (viewModel.body.visitTime.isBlank()) setCompanyTime("$date 00:00")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvFloorInput -> {
                val addresses = company?.locations?.getAddress().orEmpty()
                // With no addresses, a tip dialog appears in place of the chooser.
                if (addresses.isEmpty()) {
                    DialogHelper.showTip(this, R.string.enterprise_feel_sorry_unable_to_invite_guests, R.string.enterprise_please_add_and_then_invite)
                } else {
                    singleChooseDialog.showDialog(this, addresses.map { it.first }) { text, index ->
                        findViewById<TextView>(R.id.tvFloorInput).text = text
                        // The chosen index maps back to the address id, and an out-of-range index
                        // clears it.
                        viewModel.body.companyAddressId = addresses.getOrNull(index)?.second ?: ""
                    }
                }
            }
            R.id.tvTimeInput -> {
                // A new time dialog is created on each tap; the current text is passed as its
                // starting value.
                val compat = ChooseTimeDialogEnterpriseCompat()
                compat.setConfirmCallback {
                    setCompanyTime(compat.selectedTime)
                    // The end is the start plus 1,800,000 ms, so a start at 09:40 gives 10:10,
                    // rolling over the hour or day as needed. An unparsable start leaves the
                    // previous end unchanged.
                    startMillis?.let { start ->
                        val end = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(start + 30 * 60 * 1000L)
                        findViewById<TextView>(R.id.tvTimeInput200).text = end
                        visitTime = end
                    }
                }
                compat.showDialog(supportFragmentManager, ChooseTimeDialogEnterpriseCompat::class.java.simpleName,
                    findViewById<TextView>(R.id.tvTimeInput).text.toString())
            }
            R.id.tvThingInput -> chooseEnum("visitReasonEnum") { bean ->
                viewModel.body.visitReason = bean.value ?: 0
                findViewById<TextView>(R.id.tvThingInput).text = bean.label
            }
            R.id.tvThroughLimit -> chooseEnum("passingLimitEnum") { bean ->
                viewModel.body.passingLimit = bean.value ?: 0
                findViewById<TextView>(R.id.tvThroughLimit).text = bean.label
            }
        }
    }

    private fun chooseEnum(key: String, onChosen: (EnumBean) -> Unit) {
        lifecycleScope.launch {
            // Stops without a dialog when the options cannot be loaded.
            val list = commonViewModel.loadEnumOptions(this@VisitorInviteActivity, key) ?: return@launch
            singleChooseDialog.showDialog(this@VisitorInviteActivity, list.map { it.label }) { _, index ->
                list.getOrNull(index)?.let(onChosen)
            }
        }
    }

    /** 第一项未填写的提示，都填写了为 null */
    protected fun missing(): String? {
        val body = viewModel.body
        // The order differs from the appointment pages: reason and start time are checked before
        // address and passing limit. The first match wins, and most messages are the fields' hint
        // texts.
        return when {
            body.visitorName.isBlank() -> findViewById<EditText>(R.id.etName).hint.toString()
            !StringUtils2.isMobile(body.visitorMobile) -> getString(R.string.error_regex_mobile)
            body.isValidVisitReason -> findViewById<TextView>(R.id.tvThingInput).hint.toString()
            body.visitTime.isBlank() -> findViewById<TextView>(R.id.tvTimeInput).hint.toString()
            body.isValidCompanyAddressId -> findViewById<TextView>(R.id.tvFloorInput).hint.toString()
            body.isValidPassingLimit -> findViewById<TextView>(R.id.tvThroughLimit).hint.toString()
            else -> null
        }
    }

    fun submitInvite() {
        missing()?.let {
            ToastUtils2.showToast(it)
            return
        }
        lifecycleScope.launch {
            val res = viewModel.invite(this@VisitorInviteActivity, viewModel.body)
            // Opens the result page whenever res.complete is set, passing true only when data.flag
            // is true; null data or a null flag passes false.
            if (res.complete) VisitorInviteResultActivity.launch(this@VisitorInviteActivity, res.data?.flag == true)
        }
    }
}
