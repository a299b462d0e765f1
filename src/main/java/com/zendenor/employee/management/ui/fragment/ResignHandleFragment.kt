/*
 * Handles an employee's resignation. The user types a phone number, queries that employee's
 * profile and station, picks a leave time, enters a reason and submits. queryUser fills userEntity
 * and managerEntity and copies them into the read-only labels. The date and submit listener
 * objects receive this fragment and read its internal fields and views. Nothing is fetched on
 * entry: the content shows at once, and data only comes in through the query button.
 */
package com.zendenor.employee.management.ui.fragment

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.zendenor.base.bean.UserByPhoneEntity
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.employee.management.R
import com.zendenor.employee.management.vm.EmployeeManagementVm
import com.zendenor.utils.app.toast
import com.zendenor.utils.ui.setTriggerDelay

/**
 * @description 离职办理: 按手机号查询员工, 选择离职时间, 填写原因后提交
 */
class ResignHandleFragment : LateInitFragment() {

    /**
     * Owned by this fragment's own ViewModelStore through viewModels().
     */
    internal val viewModel: EmployeeManagementVm by viewModels()

    /** 离职员工的档案 */
    internal var userEntity: UserByPhoneEntity? = null

    /** 离职员工的工位信息 */
    internal var managerEntity: UserByPhoneEntity? = null

    /** 离职时间 */
    internal var selectTime: Long? = null


    /**
     * Each view is built lazily from an initializer object given this fragment and a view id. NONE
     * mode does no locking, so first access belongs on the main thread.
     */
    private val etPhone by lazy(LazyThreadSafetyMode.NONE, ResignHandleFindViewLambda1<EditText>(this, R.id.etPhone))
    private val tvQuery by lazy(LazyThreadSafetyMode.NONE, ResignHandleFindViewLambda2<TextView>(this, R.id.tvQuery))
    private val tvName by lazy(LazyThreadSafetyMode.NONE, ResignHandleFindViewLambda3<TextView>(this, R.id.tvName))
    private val tvOrg by lazy(LazyThreadSafetyMode.NONE, ResignHandleFindViewLambda4<TextView>(this, R.id.tvOrg))
    private val tvPost by lazy(LazyThreadSafetyMode.NONE, ResignHandleFindViewLambda5<TextView>(this, R.id.tvPost))
    private val tvStation by lazy(LazyThreadSafetyMode.NONE, ResignHandleFindViewLambda6<TextView>(this, R.id.tvStation))
    /**
     * Internal, unlike most views here, so other code in this package can read the time label and
     * the reason field.
     */
    internal val selectTimeView by lazy(LazyThreadSafetyMode.NONE, ResignHandleFindViewLambda7<TextView>(this, R.id.tvTime))
    internal val reasonView by lazy(LazyThreadSafetyMode.NONE, ResignHandleFindViewLambda10<EditText>(this, R.id.etReason))
    private val tvSubmit by lazy(LazyThreadSafetyMode.NONE, ResignHandleFindViewLambda11<TextView>(this, R.id.tvSubmit))
    private val tvStationAddress by lazy(LazyThreadSafetyMode.NONE, ResignHandleFindViewLambda12<TextView>(this, R.id.tvStationAddress))

    override fun getLayoutId(): Int = R.layout.employee_management_fragment_resign_handle

    override fun MultipleStatusLayout.initContentView() {
        tvQuery.setTriggerDelay(600)
        tvQuery.setOnClickListener { queryUser() }
        selectTimeView.setTriggerDelay(600)
        selectTimeView.setOnClickListener(ChooseDateClickListener(selectTimeView, this@ResignHandleFragment))
        tvSubmit.setTriggerDelay(600)
        tvSubmit.setOnClickListener(SubmitClickListener(tvSubmit, this@ResignHandleFragment))
    }

    /** 查询员工档案及工位 */
    private fun queryUser() {
        // Trimmed first, so input of only spaces counts as empty: it shows the toast and sends no
        // request.
        val phone = etPhone.text.toString().trim()
        if (phone.isEmpty()) {
            R.string.base_please_enter_the_full_phone_number.toast(context)
            return
        }
        lifeLaunch {
            val user = viewModel.queryUser(phone)
            // A failed profile lookup clears both entities and all six labels. This keeps details
            // from an earlier query from staying on screen or being submitted.
            if (!user.success) {
                userEntity = null
                managerEntity = null
                tvName.text = null
                tvOrg.text = null
                tvPost.text = null
                tvStation.text = null
                tvStationAddress.text = null
                return@lifeLaunch
            }
            userEntity = user.data
            // Runs only after the profile lookup succeeds. If the station lookup fails,
            // managerEntity is null and the station labels are empty, but the profile still shows.
            managerEntity = viewModel.queryUserStation(phone).takeIf { it.success }?.data
            tvName.text = userEntity?.name
            // The raw orgId and positionId values are shown exactly as returned.
            tvOrg.text = userEntity?.orgId
            tvPost.text = userEntity?.positionId
            tvStation.text = managerEntity?.stationName
            tvStationAddress.text = managerEntity?.stationAddress
        }
    }

    override suspend fun loadData() {
        rootView.showContent()
    }

    companion object {
        fun newInstance() = ResignHandleFragment()
    }
}
