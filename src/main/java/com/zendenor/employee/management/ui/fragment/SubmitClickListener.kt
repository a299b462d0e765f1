/*
 * Handles the submit button of three forms, choosing the handler by the fragment's runtime type;
 * any other fragment type ignores the click, and the personnel-change and resignation paths also
 * skip a null view. Each path first requires clickEnable() on the listener's view. The
 * new-employee path validates its fields and launches submitEmployeeCoroutine, or, outside submit
 * mode, commits the seat dialog's choice. The other two submit through their view models inside
 * LifecycleLauncher.lifeLaunch and open BookSuccessAty when the call returns true.
 */
package com.zendenor.employee.management.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zendenor.base.ui.BookSuccessAty
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.employee.management.R
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.work.seat.dialog.SeatCourceOrgWithDialog

/**
 * Submit button of the three forms: new employee, personnel change and resignation. The form is
 * told by the fragment it is attached to.
 */
class SubmitClickListener(
    private val clickView: View,
    private val fragment: Fragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (fragment) {
            is NewEmployeesFragment -> onNewEmployeesClick(view, clickView, fragment)
            is PersonnelChangesFragment -> if (view != null) onPersonnelChangesClick(view, clickView, fragment)
            is ResignHandleFragment -> if (view != null) onResignHandleClick(view, clickView, fragment)
        }
    }

    private fun onNewEmployeesClick(view: View?, clickView: View, fragment: NewEmployeesFragment) {
        if (clickView.clickEnable()) {
            val tvSubmit = view as TextView

            // Outside submit mode the same button confirms the seat dialog instead, handled below.
            if (fragment.isSubmitMode()) {
                fragment.hostContext().hideKeyboard()

                // Checks run name, phone, gender, org id, seat; the first one that fails shows its
                // toast and stops, so only one message appears per click.
                if (fragment.nameInput().text.isNullOrEmpty()) {
                    ToastUtils2.showToast("请输入姓名")
                    return
                }

                if (fragment.phoneInput().text.isNullOrEmpty()) {
                    ToastUtils2.showToast("请输入手机号")
                    return
                }

                if (fragment.selectedGender() == null) {
                    ToastUtils2.showToast("请选择性别")
                    return
                }

                if (fragment.selectedOrg()?.orgId.isNullOrEmpty()) {
                    ToastUtils2.showToast("请选择部门")
                    return
                }

                // Whether or not a seat is chosen, this branch ends at the return below, so the
                // seat-dialog code never runs in submit mode.
                if (fragment.selectedSeat().isNullOrEmpty()) {
                    ToastUtils2.showToast("请选择工位")
                } else {
                    LifecycleLauncher.lifeLaunch(fragment) {
                        fragment.submitEmployeeCoroutine()
                    }
                }

                return
            }

            val presidentDialog = fragment.findCachedViewById(R.id.choosePresidentOrgDialog) as SeatCourceOrgWithDialog

            if (presidentDialog.hasSelection()) {
                // Clearing before putAll makes the fragment's map an exact copy of the dialog's
                // selection rather than a merge with earlier picks.
                fragment.seatSelectMap().let {
                    it.clear()
                    it.putAll(presidentDialog.selectMap)
                }


                (fragment.findCachedViewById(R.id.tvSeat) as AlphaTextView).text = presidentDialog.data?.filter { entity ->
                    entity.select
                }?.joinToString("、") { entity ->
                    entity.stationNo.orEmpty()
                }

                // Same text as tvSeat: the selected entries' station numbers joined with '、', with
                // a null number as empty, so selected A1 and B2 give 'A1、B2'.
                val stationNameStr = presidentDialog.data?.filter { entity ->
                    entity.select
                }?.joinToString("、") { entity ->
                    entity.stationNo.orEmpty()
                }

                fragment.setSeatNames(stationNameStr.toString())
            }

            // Dismissed even when nothing is selected, which leaves the previous seat text and map
            // unchanged.
            presidentDialog.dismiss()
        }
    }

    // Clicked listener of submitting
    private fun onPersonnelChangesClick(v: View, triggerView: View, fragment: PersonnelChangesFragment) {
        if (!triggerView.clickEnable()) {
            return
        }
        (v as TextView).run {
            fragment.run {
                context.hideKeyboard()
                with(LifecycleLauncher) {
                    // Everything below runs in one coroutine tied to the fragment; each failed
                    // check uses return@lifeLaunch to end it before submitChange is reached.
                    fragment.lifeLaunch {
                        // Whitespace is stripped at both ends, so '  x  ' is compared and
                        // submitted as 'x'.
                        val name = etName.text.toString().trimStart().trimEnd()
                        val phone = etPhone.text.toString()
                        val code = etVerifyCode.text.toString()
                        // check name
                        if (name == userEntity?.name) {
                            // With a null userEntity the comparison is against null and never
                            // matches, since name is a non-null String.
                            ToastUtils2.showToast(R.string.employee_management_the_name_change_cannot_be_the_original_name)
                            return@lifeLaunch
                        }
                        // check mobile and code
                        if (phone.isNotBlank()) {
                            // A phone number is optional; only a non-blank one must pass
                            // isPhoneNumber and come with a non-blank code.
                            if (!StringUtils2.isPhoneNumber(phone)) {
                                ToastUtils2.showToast(R.string.base_please_enter_the_full_phone_number)
                                return@lifeLaunch
                            }
                            if (code.isBlank()) {
                                ToastUtils2.showToast(R.string.base_please_enter_verification_code)
                                return@lifeLaunch
                            }
                        }
                        // request change
                        val success = personnelChangeViewModel.submitChange(
                            userEntity,
                            name,
                            phone,
                            selectedOrg,
                            selectedPost,
                            etRemark.text.toString(),
                            code
                        )
                        // submitChange suspends and reports success as a Boolean; on false nothing
                        // more happens here.
                        if (success) {
                            BookSuccessAty.launch(requireActivity())
                        }
                    }
                }
            }
        }
    }

    private fun onResignHandleClick(view: View, clickedView: View, fragment: ResignHandleFragment) {
        if (clickedView.clickEnable()) {
            @Suppress("UNUSED_VARIABLE")
            val btn = view as TextView
            // Unlike the other two paths, no field is checked before submitResign; its Boolean
            // result alone decides whether BookSuccessAty opens.
            hideKeyboard(fragment.ctx)
            with(LifecycleLauncher) {
                fragment.lifeLaunch {
                    if (
                        fragment.viewModel.submitResign(
                            userEntity = fragment.userEntity,
                            managerEntity = fragment.managerEntity,
                            selectTime = fragment.selectTime,
                            reason = fragment.reasonView.text.toString()
                        )
                    ) {
                        BookSuccessAty.launch(fragment.aty)
                    }
                }
            }
        }
    }
}
