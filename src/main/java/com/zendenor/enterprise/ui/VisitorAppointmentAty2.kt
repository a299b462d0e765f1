/*
 * Builds the visitor appointment form, where the company name, company address, start and end
 * time, and visit reason are each filled by clicking a field. One onClick dispatches on the view
 * id inside a lifecycle coroutine and opens a search view, an address-tree dialog, a time dialog
 * or a single-choice list. Results come back through small private callback classes that hold the
 * activity and write into its text views, into visitorBody, or into the enterprise view model's
 * request body. The companion's start opens the screen by router path, with login flags and an
 * optional AppointmentBean extra.
 */
package com.zendenor.enterprise.ui

import android.content.Context
import com.zendenor.enterprise.entity.AppointmentBean
import com.zendenor.utils.app.ARouterUtil

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.bean.EnumBean
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.ChooseBaoDialog2
import com.zendenor.enterprise.R
import com.zendenor.enterprise.dialog.ChooseTimeDialogEnterpriseCompat
import com.zendenor.enterprise.entity.AllCompanyInfo
import com.zendenor.enterprise.entity.VisitorBody
import com.zendenor.enterprise.entity.address
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.app.findFragmentManager
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.toast
import com.zendenor.utils.ui.TitleBarBuilder
import com.zendenor.utils.ui.safeClick
import kotlinx.coroutines.launch

/**
 * Serves as the click listener for five of the form fields; submit is wired separately in
 * initView.
 */
internal class VisitorAppointmentAty2 : AbsAty(), View.OnClickListener {

    /**
     * Created in initView before any click listener is set, so onClick can use it without an
     * initialization check.
     */
    private lateinit var companySearchView: CompanySearchView
    /**
     * The views below are looked up by id on first access and reused afterwards.
     */
    private val companyNameView: TextView by lazy { findViewById(R.id.tvVisitComNameValue) }
    private val companyAddressView: TextView by lazy { findViewById(R.id.tvVisitComAddressValue) }
    private val startTimeView: TextView by lazy { findViewById(R.id.etVisitTime) }
    private val endTimeView: TextView by lazy { findViewById(R.id.etVisitTime21) }
    private val visitReasonView: TextView by lazy { findViewById(R.id.etVisitReason) }
    private val submitView: TextView by lazy { findViewById(R.id.tvSubmit) }

    /**
     * Only the title bar provider reads this; while it stays null the provider supplies
     * recordListView.
     */
    private var titleTipView: View? = null

    /**
     * Starts from two zero arguments; VisitReasonCallback writes visitReason into it, and the
     * address branch reads its company id.
     */
    private val visitorBody: VisitorBody by lazy {
        VisitorBody(0, 0)
    }

    /**
     * Both view models are scoped to this activity through viewModels().
     */
    private val commonViewModel: CommonViewModel by viewModels()
    private val enterpriseViewModel: EnterpriseViewModel by viewModels()

    /**
     * Created once on first use and reused for every visit reason pick.
     */
    private val singleChooseDialog: DefaultSingleChooseDialog by lazy {
        SingleChooseDialogFactory().instance()
    }

    /**
     * A null info sets the name text to null, which shows an empty field.
     */
    private val onCompanySelected: (AllCompanyInfo?) -> Unit = { info ->
        companyNameView.text = info?.companyName
    }

    // 访问记录
    private val recordListView: TextView by lazy {
        // Built in code with the activity as context; clicking it opens the appointment record
        // list.
        TextView(this).apply {
            setText(R.string.text_record)
            safeClick {
                VisitorAppointmentRecordListAty.launch()
            }
        }
    }

    /**
     * Wraps the builder with a provider that returns the record link only while titleTipView is
     * null, then hands it to the base class.
     */
    override fun initTitleBar(builder: TitleBarBuilder) {
        super.initTitleBar(builder.provider { _, _ ->
            if (titleTipView == null) recordListView else null
        })
    }

    /**
     * Attaches the shared listener to the five input fields, so every field click goes through
     * onClick.
     */
    override fun initView(savedInstanceState: Bundle?) {
        companySearchView = CompanySearchView()
        companyNameView.setOnClickListener(this)
        companyAddressView.setOnClickListener(this)
        startTimeView.setOnClickListener(this)
        endTimeView.setOnClickListener(this)
        visitReasonView.setOnClickListener(this)
        submitView.safeClick {
            submit()
        }
    }

    private fun submit() {
    }

    /**
     * Called when the chosen company has no locations, so an address from an earlier company is
     * not kept.
     */
    private fun clearCompanyAddress() {
        companyAddressView.text = ""
    }

    private fun setStartTime(time: String?) {
        startTimeView.text = time
    }

    private fun setEndTime(time: String?) {
        endTimeView.text = time
    }

    /**
     * Each click starts a coroutine in lifecycleScope, so the branch's work is cancelled once the
     * activity is destroyed.
     */
    override fun onClick(v: View?) {
        lifecycleScope.launch {
            when (v?.id) {
                R.id.tvVisitComNameValue -> {
                    companySearchView.show(getAty())
                    // The callback wraps this activity so the address can be cleared before the
                    // new name is written.
                    companySearchView.setSearchCompanyCallBack(CompanySelectedCallback(this@VisitorAppointmentAty2))
                }
                // 查询公司地址
                R.id.tvVisitComAddressValue -> {
                    // When isValidCompanyId returns true, the name field's hint is shown as a
                    // toast and no query is made.
                    if (visitorBody.isValidCompanyId()) {
                        toast(companyNameView.hint.toString())
                        return@launch
                    }
                    // Queries by the company name currently shown; later steps run only when the
                    // result is non-null, successful and carries data.
                    val resource = enterpriseViewModel.queryCompanyAddress(
                        this@VisitorAppointmentAty2,
                        true,
                        companyNameView.text.toString()
                    )
                    if (resource != null && resource.success) {
                        val data = resource.data
                        if (data != null) {
                            data.list
                                ?.firstOrNull { it.companyId == visitorBody.companyId }
                                ?.locations
                                ?.address
                            // The tree is requested for the request body's company id, and each
                            // successful emission builds a new ChooseBaoDialog2 from its data.
                            enterpriseViewModel
                                .queryAddressTree(enterpriseViewModel.requestBody().companyId.toString())
                                .observe(getLifecycleOwner()) { addressResource ->
                                    if (addressResource.success) {
                                        val dialog = addressResource.data?.let { ChooseBaoDialog2(it) }
                                        val manager = findFragmentManager(getAty())
                                        // The dialog is shown only when both a fragment manager
                                        // and tree data are present.
                                        if (manager != null && dialog != null) {
                                            dialog.show(manager, "customDialog")
                                        }
                                        if (dialog != null) {
                                            // On selection, the readable path goes to the address
                                            // field and the id path to companyAddressId2, then the
                                            // dialog closes.
                                            dialog.setOnPathSelectedListener(object :
                                                ChooseBaoDialog2.OnPathSelectedListener {
                                                override fun onPathSelected(
                                                    selectedPath: String,
                                                    selectedIdSPath: String
                                                ) {
                                                    companyAddressView.text = selectedPath
                                                    enterpriseViewModel.requestBody().companyAddressId2 =
                                                        selectedIdSPath
                                                    dialog.dismiss()
                                                }
                                            })
                                        }
                                    }
                                }
                        }
                    }
                }
                // 开始时间
                R.id.etVisitTime -> {
                    // Both time fields use the class name as the tag, so one lookup finds a time
                    // dialog opened from either field.
                    val dialogTag = ChooseTimeDialogEnterpriseCompat::class.java.simpleName
                    val dialog =
                        supportFragmentManager.findFragmentByTag(dialogTag) as? ChooseTimeDialogEnterpriseCompat
                    if (dialog != null) {
                        supportFragmentManager.beginTransaction()
                            .apply {
                                remove(dialog)
                                commit()
                            }
                    }
                    // commit() only schedules the removal, so an old dialog that was added still
                    // reports isAdded here. That click removes it without opening a new one; a new
                    // dialog opens when none was found or the one found was not added.
                    if (!isFinishing && !(dialog != null && dialog.isAdded)) {
                        hideKeyboard(this@VisitorAppointmentAty2)
                        ChooseTimeDialogEnterpriseCompat()
                            .apply {
                                // The callback holds the new dialog itself so it can read
                                // getSelectedTime when invoked; the field's current text is passed
                                // to show.
                                callback = StartTimeCallback(this@VisitorAppointmentAty2, this)
                            }
                            .show(
                                supportFragmentManager,
                                dialogTag,
                                startTimeView.text.toString()
                            )
                    }
                }
                // 结束时间
                R.id.etVisitTime21 -> {
                    // Same flow as the start time; sharing the tag means an open start-time dialog
                    // is also removed by this click.
                    val dialogTag = ChooseTimeDialogEnterpriseCompat::class.java.simpleName
                    val dialog =
                        supportFragmentManager.findFragmentByTag(dialogTag) as? ChooseTimeDialogEnterpriseCompat
                    if (dialog != null) {
                        supportFragmentManager.beginTransaction()
                            .apply {
                                remove(dialog)
                                commit()
                            }
                    }
                    if (!isFinishing && !(dialog != null && dialog.isAdded)) {
                        hideKeyboard(this@VisitorAppointmentAty2)
                        ChooseTimeDialogEnterpriseCompat()
                            .apply {
                                callback = EndTimeCallback(this@VisitorAppointmentAty2, this)
                            }
                            .show(
                                supportFragmentManager,
                                dialogTag,
                                endTimeView.text.toString()
                            )
                    }
                }
                // 访问事由
                R.id.etVisitReason -> {
                    // A null list from loadEnumOptions shows nothing; otherwise the labels are
                    // listed, and the callback maps the chosen index back to the same list.
                    val list: List<EnumBean>? =
                        commonViewModel.loadEnumOptions(this@VisitorAppointmentAty2, "visitReasonEnum")
                    list?.also {
                        singleChooseDialog.show(
                            this@VisitorAppointmentAty2,
                            it.map { bean -> bean.label },
                            callback = VisitReasonCallback(this@VisitorAppointmentAty2, it)
                        )
                    }
                }
            }
        }
    }

    /**
     * isNullOrEmpty is true for a null info as well, so clearing a selection also empties the
     * address.
     */
    private class CompanySelectedCallback(private val aty: VisitorAppointmentAty2) :
        (AllCompanyInfo?) -> Unit {
        override fun invoke(info: AllCompanyInfo?) {
            if (info?.locations.isNullOrEmpty()) {
                aty.clearCompanyAddress()
            }
            aty.onCompanySelected.invoke(info)
        }
    }

    private class StartTimeCallback(
        private val aty: VisitorAppointmentAty2,
        private val dialog: ChooseTimeDialogEnterpriseCompat
    ) : () -> Unit {
        override fun invoke() {
            // Reads the time from the dialog at the moment the callback fires.
            aty.setStartTime(dialog.getSelectedTime())
        }
    }

    private class EndTimeCallback(
        private val aty: VisitorAppointmentAty2,
        private val dialog: ChooseTimeDialogEnterpriseCompat
    ) : () -> Unit {
        override fun invoke() {
            // Mirrors StartTimeCallback but writes the end time field.
            aty.setEndTime(dialog.getSelectedTime())
        }
    }

    private class VisitReasonCallback(
        private val aty: VisitorAppointmentAty2,
        private val reasons: List<EnumBean>
    ) : (String, Int) -> Unit {
        override fun invoke(text: String, index: Int) {
            // An index outside the list falls back to 0; with three reasons and index 5, getOrNull
            // gives null and visitReason becomes 0.
            aty.visitorBody.visitReason = reasons.getOrNull(index)?.value ?: 0
            aty.visitReasonView.text = text
        }
    }

    private class SingleChooseDialogFactory {
        /**
         * Returns a fresh dialog each call; the lazy field calls it once.
         */
        fun instance(): DefaultSingleChooseDialog = DefaultSingleChooseDialog()
    }

    companion object {
        /**
         * Extra key under which start passes the optional bean.
         */
        private const val APPOINTMENT_KEY = "appointment_key"

        fun start(context: Context, bean: AppointmentBean? = null) {
            // If router() returns null, the safe-call chain stops and no navigation happens; a
            // null bean is still put under APPOINTMENT_KEY.
            ARouterUtil.router()?.build("/enterprise/VisitorAppointmentAty2")
                ?.withBoolean("is_login", true)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withSerializable(APPOINTMENT_KEY, bean)
                ?.navigation(context, ARouterUtil.navigationCallback())
        }
    }

    /**
     * Layout that must contain every id looked up by the lazy view fields.
     */
    override fun getLayoutId(): Int {
        return R.layout.aty_visitor_appointment2
    }
}
