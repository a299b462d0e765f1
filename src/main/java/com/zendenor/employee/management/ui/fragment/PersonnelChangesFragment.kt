/*
 * Lets the logged-in user ask for a change of name, phone, department or post. On load it fetches
 * the user's profile and shows the name. Clicks on the department, post, send-code and submit
 * views go to listener objects that receive this fragment and use its internal fields and views.
 * The submit button is re-enabled or disabled each time updateSubmitState runs.
 */
package com.zendenor.employee.management.ui.fragment

import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.createViewModelLazy
import com.zendenor.base.bean.UserByPhoneEntity
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.entity.OrgEntity
import com.zendenor.base.entity.PostEntity
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.employee.management.R
import com.zendenor.employee.management.vm.EmployeeManagementVm
import com.zendenor.utils.ui.setTriggerDelay

/**
 * @description 人员变动: 修改姓名、手机号(需验证码)、部门、岗位
 */
class PersonnelChangesFragment : LateInitFragment() {

    /**
     * Both are EmployeeManagementVm instances created on first access. The producer objects passed
     * in decide which ViewModelStore each one comes from. loadData uses only userViewModel.
     */
    internal val userViewModel by createViewModelLazy(
        EmployeeManagementVm::class,
        PersonnelChangesFragmentStoreProducer2(PersonnelChangesFragmentFragmentProducer1(this))
    )
    internal val personnelChangeViewModel by createViewModelLazy(
        EmployeeManagementVm::class,
        PersonnelChangesFragmentStoreProducer4(PersonnelChangesFragmentFragmentProducer3(this))
    )

    /** 当前用户的档案 */
    internal var userEntity: UserByPhoneEntity? = null
    /**
     * A null selection means that item stays unchanged. updateSubmitState counts a non-null value
     * as a pending change.
     */
    internal var selectedOrg: OrgEntity? = null
    internal var selectedPost: PostEntity? = null
    /**
     * Held in a field so onDestroyView can cancel it.
     */
    internal var mCountdownTimer: CountdownTimer? = null

    /**
     * Each view is looked up once, on first access, through requireView(), so that first access
     * must happen while the view exists. NONE mode does no locking, so access is expected from the
     * main thread only.
     */
    internal val tvUserInfo: TextView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.tvUserInfo) }
    internal val etName: EditText by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.etName) }
    internal val etPhone: EditText by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.etPhone) }
    internal val etVerifyCode: EditText by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.etVerifyCode) }
    internal val tvSendCode: TextView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.tvSendCode) }
    internal val tvOrg: TextView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.tvOrg) }
    internal val tvPost: TextView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.tvPost) }
    internal val etRemark: EditText by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.etRemark) }
    internal val tvSubmit: TextView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.tvSubmit) }

    override fun getLayoutId(): Int = R.layout.employee_management_fragment_personnel_changes

    /**
     * Inside this extension, this refers to the MultipleStatusLayout. That is why each listener is
     * handed the qualified this@PersonnelChangesFragment.
     */
    override fun MultipleStatusLayout.initContentView() {
        tvOrg.setTriggerDelay(600)
        tvOrg.setOnClickListener(ChooseOrgClickListener(tvOrg, this@PersonnelChangesFragment))
        tvPost.setTriggerDelay(600)
        tvPost.setOnClickListener(ChoosePostClickListener(tvPost, this@PersonnelChangesFragment))
        tvSendCode.setTriggerDelay(600)
        tvSendCode.setOnClickListener(SendCodeClickListener(tvSendCode, this@PersonnelChangesFragment))
        tvSubmit.setTriggerDelay(600)
        tvSubmit.setOnClickListener(SubmitClickListener(tvSubmit, this@PersonnelChangesFragment))
        // Edits to name or phone re-check the button at once. Org and post have no watcher here,
        // so code that sets selectedOrg or selectedPost has to call updateSubmitState itself.
        etName.doAfterTextChanged { updateSubmitState() }
        etPhone.doAfterTextChanged { updateSubmitState() }
        // Runs once at setup so the button starts in the right state before any edit.
        updateSubmitState()
    }

    /**
     * A null stored phone is sent as an empty string. On success the content is shown along with
     * the name, which is blank if data is null. On failure showError runs and userEntity is left
     * as it was.
     */
    override suspend fun loadData() {
        // 当前登录用户的档案, 变动前的姓名、部门、岗位
        val res = userViewModel.queryUser(BaseConfig.getPhone().orEmpty())
        if (res.success) {
            userEntity = res.data
            rootView.showContent()
            tvUserInfo.text = userEntity?.name
        } else {
            showError()
        }
    }

    /** 有任意一项变动时才能提交 */
    internal fun updateSubmitState() {
        // isNotBlank ignores whitespace. A name of only spaces, an empty phone and no selections
        // leave the button disabled, while picking a department alone enables it. Remark and
        // verify code play no part.
        tvSubmit.isEnabled = etName.text.isNotBlank() || etPhone.text.isNotBlank() ||
                selectedOrg != null || selectedPost != null
    }

    override fun onDestroyView() {
        // Cancelled before super.onDestroyView so the countdown ends together with the view.
        mCountdownTimer?.cancel()
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = PersonnelChangesFragment()
    }
}
