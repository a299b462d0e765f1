package com.zendenor.employee.management.ui.fragment

import android.view.View
import android.widget.TextView
import com.zendenor.base.ui.BookSuccessAty
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.employee.management.R
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.ui.clickEnable

// Clicked listener of submitting
class SubmitClickListener(
    private val triggerView: View,
    private val fragment: PersonnelChangesFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Taps are ignored whenever clickEnable() on the trigger view returns false.
        if (!triggerView.clickEnable()) {
            return
        }
        (v as TextView).run {
            fragment.run {
                context.hideKeyboard()
                with(LifecycleLauncher) {
                    // Validation and submission run in this block, so each return@lifeLaunch ends
                    // only this attempt and leaves the form as typed.
                    fragment.lifeLaunch {
                        // Both ends are trimmed, so the original name with only added outer spaces
                        // still counts as unchanged and is rejected.
                        val name = etName.text.toString().trimStart().trimEnd()
                        val phone = etPhone.text.toString()
                        val code = etVerifyCode.text.toString()
                        // check name
                        if (name == userEntity?.name) {
                            ToastUtils2.showToast(R.string.employee_management_the_name_change_cannot_be_the_original_name)
                            return@lifeLaunch
                        }
                        // check mobile and code
                        if (phone.isNotBlank()) {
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
                        // The success page opens only when the change succeeds. On failure the
                        // user stays on this form.
                        if (success) {
                            BookSuccessAty.launchWithBtnText(requireActivity())
                        }
                    }
                }
            }
        }
    }
}
