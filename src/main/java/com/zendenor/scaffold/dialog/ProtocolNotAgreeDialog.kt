/*
 * Centered dialog shown when the protocol has not been agreed to, with an exit button and a
 * view-agreement button. It takes no action of its own on either tap. Each tap is forwarded to the
 * listener the caller registered through the matching setter. Listeners are read at click time, so
 * they can be set before or after the dialog is shown.
 */
package com.zendenor.scaffold.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zendenor.scaffold.R
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
* 协议未同意弹窗
 **/
class ProtocolNotAgreeDialog() : BaseDialog(Gravity.CENTER) {


    override fun getLayoutRes(): Int = R.layout.dialog_protocol_cy_not_agree

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout must contain both of these ids.
        val textViewTuichu = view.findViewById<TextView>(R.id.textViewTuichu)
        val textViewSeeXieyi = view.findViewById<TextView>(R.id.textViewSeeXieyi)
        textViewTuichu.setTriggerDelay(600)
        textViewTuichu.setOnClickListener {
            if (textViewTuichu.clickEnable()) {
                // If no listener is set, the tap does nothing, and the dialog does not dismiss
                // itself.
                onExitClickListener?.onExitClick()
            }
        }
        textViewSeeXieyi.setTriggerDelay(600)
        textViewSeeXieyi.setOnClickListener {
            if (textViewSeeXieyi.clickEnable()) {
                onViewAgreementClickListener?.onViewAgreementClick()
            }
        }


    }


    /**
     * Null until the setter is called, and each call replaces the previous listener.
     */
    private var onExitClickListener: OnExitClickListener? = null
    fun setOnExitClickListener(listener: OnExitClickListener) {
        this.onExitClickListener = listener
    }

    private var onViewAgreementClickListener: OnViewAgreementClickListener? = null
    fun setOnViewAgreementClickListener(listener: OnViewAgreementClickListener) {
        this.onViewAgreementClickListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Callers implement these to decide what exiting or viewing the agreement means.
     */
    interface OnExitClickListener {
        fun onExitClick()
    }

    interface OnViewAgreementClickListener {
        fun onViewAgreementClick()
    }
}
