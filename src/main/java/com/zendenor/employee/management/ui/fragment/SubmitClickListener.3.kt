package com.zendenor.employee.management.ui.fragment

import android.view.View
import android.widget.TextView
import com.zendenor.base.ui.BookSuccessAty
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.ui.clickEnable

class SubmitClickListener(
    private val clickedView: View,
    private val fragment: ResignHandleFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (clickedView.clickEnable()) {
            // The cast throws ClassCastException when the clicked view is not a TextView.
            @Suppress("UNUSED_VARIABLE")
            val btn = view as TextView
            hideKeyboard(fragment.ctx)
            with(LifecycleLauncher) {
                fragment.lifeLaunch {
                    // The reason is read from the view at tap time; the success screen opens only
                    // when submitResign returns true.
                    if (
                        fragment.viewModel.submitResign(
                            userEntity = fragment.userEntity,
                            managerEntity = fragment.managerEntity,
                            selectTime = fragment.selectTime,
                            reason = fragment.reasonView.text.toString()
                        )
                    ) {
                        BookSuccessAty.launchWithBtnText(fragment.aty)
                    }
                }
            }
        }
    }
}
