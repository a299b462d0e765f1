/*
 * A centered dialog with two actions. Exit dismisses the dialog and then notifies the exit
 * listener. View agreement notifies its listener and leaves the dialog open. Listeners are stored
 * through the setters, and an unset listener makes its button do nothing beyond any dismissal.
 * Both buttons use a 600 ms trigger delay so that rapid repeat taps are dropped.
 */
package com.zendenor.message.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zendenor.message.R
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class DelMessageDialog : BaseDialog(Gravity.CENTER) {
    private var onExitClickListener: OnExitClickListener? = null
    private var onViewAgreementClickListener: OnViewAgreementClickListener? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_del_message
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textViewTuichu = view.findViewById<TextView>(R.id.textViewTuichu)
        val textViewSeeXieyi = view.findViewById<TextView>(R.id.textViewSeeXieyi)
        textViewTuichu.setTriggerDelay(600L)
        textViewTuichu.setOnClickListener {
            // ignore repeated clicks within the trigger delay
            if (textViewTuichu.clickEnable()) {
                // Dismissal starts before the callback runs, so the exit listener sees the dialog
                // already closing.
                dialog?.dismiss()
                onExitClickListener?.onExitClick()
            }
        }
        textViewSeeXieyi.setTriggerDelay(600L)
        textViewSeeXieyi.setOnClickListener {
            // The same repeat-tap guard applies here, but the dialog stays open so the user can
            // come back after reading the agreement.
            if (textViewSeeXieyi.clickEnable()) {
                onViewAgreementClickListener?.onViewAgreementClick()
            }
        }
    }

    //退出不同意
    interface OnExitClickListener {
        fun onExitClick()
    }

    fun setOnExitClickListener(listener: OnExitClickListener) {
        this.onExitClickListener = listener
    }

    //查看协议
    interface OnViewAgreementClickListener {
        fun onViewAgreementClick()
    }

    fun setOnViewAgreementClickListener(listener: OnViewAgreementClickListener) {
        this.onViewAgreementClickListener = listener
    }
}
