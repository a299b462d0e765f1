/*
 * Shows a centered dialog whose two text views forward clicks to listener objects the host
 * supplies. Hosts register those through the two setters, and nothing here dismisses the dialog on
 * a click, which leaves closing it to the listeners.
 */
package com.zendenor.user.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zendenor.user.R
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay

class CySecondQuestDialog : BaseDialog(Gravity.CENTER) {

    /**
     * Stays null until its setter runs, so a click before then is silently ignored by the safe
     * call.
     */
    private var exitClickListener: OnExitClickListener? = null
    private var viewAgreementClickListener: OnViewAgreementClickListener? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_isnot_agree
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textViewTuichu = view.findViewById<TextView>(R.id.textViewTuichu)
        val textViewSeeXieyi = view.findViewById<TextView>(R.id.textViewSeeXieyi)
        // Both views get the same 600 trigger delay before safeClick attaches their handlers.
        textViewTuichu.setTriggerDelay(600)
        textViewTuichu.safeClick {
            exitClickListener?.onExitClick()
        }
        textViewSeeXieyi.setTriggerDelay(600)
        textViewSeeXieyi.safeClick {
            viewAgreementClickListener?.onViewAgreementClick()
        }
    }

    /**
     * A later call replaces the previous listener rather than adding another one.
     */
    fun setOnExitClickListener(listener: OnExitClickListener) {
        this.exitClickListener = listener
    }

    fun setOnViewAgreementClickListener(listener: OnViewAgreementClickListener) {
        this.viewAgreementClickListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 监听接口
    interface OnExitClickListener {
        // 退出点击回调
        fun onExitClick()
    }

    interface OnViewAgreementClickListener {
        // 查看协议点击回调
        fun onViewAgreementClick()
    }
}
