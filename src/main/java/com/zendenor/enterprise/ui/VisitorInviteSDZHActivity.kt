/*
 * Runs the visitor invitation form, where the user enters the visitor's name and phone, a visit
 * reason, the visit time, a company floor address, a passing limit, the visitor identity and an
 * optional plate. Text watchers, picker callbacks and small setter lambdas write each choice
 * straight into the visitorBody held by EnterpriseViewModel, so that body is the single state read
 * at submission. loadData fetches enum options and company appointments, and the observers in
 * initObserver fill defaults when they arrive. When the intent carries a VisitBean,
 * initAgainInviteRecorder prefills the form from it and the fresh-invite defaults are skipped.
 * Submission checks the body in a fixed order, copies the plate, submits in a coroutine and opens
 * the result screen.
 */
package com.zendenor.enterprise.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.utils.getKeyboardHeight
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.enterprise.R
import com.zendenor.enterprise.config.IEnterpriseProviderHelper
import com.zendenor.enterprise.dialog.ChooseTimeDialogEnterpriseCompat
import com.zendenor.enterprise.entity.CompanyAppoins
import com.zendenor.enterprise.entity.Locations
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.enterprise.entity.VisitorBody
import com.zendenor.enterprise.entity.getAddress
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getColorCompat
import com.zendenor.utils.app.hideSoftInput
import com.zendenor.utils.app.stringOf
import com.zendenor.utils.dialog.ConfirmDialog
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setNameLengthLimit
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.android.synthetic.main.enterprise_activity_visitor_invite_sdzh.*
import kotlinx.coroutines.launch

/**
 * Registered with ARouter under this path so the screen can be opened by path from other modules.
 */
@Route(
    path = "/enterprise/VisitorInviteSDZHActivity",
    extras = 1000
)
class VisitorInviteSDZHActivity : MultipleStatusBaseAty(), View.OnClickListener {
    /**
     * Gives code outside the class access to the private invite action, the view model, the visit
     * time setter, the record bean and the lazily built right-hand title view.
     */
    companion object {
        fun launch(context: Context, visitBean: VisitBean?) {
            // Opening goes through IEnterpriseProviderHelper rather than building an Intent here.
            IEnterpriseProviderHelper.launchVisitorInviteAty(context, visitBean)
        }

        fun inviteVisitors(activity: VisitorInviteSDZHActivity) = activity.inviteVisitors()

        fun getVisitorVmOf(activity: VisitorInviteSDZHActivity): EnterpriseViewModel = activity.mVisitorVm

        fun setVisitTimeOf(activity: VisitorInviteSDZHActivity, time: String) {
            // Assigns through the visitTime setter, so the time text and the body's visitTime
            // change together.
            activity.visitTime = time
        }

        fun getVisitRecordBeanOf(activity: VisitorInviteSDZHActivity): VisitBean? = activity.mVisitRecordBean

        fun getRightTextViewOf(activity: VisitorInviteSDZHActivity): TextView = activity.rightTextView
    }

    /**
     * A non-null bean puts the screen in re-invite mode, which prefills the fields, skips the enum
     * defaults and matches the floor address by description. The safe cast yields null when the
     * extra is missing or has another type.
     */
    private val mVisitRecordBean: VisitBean? by lazy {
        intent?.getSerializableExtra("visitor_recorder_key") as? VisitBean
    }

    //普通单选选择器
    private val defaultSingleChooseDialog: DefaultSingleChooseDialog by lazy {
        DefaultSingleChooseDialog()
    }

    /*处理来访时间*/
    private var visitTime: String? = null
        set(value) {
            field = value
            if (value != null) {
                tvTimeInput.text = value
                mVisitorVm.visitorBody.visitTime = value
            }
        }

    //访客邀请vm
    private val mVisitorVm by lazy {
        // ViewModelProvider(this) scopes the view model to this activity, so visitorBody outlives
        // configuration changes along with the activity's ViewModelStore.
        ViewModelProvider(this).get(EnterpriseViewModel::class.java)
    }
    private val mCommonViewModel by lazy {
        ViewModelProvider(this).get(
            CommonViewModel::class.java
        )
    }

    private var lastKeyBoardHeight: Int = -1

    fun findCachedViewById(id: Int): View? = findViewById(id)

    override fun getLayoutRes(): Int {
        return R.layout.enterprise_activity_visitor_invite_sdzh
    }

    /**
     * Enum loading is awaited before content is shown, so the form appears before the company
     * appointments have arrived.
     */
    override suspend fun loadData() {
        mCommonViewModel.getEnum(this)
        rootView.showContent()
        mVisitorVm.fetchCompanyAppoins(this, false)
    }

    /**
     * initAgainInviteRecorder runs before the text watchers are added, so its setText calls do not
     * pass through them. That is why it writes the body fields itself.
     */
    override fun initView() {
        initTitleBar(titleBar) {
            setTitle(currentTitle())
            setLeftClick { finish() }
            setRightView(TitleBarViewProvider(this@VisitorInviteSDZHActivity))
        }
        mVisitRecordBean?.let {
            initAgainInviteRecorder(it)
        }
        setClickListener()

        // Caps the visitor name at 20 characters.
        etName.setNameLengthLimit(20)
        etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Copies the whole text on every edit, so visitorName always mirrors the field,
            // including an empty string after clearing it.
            override fun afterTextChanged(s: Editable?) {
                mVisitorVm.visitorBody.visitorName = s.toString()
            }
        })
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                mVisitorVm.visitorBody.visitorMobile = s.toString()
            }

        })

        // Links the plate input view to the plate keyboard dialog, which is given the keyboard
        // parent layout, the submit button and the current keyboard height.
        viewPlateInput.bindDialog(dialogInputPlate)
        dialogInputPlate.bindEditLayout(
            clKeyboardParent, tvBtn,
            getKeyboardHeight()
        )
    }

    override fun setup() {
        super.setup()
        initObserver()
    }

    private fun initObserver() {
        // Loading is shown before the observers attach; loadData switches to content once the
        // enums are in, before the companies arrive.
        rootView.showLoading()
        // Defaults apply only on a fresh invite and only while tvThingInput.tag is null.
        // setVisitReasonDefault sets that tag, so a later emission does not overwrite choices the
        // user has already made. The first visitReasonEnum entry and the second passingLimitEnum
        // entry (index 1) become the defaults. A list with a single entry therefore gives no
        // passing limit default.
        mCommonViewModel.getAllEnum().observe(this) { result ->
            if (result.success) {
                val enumData = result.data ?: return@observe
                if (mVisitRecordBean == null) {
                    if (tvThingInput.tag == null) {
                        val visitReason = enumData["visitReasonEnum"]?.getOrNull(0)
                        if (visitReason != null) {
                            setVisitReasonDefault(visitReason.value ?: 0, visitReason.label)
                        }
                        visitTime = DateUtils.DateFormatter2.currentDate()
                        val passingLimit = enumData["passingLimitEnum"]?.getOrNull(1)
                        if (passingLimit != null) {
                            setPassLimit(passingLimit.value ?: 0, passingLimit.label)
                        }
                    }
                }
            }
        }
        // The first company fills the floor field only while it is blank. The empty-locations
        // warning still checks that first company on every successful emission, whatever the field
        // already holds.
        mVisitorVm.liveCompanyAppoins.observe(this) { result ->
            if (result.success) {
                val companyAppoins = result.data ?: return@observe
                if (tvFloorInput.text.toString().isBlank()) {
                    setEnterpriseNameAndAddress.invoke(companyAppoins.getOrNull(0))
                }
                //如果设置的地址为空，则提示没有楼层
                if (companyAppoins.getOrNull(0)?.locations.isNullOrEmpty()) {
                    tvFloorInput.setHintTextColor(colorOf(R.color.color_ff6c6c))
                    tvFloorInput.hint = getString(R.string.enterprise_no_floor_information)
                    showEmptyFloorDialog()
                }
            }
        }
    }

    override fun keyBoardDismiss2clearFocus(): Boolean {
        return true
    }

    override fun touchOutsideDismissKeyBoard(): Boolean {
        return true
    }

    override fun currentTitle(): String {
        return "访客邀请"
    }

    /**
     * Validation messages reuse each field's hint text. The plate is read from the view only at
     * submit time, and a blank plate clears carNo to null instead of sending an empty string.
     */
    private fun inviteVisitors() {
        val body = mVisitorVm.visitorBody
        // 检查参数合法性
        val failureTip = checkBodyIsEmpty(body)
        if (failureTip.isNotBlank()) {
            ToastUtils2.show(failureTip)
            return
        }

        val plateNo = viewPlateInput.plateNum
        if (plateNo.isNotBlank()) {
            body.carNo = plateNo
        } else {
            body.carNo = null
        }

        // The result screen opens with whatever flag submitVisitorBody returns, whether it reports
        // success or failure.
        lifeLaunch {
            // 提交访客邀请
            val flag = mVisitorVm.submitVisitorBody(mVisitorVm.visitorBody)
            VisitorInviteResultActivity.launch(mContext, flag)
        }


    }

    /**
     * Checks run in order and the first one that matches supplies the message; an empty string
     * means the body may be submitted. Each isValid property stops submission when it is true.
     * Example: name "Li" with phone "123" passes the blank checks, fails isMobile and returns the
     * error_regex_mobile string. A null isValidCarNo lets the body through.
     */
    private fun checkBodyIsEmpty(body: VisitorBody): String {
        return when {
            body.visitorName.isBlank() -> etName.hint.toString()
            body.visitorMobile.isBlank() -> etPhone.hint.toString().trim()
            !StringUtils2.isMobile(body.visitorMobile) -> {
                getString(R.string.error_regex_mobile)
            }

            body.isValidVisitReason -> tvThingInput.hint.toString()
            body.visitTime.isBlank() -> tvTimeInput.hint.toString()
            body.isValidCompanyAddressId -> tvFloorInput.hint.toString()
            body.isValidPassingLimit -> tvThroughLimit.hint.toString()
            body.isValidIdentity -> tvVisitorAuthor.hint.toString()
            viewPlateInput.isValidCarNo == true -> {
                stringOf(R.string.base_please_complete_the_license_plate_number)
            }

            else -> ""
        }
    }

    /**
     * 设置企业公司和地址默认值
     */
    private var setEnterpriseNameAndAddress: (CompanyAppoins?) -> Unit = {
        it?.let {
            mVisitorVm.visitorBody.companyId = it.companyId
            setEnterpriseAddressDefault(it.locations)
        }
    }

    /**
     * Setting the tag marks the defaults as applied; see the enum observer.
     */
    private var setVisitReasonDefault: (Int, String) -> Unit = { value, label ->
        mVisitorVm.visitorBody.visitReason = value
        tvThingInput.tag = true
        tvThingInput.text = label
    }

    /**
     * The floor text and companyAddressId are cleared first, so they stay empty when no address
     * qualifies. In re-invite mode the address whose label equals the record's companyAddressDesc
     * is chosen. Otherwise one is chosen only when exactly one exists. With two addresses the user
     * must pick a floor before validation passes.
     */
    private var setEnterpriseAddressDefault: (List<Locations>?) -> Unit = { locations ->
        tvFloorInput.text = ""
        mVisitorVm.visitorBody.companyAddressId = ""
        val addressList = locations?.getAddress()
        if (!addressList.isNullOrEmpty()) {
            if (mVisitRecordBean != null) {
                val addressData =
                    addressList.find { it.first == mVisitRecordBean?.companyAddressDesc }
                if (addressData != null) {
                    tvFloorInput.text = addressData.first
                    mVisitorVm.visitorBody.companyAddressId = addressData.second
                }
            } else {
                if (addressList.size == 1) {
                    val addressData = addressList.getOrNull(0)
                    if (addressData != null) {
                        tvFloorInput.text = addressData.first
                        mVisitorVm.visitorBody.companyAddressId = addressData.second
                    }
                }
            }
        }
    }

    private var setPassLimit: (Int, String) -> Unit = { value, label ->
        mVisitorVm.visitorBody.passingLimit = value
        tvThroughLimit.text = label
    }

    /**
     * The submit button calls inviteVisitors directly. Each arrow icon shares onClick with the
     * text field beside it, so both open the same picker.
     */
    private fun setClickListener() {
        val btn = tvBtn
        btn.setTriggerDelay(1500L)
        btn.setOnClickListener {
            inviteVisitors()
        }
        tvTimeInput.setOnClickListener(this)
        iv_back_2.setOnClickListener(this)
        tvThingInput.setOnClickListener(this)
        iv_back_1.setOnClickListener(this)
        iv_back_5.setOnClickListener(this)
        tvThroughLimit.setOnClickListener(this)
        tvFloorInput.setOnClickListener(this)
        iv_back_3.setOnClickListener(this)
        tvVisitorAuthor.setOnClickListener(this)
        iv_back_6.setOnClickListener(this)
    }

    /**
     * An existing ConfirmDialog with this tag is removed first. The guard below also returns while
     * that instance still reports isAdded, so a second call closes the shown dialog instead of
     * stacking another.
     */
    private fun showEmptyFloorDialog() {
        val commTitle = getString(R.string.enterprise_feel_sorry_unable_to_invite_guests)
        val commContent = getString(R.string.enterprise_please_add_and_then_invite)
        val tag = ConfirmDialog::class.java.simpleName
        val dialog = supportFragmentManager.findFragmentByTag(tag)
        val fragment = dialog as? ConfirmDialog
        if (fragment != null) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
        if (isFinishing || (fragment != null && fragment.isAdded)) {
            return
        }
        //邀请提示
        hideSoftInput(this)
        val confirmDialog = ConfirmDialog(object : ConfirmDialog.AbsConfirmHelper() {
            override fun cancelable(): Boolean {
                return true
            }

            override fun getCommTitle(): CharSequence {
                return commTitle
            }

            override fun getCommContent(): CharSequence {
                return commContent
            }

            override fun onConfirm(dialog: ConfirmDialog) {
                dialog.dismiss()
            }

            override fun onCancel(dialog: ConfirmDialog) {
                dialog.dismiss()
            }


            override fun getConfirmText(): String {
                return getString(R.string.i_know)
            }

        })
        confirmDialog.show(supportFragmentManager, tag)
    }


    /**
     * Each branch pairs an input field with its arrow icon. The pickers run in lifecycleScope, so
     * a pending load is cancelled when the activity is destroyed.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.tvFloorInput, R.id.iv_back_3 -> {
                // Company data is fetched again with the true flag, and the current company is
                // found by the body's companyId. If that company is missing, the tap does nothing.
                // With no addresses the warning dialog shows. Otherwise the picker lists address
                // labels, and the selected index maps back to the same list for the
                // companyAddressId.
                lifecycleScope.launch {
                    val companyAppoins =
                        mVisitorVm.fetchCompanyAppoins(this@VisitorInviteSDZHActivity, true)

                    if (companyAppoins?.success == true) {
                        val data = companyAppoins.data ?: return@launch
                        val currentEnterprises = data.find { it.companyId == mVisitorVm.visitorBody.companyId } ?: return@launch
                        val addressList = currentEnterprises.locations?.getAddress()
                        if (addressList.isNullOrEmpty()) {
                            showEmptyFloorDialog()
                        } else {
                            defaultSingleChooseDialog.showDialog(
                                this@VisitorInviteSDZHActivity,
                                addressList.map { it.first }) { _, position ->
                                    val address = addressList[position]
                                    tvFloorInput.text = address.first
                                    mVisitorVm.visitorBody.companyAddressId = address.second
                                }
                        }
                    }
                }

            }

            // Uses the same find, remove and guard pattern as showEmptyFloorDialog. The picker
            // opens at the time currently shown, and the selected date goes through the visitTime
            // setter.
            R.id.iv_back_2, R.id.tvTimeInput -> {
                hideSoftInput(this)
                val tag = ChooseTimeDialogEnterpriseCompat::class.java.simpleName
                val dialog = supportFragmentManager.findFragmentByTag(tag)
                val fragment = dialog as? ChooseTimeDialogEnterpriseCompat
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                }
                if (isFinishing || (fragment != null && fragment.isAdded)) {
                    return
                }
                //选择日期
                hideSoftInput(this)
                ChooseTimeDialogEnterpriseCompat().apply {
                    setOnTimeSelectedListener { date ->
                        visitTime = date
                        dismiss()
                    }
                    showDialog(
                        supportFragmentManager, tag,
                        this@VisitorInviteSDZHActivity.tvTimeInput.text.toString()
                    )
                }
            }

            // A null option list ends the coroutine without showing anything. Labels and values
            // come from the same list, so the picked position indexes both.
            R.id.tvVisitorAuthor, R.id.iv_back_6 -> {
                lifecycleScope.launch {
                    val visitorIdentity =
                        mCommonViewModel.loadEnumOptions(this@VisitorInviteSDZHActivity,
                            "visitorIdentityEnum"
                        ) ?: return@launch

                    defaultSingleChooseDialog.showDialog(
                        this@VisitorInviteSDZHActivity,
                        visitorIdentity.map { it.label }) { _, position ->
                            val identity = visitorIdentity[position]
                            mVisitorVm.visitorBody.visitorIdentity = identity.value ?: 0
                            tvVisitorAuthor.text = identity.label
                        }
                }
            }

            // Same flow as the identity picker, keyed on passingLimitEnum. A null value is stored
            // as 0.
            R.id.iv_back_5, R.id.tvThroughLimit -> {
                lifecycleScope.launch {
                    val limitEnum =
                        mCommonViewModel.loadEnumOptions(this@VisitorInviteSDZHActivity,
                            "passingLimitEnum"
                        ) ?: return@launch

                    defaultSingleChooseDialog.showDialog(
                        this@VisitorInviteSDZHActivity,
                        limitEnum.map { it.label }) { _, position ->
                            val limit = limitEnum[position]
                            mVisitorVm.visitorBody.passingLimit = limit.value ?: 0
                            tvThroughLimit.text = limit.label
                        }
                }
            }
            // Same flow, keyed on visitReasonEnum. It does not touch tvThingInput.tag, which
            // matters only for the enum defaults.
            R.id.iv_back_1, R.id.tvThingInput -> {
                lifecycleScope.launch {
                    val visitorReason =
                        mCommonViewModel.loadEnumOptions(this@VisitorInviteSDZHActivity,
                            "visitReasonEnum"
                        ) ?: return@launch

                    defaultSingleChooseDialog.showDialog(
                        this@VisitorInviteSDZHActivity,
                        visitorReason.map { it.label }) { _, position ->
                            val reason = visitorReason[position]
                            mVisitorVm.visitorBody.visitReason = reason.value ?: 0
                            tvThingInput.text = reason.label
                        }
                }
            }
        }
    }

    /**
     * Built on first access, for example through getRightTextViewOf. A tap opens the visitor
     * record list, throttled with a 600 ms trigger delay.
     */
    private val rightTextView: TextView by lazy {
        with (this) {
            TextView(this).apply {
                setTextColor(getColorCompat(context, R.color.c1))
                setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    14f
                )
                setText(context.getString(R.string.enterprise_visitor_recorder))
                (16.dp).let {
                    setPadding(it, it, it, it)
                }
                setTriggerDelay(600L)
                setOnClickListener {
                    VisitorRecorderActivityCompat.launch(context)
                }
            }
        }
    }

    /**
     * Neither companyId nor companyAddressId is set here. They come later from the company
     * observer, which matches the record's companyAddressDesc. The visit time is reset to today's
     * date rather than the record's time. A null mobile becomes an empty string in the body, which
     * then fails validation as blank.
     */
    private fun initAgainInviteRecorder(bean: VisitBean) {
        val currentDate = DateUtils.DateFormatter2.currentDate()
        mVisitorVm.visitorBody.apply {
            passingLimit = bean.passingLimit
            visitTime = currentDate
            visitorName = bean.visitorName
            visitorMobile = bean.visitorMobile ?: ""
            visitReason = bean.visitReason
            visitorIdentity = bean.visitorIdentity ?: 0
        }
        etName.setText(bean.visitorName)
        etPhone.setText(bean.visitorMobile)
        tvThingInput.text = bean.visitReasonDesc
        tvTimeInput.text = currentDate
        tvThroughLimit.text = bean.passingLimitDesc
        tvVisitorAuthor.text = bean.visitorIdentityDesc
        viewPlateInput.setPlate(bean.carNo)
    }

    /**
     * Until content is shown, back behaves normally. Afterwards the plate dialog may consume it,
     * and only when onBackPress returns false does the activity handle back itself.
     */
    override fun onBackPressed() {
        if (!rootView.contentViewShowed) {
            super.onBackPressed()
            return
        }
        if (!dialogInputPlate.onBackPress()) {
            super.onBackPressed()
        }
    }
}
