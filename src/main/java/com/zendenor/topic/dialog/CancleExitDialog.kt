/*
 * A centered dialog offers cancel and confirm text buttons, and both of them dismiss it. Only
 * confirm first notifies the listener registered through setPositiveButtonClickListener. Each
 * button gets a trigger delay of 600, and its click handler acts only when clickEnable returns
 * true.
 */
package com.zendenor.topic.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zendenor.topic.R
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class CancleExitDialog : BaseDialog(Gravity.CENTER) {

    private var positiveButtonClickListener: OnPositiveButtonClickListener? = null

    interface OnPositiveButtonClickListener {
        fun onPositiveButtonClicked()
    }

    override fun getLayoutRes(): Int {
        return R.layout.cancle_exit_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val cancle = view.findViewById<TextView>(R.id.textViewBtnCancle)
        val sure = view.findViewById<TextView>(R.id.textViewBtnSure)

        cancle.setTriggerDelay(600)
        cancle.setOnClickListener {
            if (cancle.clickEnable()) {
                dismiss()
            }
        }
        sure.setTriggerDelay(600)
        sure.setOnClickListener {
            if (sure.clickEnable()) {
                // The listener runs before dismiss. With no listener set, confirm only dismisses.
                positiveButtonClickListener?.onPositiveButtonClicked()
                dismiss()
            }
        }
    }


    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun setPositiveButtonClickListener(listener: OnPositiveButtonClickListener) {
        this.positiveButtonClickListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
