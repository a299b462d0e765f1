/*
 * Shows a centered dialog whose two text views forward taps to callbacks that the host registers
 * through the setters. Unset callbacks are skipped by safe calls. The exit tap calls its callback
 * and then dismisses the dialog, while the agreement tap only calls its callback.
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

class CyLoginYesDialog : BaseDialog(Gravity.CENTER) {

    override fun getLayoutRes(): Int = R.layout.dialog_show_yes

    /**
     * Null until the host calls the setter; an exit tap before then still dismisses the dialog.
     */
    private var onExitClickListener: OnExitClickListener? = null

    fun setOnExitClickListener(listener: OnExitClickListener) {
        this.onExitClickListener = listener
    }

    /**
     * Null until set, so an agreement tap before then does nothing.
     */
    private var onViewAgreementClickListener: OnViewAgreementClickListener? = null

    fun setOnViewAgreementClickListener(listener: OnViewAgreementClickListener) {
        this.onViewAgreementClickListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val exitTextView = view.findViewById<TextView>(R.id.textViewTuichu)
        val seeXieYiTextView = view.findViewById<TextView>(R.id.textViewSeeXieyi)

        // Each tap below acts only when clickEnable() returns true for this view, after this delay
        // has been set.
        exitTextView.setTriggerDelay(600L)
        exitTextView.setOnClickListener {
            if (exitTextView.clickEnable()) {
                onExitClickListener?.onExitClick()
                // Dismissal runs after the callback, so it happens even when no listener is set.
                dialog?.dismiss()
            }
        }

        seeXieYiTextView.setTriggerDelay(600L)
        seeXieYiTextView.setOnClickListener {
            if (seeXieYiTextView.clickEnable()) {
                // There is no dismiss here, so the dialog stays open after this tap.
                onViewAgreementClickListener?.onViewAgreementClick()
            }
        }

    }

    interface OnExitClickListener {
        fun onExitClick()
    }

    interface OnViewAgreementClickListener {
        fun onViewAgreementClick()
    }

}
