/*
 * Shows a centered confirmation dialog from R.layout.dialog_show_yes with two text buttons. One
 * closes the dialog; the other forwards to an optional OnViewAgreementClickListener that the
 * caller sets. The dialog records no consent itself, so whatever the agree button means is left to
 * the listener.
 */
package com.zendenor.user.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zendenor.user.R
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 登录前未勾选协议时的确认弹窗：不同意则关闭，同意交给监听处理
 */
class LoginConsentDialog : BaseDialog(Gravity.CENTER) {

    /**
     * Stays null until setOnViewAgreementClickListener is called, so an agree tap before then does
     * nothing.
     */
    private var onViewAgreementClickListener: OnViewAgreementClickListener? = null

    override fun getLayoutRes(): Int = R.layout.dialog_show_yes

    fun setOnViewAgreementClickListener(listener: OnViewAgreementClickListener) {
        this.onViewAgreementClickListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val disagree = view.findViewById<TextView>(R.id.textViewTuichu)
        val agree = view.findViewById<TextView>(R.id.textViewSeeXieyi)
        disagree.setTriggerDelay(600L)
        disagree.setOnClickListener {
            if (disagree.clickEnable()) {
                dismiss()
            }
        }
        agree.setTriggerDelay(600L)
        agree.setOnClickListener {
            if (agree.clickEnable()) {
                onViewAgreementClickListener?.onViewAgreementClick()
            }
        }
    }

    fun interface OnViewAgreementClickListener {
        fun onViewAgreementClick()
    }
}
